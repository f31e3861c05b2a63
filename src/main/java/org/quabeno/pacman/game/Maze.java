package org.quabeno.pacman.game;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.game.geometry.Vector2D;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ColorResource;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

/**
 * Represents the maze of the Pac-Man game.
 */
public class Maze {
	
	private PacmanGame game = null;
	private int level = 1;
	private int score = 0;
	private int width = 0;
	private int height = 0;
	private short[][] tiles = null;
	private GhostState globalState = GhostState.SCATTER;
	private int ghostKillCount = 0;
	private int timer = 0;
	private int eatenPellets = 0;
	private final List<Point2D> cage = new ArrayList<Point2D>();
	private Pacman pacman = new Pacman();
	private final Map<Point2D, Dot> dots = new HashMap<Point2D, Dot>();
	private final Map<Point2D, PowerPellet> powerPellets = new HashMap<Point2D, PowerPellet>();
	private final Ghost[] ghosts = new Ghost[4];
	private int currentPhase = 0;
	private final int[] phases = new int[] {7, 20, 7, 20, 5, 20, 5, Integer.MAX_VALUE};
	private MazeState mazeState = MazeState.MENU;
	private BufferedImage map = null;
	private Points pointsDisplay = null;
	
	/**
	 * Instantiates a new Maze.
	 * 
	 * @param game The game
	 * @param map The map
	 */
	public Maze(PacmanGame game, BufferedImage map) {
		this.setGame(game);
		this.map = map;
		this.loadMap();
	}
	
	/**
	 * Creates the graphics for the Maze.
	 * 
	 * @param resourcePack The resource pack
	 * @throws IOException Thrown if an IOException occurs
	 */
	public static void createGraphics(ResourcePack resourcePack) throws IOException {
		
		/**
		 * We need to load the POINTS_### sprites.
		 */
		resourcePack.addIcon("POINTS_200", PacmanGame.class.getResourceAsStream("/sprites/POINTS_200.png"), false);
		resourcePack.addIcon("POINTS_400", PacmanGame.class.getResourceAsStream("/sprites/POINTS_400.png"), false);
		resourcePack.addIcon("POINTS_800", PacmanGame.class.getResourceAsStream("/sprites/POINTS_800.png"), false);
		resourcePack.addIcon("POINTS_1600", PacmanGame.class.getResourceAsStream("/sprites/POINTS_1600.png"), false);
		
		/**
		 * Now we need to generate the wall icons.
		 */
		resourcePack.addIcon("WALL1", PacmanGame.class.getResourceAsStream("/sprites/WALL1.png"));
		resourcePack.addIcon("WALL2", PacmanGame.class.getResourceAsStream("/sprites/WALL2.png"), true);
		resourcePack.addIcon("WALL3", PacmanGame.class.getResourceAsStream("/sprites/WALL3.png"), true);
		resourcePack.addIcon("WALL4", PacmanGame.class.getResourceAsStream("/sprites/WALL4.png"), true);
		resourcePack.addIcon("WALL5", PacmanGame.class.getResourceAsStream("/sprites/WALL5.png"), true);
		
		/**
		 * Lastly we need to add the cage icon.
		 */
		resourcePack.addIcon("CAGE", PacmanGame.class.getResourceAsStream("/sprites/CAGE.png"), false);
	}
	
	/**
	 * Creates the sound for the maze.
	 * 
	 * @param resourcePack The resource pack
	 */
	public static void createSounds(ResourcePack resourcePack) {
		
		/**
		 * The only sound needed is the regular beginning sound, pacman.beginning.
		 */
		resourcePack.addSound("pacman.beginning", PacmanGame.class.getResourceAsStream("/sounds/pacman_beginning.ogg"));
	}
	
