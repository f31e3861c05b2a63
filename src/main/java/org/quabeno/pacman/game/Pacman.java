/*
 * Controls the player character on each game tick. loop moves it, draws it and may play the chomp
 * sound. move works as a state machine over PacmanState: it runs the game-over countdown, the
 * death animation or grid movement. Key presses only record a pending direction, which is applied
 * at once if its cell is open and otherwise retried on each movement tick. Movement wraps at the
 * side edges, resolves ghost collisions and collects dots and power pellets through the Maze,
 * which holds the score, ghosts and items. createGraphics and createSounds must register resources
 * before any lookup by name.
 */
package org.quabeno.pacman.game;

import java.io.IOException;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.game.geometry.Vector2D;
import org.quabeno.api.game.statistics.Statistic;
import org.quabeno.api.game.statistics.StatisticType;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

public class Pacman implements Game.KeyDownListener {
	/**
	 * Lives left, counting the current one. The death that happens while this is 1 ends the game,
	 * so starting from 3 the third death ends it.
	 */
	private int lives = 3;
	private Point2D spawn = new Point2D(0.0F, 0.0F);
	private Point2D location = new Point2D(0.0F, 0.0F);
	private Vector2D direction = new Vector2D(0, 0);
	/**
	 * Direction asked for by the last key press but not yet possible; the zero vector means
	 * nothing is waiting.
	 */
	private Vector2D pending = new Vector2D(0, 0);
	private PacmanState pacmanState = PacmanState.PACMAN_IDLE;
	/**
	 * Pacman steps one cell only on ticks divisible by 5, such as 10 and 15 but not 11 to 14; the
	 * mouth animation uses the same period.
	 */
	private final int MOVEMENT_TICK = 5;
	private final int ANIMATION_TICK = MOVEMENT_TICK;
	/**
	 * A multiple of MOVEMENT_TICK, so every chomp falls on a movement tick.
	 */
	private final int SOUND_CHOMP_TICK = 15;
	/**
	 * One death frame every 3 ticks, so frames 1 to 12 take 36 ticks before deathAnimationState
	 * reaches 13.
	 */
	private final int DEATH_TICK = 3;
	/**
	 * Counts move calls after game over; the game stops when this reaches 60, which is 59 calls
	 * later.
	 */
	private int gameOverAnimationState = 1;
	/**
	 * Number of the PACMAN_DEATH icon being shown, from 1 to 12; the value 13 marks the end of the
	 * animation.
	 */
	private int deathAnimationState = 1;
	
	public Pacman() {
		
	}
	
	/**
	 * Location and spawn start as the same point. move replaces location with new points rather
	 * than changing it, so spawn keeps the starting cell.
	 */
	public Pacman(Point2D location) {
		setLocation(location);
		setSpawn(location);
	}
	
	/**
	 * Registers the idle frame, two movement frames and twelve death frames. draw builds these
	 * names by concatenation, so the names and the loop bound must match it.
	 */
	public static void createGraphics(ResourcePack resourcePack) throws IOException {
		resourcePack.addIcon("PACMAN_IDLE", PacmanGame.class.getResourceAsStream("/sprites/PACMAN_IDLE.png"));
		resourcePack.addIcon("PACMAN_MOVE1", PacmanGame.class.getResourceAsStream("/sprites/PACMAN_MOVE1.png"), true);
		resourcePack.addIcon("PACMAN_MOVE2", PacmanGame.class.getResourceAsStream("/sprites/PACMAN_MOVE2.png"), true);
		for(int i = 1; i <= 12; i++){
			resourcePack.addIcon("PACMAN_DEATH"+i, PacmanGame.class.getResourceAsStream("/sprites/PACMAN_DEATH"+i+".png"), true);
		}
	}
	
	public static void createSounds(ResourcePack resourcePack) {
		resourcePack.addSound("pacman.chomp", PacmanGame.class.getResourceAsStream("/sounds/pacman_chomp.ogg"));
		resourcePack.addSound("pacman.eatghost", PacmanGame.class.getResourceAsStream("/sounds/pacman_eatghost.ogg"));
		resourcePack.addSound("pacman.extrapac", PacmanGame.class.getResourceAsStream("/sounds/pacman_extrapac.ogg"));
		resourcePack.addSound("pacman.death", PacmanGame.class.getResourceAsStream("/sounds/pacman_death.ogg"));
		resourcePack.addSound("pacman.eatfruit", PacmanGame.class.getResourceAsStream("/sounds/pacman_eatfruit.ogg"));
	}

	/**
	 * Movement runs before drawing so that the frame shows the updated position and state.
	 */
	public void loop(Maze maze){
		move(maze);
		CharacterCanvas canvas = maze.getGame().getMainCanvas();
		draw(canvas, maze, maze.getGame().getTicks());
		// Play the chomp sound every SOUND_CHOMP_TICK ticks while Pacman is alive and able to move
		if(maze.isStarted() && !getPacmanState().equals(PacmanState.PACMAN_GAME_OVER) && maze.getGame().getTicks() % SOUND_CHOMP_TICK == 0 && !pacmanState.equals(PacmanState.PACMAN_DEATH) && maze.canMove(getNextMove(), false)){
			maze.getGame().getGamePlayer(0).playSound(PacmanGame.getResourcePack().getSoundByName("pacman.chomp"));
		}
	}