	/**
	 * Reads the map and loads the tiles, dots, power pellets, cage and Pacman from it.
	 */
	private void loadMap() {
		this.setWidth(this.map.getWidth());
		this.setHeight(this.map.getHeight());
		
		this.tiles = new short[this.getWidth()][this.getHeight()];
		for(int x = 0; x < this.getWidth(); x++) {
			for(int y = 0; y < this.getHeight(); y++) {
				// Pixels must match the full ARGB value of the Color constants, alpha included.
				// Blue is wall (1), white is cage door (2), black is a dot, gray is a power
				// pellet, red is a cage point and yellow is Pacman's spawn. Any other colour stays
				// open floor (0), and so do the dot, pellet, cage and spawn pixels.
				int rgb = this.map.getRGB(x, y);
				if(rgb == Color.BLUE.getRGB()) {
					this.tiles[x][y] = 1;
				} else if(rgb == Color.BLACK.getRGB()) {
					Dot dot = new Dot(new Point2D(x, y));
					this.dots.put(dot.getLocation(), dot);
				} else if(rgb == Color.GRAY.getRGB()) {
					PowerPellet powerPellet = new PowerPellet(new Point2D(x, y));
					this.powerPellets.put(powerPellet.getLocation(), powerPellet);
				} else if(rgb == Color.RED.getRGB()) {
					// Cage points are collected in scan order: column by column, top to bottom
					// within each column. initGhosts relies on this order through indices 0 to 2.
					this.cage.add(new Point2D(x, y));
				} else if(rgb == Color.WHITE.getRGB()) {
					this.tiles[x][y] = 2;
				} else if(rgb == Color.YELLOW.getRGB()) {
					this.setPacman(new Pacman(new Point2D(x, y)));
					if(this.getGame() != null) this.getGame().addKeyPressListener(this.getPacman());
				}
			}
		}
		
		// initGhosts reads cage indices 0, 1 and 2, so with fewer than three cage points the ghost
		// array stays empty.
		if(this.cage.size() >= 3) this.initGhosts();
	}
	