	/**
	 * Returns the cell one step along the pending direction, used to test whether a queued turn is
	 * possible.
	 */
	private Point2D getPendingMove(){
		return new Point2D(getLocation()).applyVector(pending);
	}
	
	private Point2D getNextMove(){
		return new Point2D(getLocation()).applyVector(getDirection());
	}
	
	/**
	 * Exactly one branch runs per call: game over, death or movement. The first two return early,
	 * so a dying Pacman neither moves nor collides.
	 */
	private void move(Maze maze){
		// Game Over
		if(pacmanState.equals(PacmanState.PACMAN_GAME_OVER)){
			gameOverAnimationState++;
			maze.getGame().getMainCanvas().setTitle("&cGAME OVER! &7- &eScore: " + maze.getScore());
			// The check is for equality, so stop is called once, at 60.
			if(gameOverAnimationState == 60){
				maze.getGame().stop();
			}
			return;
		}
		// Death
		if(pacmanState.equals(PacmanState.PACMAN_DEATH)){
			// Frames advance on ticks 3, 6, 9 and so on. After the twelfth frame
			// deathAnimationState becomes 13 and the lost life is resolved.
			if(maze.getGame().getTicks() % DEATH_TICK == 0){
				deathAnimationState++;
				if(deathAnimationState == 13){
					if(lives == 1){
						// Game Over
						pacmanState = PacmanState.PACMAN_GAME_OVER;
						// The first player's best score is stored only when it is beaten.
						Statistic bestScore = maze.getGame().getPlayers().get(0).getStatistic(maze.getGame(), StatisticType.BEST_SCORE);
						if(bestScore.getValue() < maze.getScore()){
							maze.getGame().getPlayers().get(0).storeStatistic(maze.getGame(), StatisticType.BEST_SCORE, maze.getScore());
						}
					}
					else{
						// Respawn
						maze.resetLife();
						pacmanState = PacmanState.PACMAN_IDLE;
						// Lives are decremented only on respawn, so the counter never drops below
						// 1 here.
						lives--;
						deathAnimationState = 1;
					}
				}
			}
			return;
		}

		// Movement
		if(maze.getGame().getTicks() % MOVEMENT_TICK != 0){
			return;
		}
		// A queued turn is taken as soon as its cell opens. For example, pressing UP in a corridor
		// makes Pacman turn at the next junction.
		if(!pending.equals(new Vector2D(0, 0))){
			if(maze.canMove(getPendingMove(), false)){
				getDirection().setX(pending.getX());
				getDirection().setY(pending.getY());
				pending.setX(0);
				pending.setY(0);
			}
		}
		// The direction's components are added to the pixel coordinates, so each step moves one
		// cell.
		Point2D nextLocation = new Point2D(getLocation().getPixelX() + getDirection().getX(), getLocation().getPixelY() + getDirection().getY());
		
		// Horizontal wrap with a width of 28: stepping left from x 0 gives -1, which becomes 27,
		// and stepping right from 27 becomes 0. The row stays the same.
		if(nextLocation.getPixelX() < 0){
			nextLocation = new Point2D(maze.getWidth()-1, getLocation().getPixelY());
		}
		else if(nextLocation.getPixelX() > maze.getWidth()-1){
			nextLocation = new Point2D(0.0F, getLocation().getPixelY());
		}
		
		if(maze.canMove(nextLocation, false)){
			
			// Collision with ghost
			for(Ghost ghost : maze.getGhosts()){
				if(ghost.getLocation().equals(nextLocation)){
					switch(ghost.getGhostState()){
						case FRIGHTENED:
							// KILL GHOST
							ghost.setGhostState(GhostState.DEAD);
							maze.setGhostKillCount(maze.getGhostKillCount()+1);
							// The ghost score doubles for each ghost eaten in one fleeing period:
							// 200, 400, 800, then 1600 for the fourth and any later ghost.
							switch(maze.getGhostKillCount()){
								case 1:
									maze.setScore(maze.getScore() + 200);
									maze.setPointsDisplay(new Points(ghost.getLocation(), 200));
									break;
								case 2:
									maze.setScore(maze.getScore() + 400);
									maze.setPointsDisplay(new Points(ghost.getLocation(), 400));
									break;
								case 3:
									maze.setScore(maze.getScore() + 800);
									maze.setPointsDisplay(new Points(ghost.getLocation(), 800));
									break;
								default:
									maze.setScore(maze.getScore() + 1600);
									maze.setPointsDisplay(new Points(ghost.getLocation(), 1600));
									break;
							}
							maze.getGame().getGamePlayer(0).playSound(PacmanGame.getResourcePack().getSoundByName("pacman.eatghost"));
							break;
						case CHASE:
						case SCATTER:
							// PACMAN DEATH
							kill(maze);
							ghost.setLocation(new Point2D(-1.0F, -1.0F), maze);
							break;	
						default:
							break;
					}
				}
			}
			
			// Location still updates on a step where a ghost killed Pacman.
			setLocation(nextLocation);
			if(maze.isDot(nextLocation)){
				maze.removeDotAtLocation(nextLocation);
			}
			else if(maze.isPowerPellet(nextLocation)){
				PowerPellet pellet = maze.getPowerPelletAtLocation(nextLocation);
				maze.removePowerPelletAtLocation(nextLocation);
				// Resetting the kill count restarts the 200-point chain for the new fleeing
				// period.
				maze.setGhostKillCount(0);
				for(Ghost ghost : maze.getGhosts()){
					// Every ghost gets this pellet's duration, which is 125 unless it was set
					// otherwise.
					ghost.setFleeing(pellet.getDuration());
				}
			}
		}
		
	}
	