	/**
	 * Initializes the ghosts.
	 */
	private void initGhosts() {
		// Red starts two pixels above the second cage point instead of inside the cage.
		this.ghosts[0] = new Ghost(new Point2D(this.cage.get(1).getPixelX(), this.cage.get(1).getPixelY() - 2), "RED");
		this.ghosts[0].setAI(new GhostAI() {
			@Override
			public void onTick(Ghost ghost, Maze maze) {
				switch(ghost.getGhostState()) {
				case CHASE:
					Point2D nextPoint = Maze.this.getNextMove(maze.getPacman().getLocation(), ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
					break;
				// Without a break this falls into default, which only breaks, so the result is the
				// same.
				case SCATTER:
					Point2D targetTile = new Point2D(Maze.this.getWidth() - 1, 0.0F);
					nextPoint = Maze.this.getNextMove(targetTile, ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
				default:
					break;
				}
			}
		});
		
		this.ghosts[1] = new Ghost(this.cage.get(0), "PINK");
		this.ghosts[1].setAI(new GhostAI() {
			@Override
			public void onTick(Ghost ghost, Maze maze) {
				switch(ghost.getGhostState()) {
				case CHASE:
					// Pink targets two tiles ahead of Pacman along his current direction.
					Point2D target = new Point2D(
							Maze.this.getPacman().getLocation().getPixelX() + (Maze.this.getPacman().getDirection().getX() * 2),
							Maze.this.getPacman().getLocation().getPixelY() + (Maze.this.getPacman().getDirection().getY()) * 2
							);
					Point2D nextPoint = Maze.this.getNextMove(target, ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
					break;
				case SCATTER:
					Point2D targetTile = new Point2D(0.0F, 0.0F);
					nextPoint = Maze.this.getNextMove(targetTile, ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
				default:
					break;
				}
			}
		});
		
		this.ghosts[2] = new Ghost(this.cage.get(1), "TEAL");
		this.ghosts[2].setAI(new GhostAI() {
			@Override
			public void onTick(Ghost ghost, Maze maze) {
				// Teal stays still until 30 dots or pellets have been eaten.
				if(Maze.this.eatenPellets < 30) return;
				switch(ghost.getGhostState()) {
				case CHASE:
					// The ahead point is two steps along Pacman's location and direction.
					// The target is the vector from that point to red, doubled, and used as a
					// point. For example, with Pacman at (10,5) moving right, ahead is (12,5). With
					// red at (14,3), the target is (4,-4).
					Point2D pacmanAhead = new Point2D(
						Maze.this.getPacman().getLocation().getPixelX() + (Maze.this.getPacman().getDirection().getX() * 2),
						Maze.this.getPacman().getLocation().getPixelY() + (Maze.this.getPacman().getDirection().getY() * 2)
						);
					Point2D redLocation = Maze.this.ghosts[0].getLocation();
					Vector2D v = redLocation.toVector().subtract(pacmanAhead.toVector());
					v.multiply(2);
					Point2D nextPoint = Maze.this.getNextMove(v.toPoint(), ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
					break;
				case SCATTER:
					Point2D targetTile = new Point2D(0.0F, Maze.this.getHeight() - 1);
					nextPoint = Maze.this.getNextMove(targetTile, ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
				default:
					break;
				}
			}
		});
		
		this.ghosts[3] = new Ghost(this.cage.get(2), "YELLOW");
		this.ghosts[3].getDirection().setX(-1);
		this.ghosts[3].setAI(new GhostAI() {
			@Override
			public void onTick(Ghost ghost, Maze maze) {
				// The total counts only what is still on the map. With 100 eaten and 150 left, 100
				// >= 75, so yellow moves.
				int total = Maze.this.getPowerPellets().size() + Maze.this.getDots().size();
				if(Maze.this.eatenPellets < total / 2) return;
				switch(ghost.getGhostState()) {
				case CHASE:
					int length = Maze.this.getLength(maze.getPacman().getLocation(), ghost.getLocation());
					// Farther than 8 away, yellow chases Pacman. Within 8, it heads for the
					// bottom-right corner instead.
					if(length > 8) {
						Point2D nextPoint = Maze.this.getNextMove(maze.getPacman().getLocation(), ghost.getLocation(), ghost.getDirection(), false);
						if(nextPoint == null) return;
						ghost.setLocation(nextPoint, maze);
					} else {
						Point2D targetTile = new Point2D(Maze.this.getWidth() - 1, Maze.this.getHeight() - 1);
						Point2D nextPoint = Maze.this.getNextMove(targetTile, ghost.getLocation(), ghost.getDirection(), false);
						if(nextPoint == null) return;
						ghost.setLocation(nextPoint, maze);
					}
					break;
				case SCATTER:
					Point2D targetTile = new Point2D(Maze.this.getWidth() - 1, Maze.this.getHeight() - 1);
					Point2D nextPoint = Maze.this.getNextMove(targetTile, ghost.getLocation(), ghost.getDirection(), false);
					if(nextPoint == null) return;
					ghost.setLocation(nextPoint, maze);
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Display the elements of the maze (the tiles, points, etc).
	 */
	public void loop() {
		// Clearing every dot and pellet reloads the map before this frame is drawn.
		if(this.isFinished()) this.resetLevel();
		CharacterCanvas g = this.getGame().getMainCanvas();
		
		if(!this.isStarted()) {
			g.setTitle("&f&lGet Ready!");
			// The timer advances once per TPS ticks, so it counts seconds. It is not reset when
			// the game starts, so the Get Ready seconds count toward the first scatter phase.
			if(this.getGame().getTicks() % this.getGame().getOptionInt(GameOption.TPS) == 0) this.timer++;
			if(this.timer >= 5) {
				// Giving Pacman a nonzero direction is what makes isStarted true, so this ends the
				// Get Ready screen after five seconds.
				this.getPacman().getDirection().setX(1);
				this.getPacman().getDirection().setY(0);
				this.getPacman().setPacmanState(PacmanState.PACMAN_MOUTH_CLOSED);
			}
		} else {
			StringBuilder lives = new StringBuilder();
			// One life icon is drawn per life beyond the one in play.
			for(int i = 0; i < this.getPacman().getLives() - 1; i++) {
				lives.append(PacmanGame.getResourcePack().getIconByName("PACMAN_MOVE1").toString());
			}
			g.setTitle("&eScore: &7&l" + this.getScore() + "&8 - &r" + lives);
			if(this.getGame().getTicks() % this.getGame().getOptionInt(GameOption.TPS) == 0) this.timer++;
		}
		
		if(this.isStarted()) {
			long total = 0;
			// The phases hold durations in timer seconds, so the loop sums them into the end time
			// of the current phase. With 7, 20, 7 the ends are 7, 27 and 34. The bound check keeps
			// the sum from reading past the array, and the long sum holds the last phase's
			// Integer.MAX_VALUE, so chase lasts for good.
			for(int i = 0; i <= this.currentPhase; i++) {
				if(i < this.phases.length) total += this.phases[i];
			}
			
			if(this.timer < total) {
				// Even phases are scatter and odd phases are chase. The phase only advances by one
				// per call, and the new phase's state is applied at once.
				this.setGlobalState((this.currentPhase % 2 == 0) ? GhostState.SCATTER : GhostState.CHASE);
			} else {
				this.currentPhase++;
				this.setGlobalState((this.currentPhase % 2 == 0) ? GhostState.SCATTER : GhostState.CHASE);
			}
		}
		
		
		this.draw(g);
		
		// While a points display is shown, Pacman, ghosts and the phase-driven ghost state are
		// frozen. Everything is drawn but nothing moves.
		if(this.pointsDisplay != null) {
			for(Dot dot : this.getDots()) dot.loop(this);
			for(PowerPellet powerPellet : this.getPowerPellets()) powerPellet.loop(this);
			for(Ghost ghost : this.ghosts) ghost.draw(g, this.getGame().getTicks());
			this.pointsDisplay.loop(this);
		} else {
			this.getPacman().loop(this);
			for(Dot dot : this.getDots()) dot.loop(this);
			for(PowerPellet powerPellet : this.getPowerPellets()) powerPellet.loop(this);
			// During death or game over, ghosts are only drawn and do not move.
			if(this.getPacman().getPacmanState().equals(PacmanState.PACMAN_DEATH) || this.getPacman().getPacmanState().equals(PacmanState.PACMAN_GAME_OVER)) {
				for(Ghost ghost : this.ghosts) ghost.draw(g, this.getGame().getTicks());
			} else {
				for(Ghost ghost : this.ghosts) {
					// Dead and frightened ghosts keep their own state. All other ghosts follow the
					// current scatter or chase phase.
					if(ghost.getGhostState() != GhostState.DEAD && ghost.getGhostState() != GhostState.FRIGHTENED) ghost.setGhostState(this.getGlobalState());
					ghost.loop(this);
				}
			}
		}
	}
	
	/**
	 * Resets the life.
	 */
	public void resetLife() {
		this.initGhosts();
		this.timer = 0;
		// Zeroing the direction sends the game back to the Get Ready countdown, which restarts
		// because the timer is now 0.
		this.getPacman().getDirection().setX(0);
		this.getPacman().getDirection().setY(0);
		this.getPacman().setLocation(this.getPacman().getSpawn());
	}
	
	/**
	 * Resets the level.
	 */
	public void resetLevel() {
		// loadMap replaces Pacman with a new instance, so the lives are saved first and restored
		// afterwards.
		int lives = this.pacman.getLives();
		this.loadMap();
		this.timer = 0;
		// The new level starts its own eaten count, which releases teal and yellow, and its own
		// scatter and chase schedule.
		this.eatenPellets = 0;
		this.currentPhase = 0;
		this.getPacman().getDirection().setX(0);
		this.getPacman().getDirection().setY(0);
		// A zero direction makes isStarted false again, so the next loop shows Get Ready.
		this.getPacman().setLocation(this.getPacman().getSpawn());
		this.getPacman().setLives(lives);
	}
	
	/**
	 * Draws the maze (and walls).
	 * 
	 * @param canvas The canvas
	 */
	private void draw(CharacterCanvas canvas) {
		for(int x = 0; x < tiles.length; x++) {
			for(int y = 0; y < tiles[x].length; y++) {
				switch(tiles[x][y]) {
				case 0:
					canvas.drawPixel(x, y, ColorResource.TRANSPARENT);
					break;
				case 1:
					// The flags are 0 up, 1 right, 2 down, 3 left. Map edges count as no wall.
					// Each of the 16 combinations picks a wall icon and an extra argument, and a
					// wall enclosed on all four sides is drawn transparent.
					boolean[] neighbours = new boolean[4];
					if(y - 1 < 0) {
						neighbours[0] = false;
					} else {
						if(this.tiles[x][y - 1] == 1) neighbours[0] = true;
					}
					if(y + 1 > this.getHeight() - 1) {
						neighbours[2] = false;
					} else {
						if(this.tiles[x][y + 1] == 1) neighbours[2] = true;
					}
					if(x - 1 < 0) {
						neighbours[3] = false;
					} else {
						if(this.tiles[x - 1][y] == 1) neighbours[3] = true;
					}
					if(x + 1 > this.getWidth() - 1) {
						neighbours[1] = false;
					} else {
						if(this.tiles[x + 1][y] == 1) neighbours[1] = true;
					}
					
					if(!neighbours[0] && !neighbours[1] && !neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL1"));
					} else if(!neighbours[0] && !neighbours[1] && !neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL3"), 1);
					} else if(!neighbours[0] && !neighbours[1] && neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL3"), 0);
					} else if(!neighbours[0] && !neighbours[1] && neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL2"), 1);
					} else if(!neighbours[0] && neighbours[1] && !neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL3"), 3);
					} else if(!neighbours[0] && neighbours[1] && !neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL4"), 1);
					} else if(!neighbours[0] && neighbours[1] && neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL2"), 0);
					} else if(!neighbours[0] && neighbours[1] && neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL5"), 1);
					} else if(neighbours[0] && !neighbours[1] && !neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL3"), 2);
					} else if(neighbours[0] && !neighbours[1] && !neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL2"), 2);
					} else if(neighbours[0] && !neighbours[1] && neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL4"), 0);
					} else if(neighbours[0] && !neighbours[1] && neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL5"), 2);
					} else if(neighbours[0] && neighbours[1] && !neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL2"), 3);
					} else if(neighbours[0] && neighbours[1] && !neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL5"), 3);
					} else if(neighbours[0] && neighbours[1] && neighbours[2] && !neighbours[3]) {
						canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("WALL5"), 0);
					} else if(neighbours[0] && neighbours[1] && neighbours[2] && neighbours[3]) {
						canvas.drawPixel(x, y, ColorResource.TRANSPARENT);
					}
					
					break;
				case 2:
					canvas.drawPixel(x, y, PacmanGame.getResourcePack().getIconByName("CAGE"));
					break;
				default:
					break;
				
				}
			}
		}
	}
	
	/**
	 * Gets the neighbouring (next to) points relative to the specified point.
	 * 
	 * @param point The point
	 * @param ghost Whether the entity is a ghost
	 * @return The list of neighbouring points
	 */
	public List<Point2D> getNeighbouringPoints(Point2D point, boolean ghost) {
		List<Point2D> neighbours = new ArrayList<Point2D>();
		if(this.canMove(new Point2D(point.getPixelX() + 1, point.getPixelY()), ghost)) {
			neighbours.add(new Point2D(point.getPixelX() + 1, point.getPixelY()));
		} else if(point.getPixelY() == 7 && (point.getPixelX() + 1) == (this.getWidth() - 1)) {
			neighbours.add(new Point2D(0.0F, point.getPixelY()));
		}
		if(this.canMove(new Point2D(point.getPixelX() - 1, point.getPixelY()), ghost)) {
			neighbours.add(new Point2D(point.getPixelX() - 1, point.getPixelY()));
		} else if(point.getPixelY() == 7 && (point.getPixelX() - 1) == 0) {
			neighbours.add(new Point2D(this.getWidth() - 1, point.getPixelY()));
		}
		if(this.canMove(new Point2D(point.getPixelX(), point.getPixelY() + 1), ghost)) neighbours.add(new Point2D(point.getPixelX(), point.getPixelY() + 1));
		if(this.canMove(new Point2D(point.getPixelX(), point.getPixelY() - 1), ghost)) neighbours.add(new Point2D(point.getPixelX(), point.getPixelY() - 1));
		return neighbours;
	}
	
	/**
	 * Gets the length between two points.
	 * 
	 * @param start The starting point
	 * @param end The ending point
	 * @return The length
	 */
	public int getLength(Point2D start, Point2D end) {
		// The distance is truncated toward zero, so 2.9 becomes 2.
		return (int) start.distance(end);
	}
	
	/**
	 * Gets the next move to the target.
	 * 
	 * @param target The target
	 * @param ghostLocation The location of the ghost
	 * @param direction The current direction of the ghost
	 * @param death Whether the ghost is dead
	 * @return The next move
	 */
	public Point2D getNextMove(Point2D target, Point2D ghostLocation, Vector2D direction, boolean death) {
		// Returns null when the ghost already stands on its target. Callers then skip moving for
		// that tick.
		if(target.equals(ghostLocation)) return null;
		
		Point2D nextPoint = new Point2D(ghostLocation).applyVector(direction);
		// A step that leaves the map horizontally wraps to the opposite edge on the same row.
		if(nextPoint.getX() < 0) {
			return new Point2D(this.getWidth() - 1, ghostLocation.getPixelY());
		} else if(nextPoint.getX() > this.getWidth() - 1) {
			return new Point2D(0.0F, ghostLocation.getPixelY());
		}
		
		// Cage tiles and dead ghosts are treated as ghosts, so the cage door (tile 2) counts as
		// passable for them.
		List<Point2D> neighbours = this.getNeighbouringPoints(ghostLocation, this.cage.contains(ghostLocation) || death);
		// This is the tile directly behind the ghost. Outside the cage it is never chosen, so a
		// ghost cannot reverse on its own.
		Point2D restrictedPoint = new Point2D(ghostLocation.getX() - direction.getX(), ghostLocation.getY() - direction.getY());
		
		Point2D shortestPath = null;
		int shortestLength = Integer.MAX_VALUE;
		// Inside the cage, the first neighbour that is not a cage point wins at once, whatever the
		// target. Reversal is allowed here.
		if(this.cage.contains(ghostLocation)) {
			for(Point2D tile : neighbours) {
				if(!this.cage.contains(tile)) return tile;
				if(shortestLength > this.getLength(tile, target)) {
					shortestLength = this.getLength(tile, target);
					shortestPath = tile;
				}
			}
			
			return shortestPath;
		}
		
		for(Point2D tile : neighbours) {
			// A strict comparison keeps the first tile on a tie. Neighbours come in the order
			// right, left, down, up, so ties favour that order. Lengths are truncated to int,
			// which makes ties more common.
			if(!tile.equals(restrictedPoint) && shortestLength > this.getLength(tile, target)) {
				shortestLength = this.getLength(tile, target);
				shortestPath = tile;
			}
		}
		
		return shortestPath;
	}
	
	/**
	 * Determines whether the entity can move to a specified point.
	 * 
	 * @param point The point
	 * @param ghost Whether the entity is a ghost
	 * @return Can move
	 */
	public boolean canMove(Point2D point, boolean ghost) {
		// Points off the map are never passable. The height check reads column 0, so the map must
		// be at least one pixel wide.
		if(point.getPixelX() < 0 || point.getPixelY() < 0) return false;
		if(point.getPixelX() > this.tiles.length - 1 || point.getPixelY() > this.tiles[0].length - 1) return false;
		// Open floor is passable for everyone. The cage door (tile 2) is passable only when the
		// ghost flag is set.
		if(this.tiles[point.getPixelX()][point.getPixelY()] == 0) return true;
		if(this.tiles[point.getPixelX()][point.getPixelY()] == 2 && ghost) return true;
		if(this.cage.contains(point) && ghost) return true;
		return false;
	}
	
	/**
	 * Gets a list of points that are part of the cage.
	 * 
	 * @return A list of points that are part of the cage
	 */
	public List<Point2D> getCage() {
		return this.cage;
	}
	
	/**
	 * Determines whether the specified point is a power pellet.
	 * 
	 * @param point The point
	 * @return Whether the specified point is a power pellet
	 */
	public boolean isPowerPellet(Point2D point) {
		return this.powerPellets.containsKey(point);
	}
	
	/**
	 * Gets a power pellet at the specified location.
	 * 
	 * @param location The location
	 * @return The power pellet
	 */
	public PowerPellet getPowerPelletAtLocation(Point2D location) {
		return this.powerPellets.get(location);
	}
	
	/**
	 * Removes the power pellet at the specified location.
	 * 
	 * @param location The location
	 */
	public void removePowerPelletAtLocation(Point2D location) {
		this.powerPellets.remove(location);
		// A power pellet scores 50, while a dot scores 10. Both count toward the eaten total that
		// releases teal and yellow.
		this.score = this.score + 50;
		this.eatenPellets++;
	}
	
	/**
	 * Determines whether the specified point is a dot.
	 * 
	 * @param point The point
	 * @return Whether the specified point is a dot
	 */
	public boolean isDot(Point2D point) {
		return this.dots.containsKey(point);
	}
	
	/**
	 * Gets a dot at the specified location.
	 * 
	 * @param location The location
	 * @return A dot at the specified location
	 */
	public Dot getDotAtLocation(Point2D location) {
		return this.dots.get(location);
	}
	
	/**
	 * Removes a dot at the specified location.
	 * 
	 * @param location The location
	 */
	public void removeDotAtLocation(Point2D location) {
		this.dots.remove(location);
		this.score = this.score + 10;
		this.eatenPellets++;
	}

	/**
	 * Gets the width of the maze.
	 * 
	 * @return The with of the maze
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the width of the maze.
	 * 
	 * @param width The width of the maze
	 */
	private void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Gets the height of the maze.
	 * 
	 * @return The height of the maze
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the height of the maze.
	 * 
	 * @param height The height of the maze
	 */
	private void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Gets the game associated with this maze.
	 * 
	 * @return The game associated with this maze.
	 */
	public PacmanGame getGame() {
		return game;
	}

	/**
	 * Sets the game associated with this maze.
	 * 
	 * @param game The game
	 */
	public void setGame(PacmanGame game) {
		this.game = game;
	}

	/**
	 * Gets Pacman.
	 * 
	 * @return Pacman
	 */
	public Pacman getPacman() {
		return pacman;
	}

	/**
	 * Sets Pacman.
	 * 
	 * @param pacman The pacman
	 */
	public void setPacman(Pacman pacman) {
		this.pacman = pacman;
	}
	
	/**
	 * Determines whether the game is finished.
	 * 
	 * @return Is finished
	 */
	public boolean isFinished() {
		// The level ends only when both dots and power pellets are gone.
		return this.dots.size() == 0 && this.powerPellets.size() == 0;
	}
	
	/**
	 * Determines whether the game is started.
	 * 
	 * @return Is started
	 */
	public boolean isStarted() {
		// Pacman counts as started whenever either direction component is nonzero.
		return this.getPacman().getDirection().getPixelX() != 0 || this.getPacman().getDirection().getPixelY() != 0;
	}
	
	/**
	 * Gets a collection of dots.
	 * 
	 * @return A collection of dots.
	 */
	public Collection<Dot> getDots() {
		// This is a live view of the map values, so removals through removeDotAtLocation show up
		// in it.
		return this.dots.values();
	}
	
	/**
	 * Gets a collection of power pellets.
	 * 
	 * @return A collection of power pellets.
	 */
	public Collection<PowerPellet> getPowerPellets() {
		return this.powerPellets.values();
	}
	
	/**
	 * Gets the ghosts.
	 * 
	 * @return The ghosts
	 */
	public Ghost[] getGhosts() {
		return this.ghosts;
	}

	/**
	 * Gets the level number.
	 * 
	 * @return The level number
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Sets the level number.
	 * 
	 * @param level The level number
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Gets the score.
	 * 
	 * @return The score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * Sets the score.
	 * 
	 * @param score The score
	 */
	public void setScore(int score) {
		this.score = score;
	}
	
	/**
	 * Gets the global ghost state.
	 * 
	 * @return The global ghost state
	 */
	public GhostState getGlobalState() {
		return globalState;
	}

	/**
	 * Sets the global ghost state.
	 * 
	 * @param globalState The global ghost state
	 */
	public void setGlobalState(GhostState globalState) {
		this.globalState = globalState;
	}

	/**
	 * Gets the timer.
	 * 
	 * @return The timer
	 */
	public int getTimer() {
		return timer;
	}

	/**
	 * Sets the timer.
	 * 
	 * @param timer The timer
	 */
	public void setTimer(int timer) {
		this.timer = timer;
	}

	/**
	 * Gets the maze state.
	 * 
	 * @return The maze state
	 */
	public MazeState getMazeState() {
		return mazeState;
	}

	/**
	 * Sets the maze state.
	 * 
	 * @param mazeState The maze state
	 */
	public void setMazeState(MazeState mazeState) {
		this.mazeState = mazeState;
	}

	/**
	 * Gets the ghost kill count.
	 * 
	 * @return The ghost kill count
	 */
	public int getGhostKillCount() {
		return ghostKillCount;
	}

	/**
	 * Sets the ghost kill count.
	 * 
	 * @param ghostKillCount The ghost kill count
	 */
	public void setGhostKillCount(int ghostKillCount) {
		this.ghostKillCount = ghostKillCount;
	}

	/**
	 * Gets the points display.
	 * 
	 * @return The points display
	 */
	public Points getPointsDisplay() {
		return pointsDisplay;
	}

	/**
	 * Sets the points display.
	 * 
	 * @param pointsDisplay The points display
	 */
	public void setPointsDisplay(Points pointsDisplay) {
		this.pointsDisplay = pointsDisplay;
	}
	
}