	/**
	 * Only plays the death sound and switches state; move then runs the animation and decides
	 * between respawn and game over.
	 */
	public void kill(Maze maze){
		maze.getGame().getGamePlayer(0).playSound(PacmanGame.getResourcePack().getSoundByName("pacman.death"));
		pacmanState = PacmanState.PACMAN_DEATH;
	}
	
	/**
	 * The mouth flips between open and closed every ANIMATION_TICK ticks, and only while the next
	 * cell is open, so Pacman stops chewing against a wall. Other states are left unchanged here.
	 */
	private void draw(CharacterCanvas canvas, Maze maze, long ticks){
		if(ticks % ANIMATION_TICK == 0 && maze.canMove(getNextMove(), false)){
			if(pacmanState.equals(PacmanState.PACMAN_MOUTH_CLOSED)){
				pacmanState = PacmanState.PACMAN_MOUTH_OPEN;
			}
			else if(pacmanState.equals(PacmanState.PACMAN_MOUTH_OPEN)){
				pacmanState = PacmanState.PACMAN_MOUTH_CLOSED;
			}
		}
		// Both death and movement frames pass 0 for right, 1 for down, 2 for left and 3 for up as
		// the last drawPixel argument.
		if(pacmanState.equals(PacmanState.PACMAN_DEATH)){
			if(getDirection().getX() > 0){
				canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_DEATH" + deathAnimationState), 0);	
			}
			else if(getDirection().getX() < 0){
				canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_DEATH" + deathAnimationState), 2);
			}
			else if(getDirection().getY() > 0){
				canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_DEATH" + deathAnimationState), 1);
			}
			else if(getDirection().getY() < 0){
				canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_DEATH" + deathAnimationState), 3);
			}
		}
		else if(getDirection().getX() == 0 && getDirection().getY() == 0){
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_IDLE"));
		}
		else if(getDirection().getX() > 0){
			// A closed mouth uses PACMAN_MOVE2; any other state uses PACMAN_MOVE1.
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_MOVE" + (pacmanState.equals(PacmanState.PACMAN_MOUTH_CLOSED) ? 2 : 1)), 0);
		}
		else if(getDirection().getX() < 0){
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_MOVE" + (pacmanState.equals(PacmanState.PACMAN_MOUTH_CLOSED) ? 2 : 1)), 2);
		}
		else if(getDirection().getY() > 0){
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_MOVE" + (pacmanState.equals(PacmanState.PACMAN_MOUTH_CLOSED) ? 2 : 1)), 1);
		}
		else if(getDirection().getY() < 0){
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("PACMAN_MOVE" + (pacmanState.equals(PacmanState.PACMAN_MOUTH_CLOSED) ? 2 : 1)), 3);
		}
	}
	
	/**
	 * Returns the live vector, which onKeyDown and move change in place through setX and setY.
	 */
	public Vector2D getDirection() {
		return direction;
	}

	public void setDirection(Vector2D direction) {
		this.direction = direction;
	}
	
	public Point2D getLocation() {
		return location;
	}

	public void setLocation(Point2D location) {
		this.location = location;
	}

	/**
	 * Ignored until the maze has started. Keys other than the four arrows return without touching
	 * pending.
	 */
	public void onKeyDown(KeyDownEvent event) {
		if(!((PacmanGame) event.getGame()).getMaze().isStarted()){
			return;
		}
		switch(event.getKey()){
			case UP:
				pending.setX(0);
				pending.setY(-1);
				break;
			case DOWN:
				pending.setX(0);
				pending.setY(1);
				break;
			case LEFT:
				pending.setX(-1);
				pending.setY(0);
				break;
			case RIGHT:
				pending.setX(1);
				pending.setY(0);
				break;
			default:
				return;
		}
		// Turns at once when the cell in the new direction is open; otherwise the request stays
		// pending for move to retry.
		if(((PacmanGame) event.getGame()).getMaze().canMove(getPendingMove(), false)){
			getDirection().setX(pending.getX());
			getDirection().setY(pending.getY());
			pending.setX(0);
			pending.setY(0);
		}
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public PacmanState getPacmanState() {
		return pacmanState;
	}

	public void setPacmanState(PacmanState pacmanState) {
		this.pacmanState = pacmanState;
	}

	public Point2D getSpawn() {
		return spawn;
	}

	public void setSpawn(Point2D spawn) {
		this.spawn = spawn;
	}
}
