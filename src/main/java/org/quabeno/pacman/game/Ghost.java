/*
 * Moves and draws one ghost each time the maze calls loop. move picks the behaviour from the
 * GhostState: chase and scatter hand the step to the GhostAI and then test for catching Pacman,
 * dead ghosts path back to a cage point, and frightened ghosts wander at random without reversing.
 * The fleeing counter, set by setFleeing, forces the frightened state and counts down on each
 * started tick, then returns the ghost to the maze's global state. setLocation derives the
 * direction from each step, and draw combines that direction, the name and two toggling frame
 * flags into a sprite key.
 */
package org.quabeno.pacman.game;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.quabeno.api.Logger;
import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.game.geometry.Vector2D;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

public class Ghost
{
    private Point2D location = new Point2D(0.0F, 0.0F);
    private Vector2D direction = new Vector2D(0, 0);
    private GhostAI ai = null;
    private GhostState ghostState = GhostState.SCATTER;
    /**
     * Ticks of fright left, where 0 means not fleeing. It drops by one per started tick, not per
     * move, so setFleeing(100) at 25 ticks per second lasts four seconds.
     */
    private int fleeing = 0;
    /**
     * This is part of the sprite key. For the normal sprites to be found it must be one of the
     * colours registered in createGraphics: RED, PINK, YELLOW or TEAL.
     */
    private String name = "";
    private Random random = new Random();
    /**
     * These three values are tick divisors: the ghost acts only on ticks divisible by them, so a
     * larger value means a slower ghost. For example, 10 acts on every tenth tick and 2 on every
     * second tick.
     */
    private int MOVEMENT_TICK = 10;
    private int MOVEMENT_FRIGHTENED_TICK = 13;
    private int MOVEMENT_DEAD_TICK = 2;
    /**
     * The walk frame swaps every 12 ticks. The fright colour swaps every 3 ticks once fewer than
     * 75 fright ticks remain.
     */
    private final int ANIMATION_TICK = 12;
    private final int ANIMATION_FLASH_TICK = 3;
    private boolean animationState = false;
    private boolean animationFleeingState = false;

    public Ghost(Point2D location, String name)
    {
        setLocation(location, null);
        setName(name);
    }

    /**
     * These icon names must match the keys that draw builds by concatenation, for example GHOST_ +
     * name + _LEFT + frame.
     */
    public static void createGraphics(ResourcePack resourcePack) throws IOException
    {
        resourcePack.addIcon("GHOST_FLEEING_FLASH1_1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_FLEEING_FLASH1_1.png"), false);
        resourcePack.addIcon("GHOST_FLEEING_FLASH1_2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_FLEEING_FLASH1_2.png"), false);
        resourcePack.addIcon("GHOST_FLEEING_FLASH2_1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_FLEEING_FLASH2_1.png"), false);
        resourcePack.addIcon("GHOST_FLEEING_FLASH2_2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_FLEEING_FLASH2_2.png"), false);
        resourcePack.addIcon("GHOST_DEAD_UP", PacmanGame.class.getResourceAsStream("/sprites/GHOST_DEAD_UP.png"), false);
        resourcePack.addIcon("GHOST_DEAD_DOWN", PacmanGame.class.getResourceAsStream("/sprites/GHOST_DEAD_DOWN.png"), false);
        resourcePack.addIcon("GHOST_DEAD_LEFT", PacmanGame.class.getResourceAsStream("/sprites/GHOST_DEAD_LEFT.png"), false);
        resourcePack.addIcon("GHOST_DEAD_RIGHT", PacmanGame.class.getResourceAsStream("/sprites/GHOST_DEAD_RIGHT.png"), false);
        resourcePack.addIcon("GHOST_RED_LEFT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_LEFT1.png"), false);
        resourcePack.addIcon("GHOST_RED_LEFT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_LEFT2.png"), false);
        resourcePack.addIcon("GHOST_RED_RIGHT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_RIGHT1.png"), false);
        resourcePack.addIcon("GHOST_RED_RIGHT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_RIGHT2.png"), false);
        resourcePack.addIcon("GHOST_RED_UP1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_UP1.png"), false);
        resourcePack.addIcon("GHOST_RED_UP2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_UP2.png"), false);
        resourcePack.addIcon("GHOST_RED_DOWN1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_DOWN1.png"), false);
        resourcePack.addIcon("GHOST_RED_DOWN2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_RED_DOWN2.png"), false);
        resourcePack.addIcon("GHOST_PINK_LEFT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_LEFT1.png"), false);
        resourcePack.addIcon("GHOST_PINK_LEFT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_LEFT2.png"), false);
        resourcePack.addIcon("GHOST_PINK_RIGHT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_RIGHT1.png"), false);
        resourcePack.addIcon("GHOST_PINK_RIGHT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_RIGHT2.png"), false);
        resourcePack.addIcon("GHOST_PINK_UP1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_UP1.png"), false);
        resourcePack.addIcon("GHOST_PINK_UP2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_UP2.png"), false);
        resourcePack.addIcon("GHOST_PINK_DOWN1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_DOWN1.png"), false);
        resourcePack.addIcon("GHOST_PINK_DOWN2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_PINK_DOWN2.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_LEFT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_LEFT1.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_LEFT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_LEFT2.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_RIGHT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_RIGHT1.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_RIGHT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_RIGHT2.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_UP1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_UP1.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_UP2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_UP2.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_DOWN1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_DOWN1.png"), false);
        resourcePack.addIcon("GHOST_YELLOW_DOWN2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_YELLOW_DOWN2.png"), false);
        resourcePack.addIcon("GHOST_TEAL_LEFT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_LEFT1.png"), false);
        resourcePack.addIcon("GHOST_TEAL_LEFT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_LEFT2.png"), false);
        resourcePack.addIcon("GHOST_TEAL_RIGHT1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_RIGHT1.png"), false);
        resourcePack.addIcon("GHOST_TEAL_RIGHT2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_RIGHT2.png"), false);
        resourcePack.addIcon("GHOST_TEAL_UP1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_UP1.png"), false);
        resourcePack.addIcon("GHOST_TEAL_UP2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_UP2.png"), false);
        resourcePack.addIcon("GHOST_TEAL_DOWN1", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_DOWN1.png"), false);
        resourcePack.addIcon("GHOST_TEAL_DOWN2", PacmanGame.class.getResourceAsStream("/sprites/GHOST_TEAL_DOWN2.png"), false);
    }

    public void loop(Maze maze)
    {
        // Move
        move(maze);
        // Draw
        CharacterCanvas canvas = maze.getGame().getMainCanvas();
        draw(canvas, maze.getGame().getTicks());
    }

    private void move(Maze maze)
    {
        // Before the maze starts, the ghost neither moves nor counts down its fright.
        if (!maze.isStarted()) return;
        if (fleeing != 0) {
            fleeing--;
            if (fleeing == 0) {
                // A ghost eaten during fright stays DEAD when the counter runs out. It gets a live
                // state back only on reaching the cage.
                if (getGhostState() != GhostState.DEAD) {
                    // Do not stop a dead ghost!
                    setGhostState(maze.getGlobalState());
                }
            }
        }
        switch (getGhostState()) {
            case CHASE:
            case SCATTER:
                // Only chase and scatter use MOVEMENT_TICK, which setSpeed changes.
                if (maze.getGame().getTicks() % MOVEMENT_TICK != 0) return;
                try {
                    // If the AI throws, the error is reported and logged, the ghost stays put for
                    // this tick, and the catch check below still runs.
                    getAI().onTick(this, maze);
                } catch (Exception ex) {
                    maze.getGame().severe("Error in GHOST AI of ghost: " + getName());
                    Logger.severe(ex.getMessage(), ex);
                }
                // Check if pacman is killed by this ghost
                if (getLocation().equals(maze.getPacman().getLocation())) {
                    // This check runs only on movement ticks and after the AI step. The catching
                    // ghost is then parked at (-1, -1), off the maze.
                    maze.getPacman().kill(maze);
                    setLocation(new Point2D(-1.0f, -1.0f), maze);
                }
                break;
            case DEAD:
                if (maze.getGame().getTicks() % MOVEMENT_DEAD_TICK != 0) return;
                // The cage list must hold at least two points, and the second one is the respawn
                // target.
                Point2D target = maze.getCage().get(1);
                Point2D nextMove = maze.getNextMove(target, getLocation(), getDirection(), true);
                setLocation(nextMove, maze);
                // Respawn happens only on the step that lands exactly on the target. Clearing
                // fleeing makes isFleeing false and ends the countdown, and setFleeing(0) leaves
                // the state and direction alone.
                if (target.equals(nextMove)) {
                    // Respawn
                    setGhostState(maze.getGlobalState());
                    setFleeing(0);
                }
                break;
            case FRIGHTENED:
                if (maze.getGame().getTicks() % MOVEMENT_FRIGHTENED_TICK != 0) return;
                // A frightened ghost still inside the cage does not move until its state changes.
                if (maze.getCage().contains(getLocation())) return;
                // Pick random direction
                Point2D restrictedPoint = new Point2D(getLocation().getPixelX() - getDirection().getX(), getLocation().getPixelY() - getDirection().getY());
                List<Point2D> points = maze.getNeighbouringPoints(getLocation(), false);
                // The tile behind is the location minus the direction. For example, at (5, 3)
                // heading (1, 0) it is (4, 3), and removing it keeps the ghost from reversing.
                points.remove(restrictedPoint);
                // The list is empty only at a tile whose sole neighbour is the one behind. In that
                // case the ghost stays where it is.
                if (points.size() == 0) {
                    maze.getGame().warning("Badly designed map! Dead ends are not allowed!");
                    return;
                }
                Point2D randomPoint = points.get(random.nextInt(points.size()));
                setLocation(randomPoint, maze);
                break;
            default:
                break;
        }
    }

    void draw(CharacterCanvas canvas, long ticks)
    {
        if (ticks % ANIMATION_TICK == 0) {
            animationState = !animationState;
        }
        if (ticks % ANIMATION_FLASH_TICK == 0) {
            // While at least 75 fright ticks remain, the flag keeps the value setFleeing gave it,
            // so the first flash colour shows steadily. Below 75 it alternates every third tick.
            if (fleeing < 75) {
                animationFleeingState = !animationFleeingState;
            }
        }
        switch (getGhostState()) {
            case DEAD:
                // Horizontal movement is checked before vertical, and a zero direction matches no
                // branch, so nothing is drawn.
                if (getDirection().getX() > 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_DEAD_RIGHT"));
                } else if (getDirection().getX() < 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_DEAD_LEFT"));
                } else if (getDirection().getY() > 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_DEAD_DOWN"));
                } else if (getDirection().getY() < 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_DEAD_UP"));
                }
                break;
            case FRIGHTENED:
                // For example, a true flash flag and a false frame flag give
                // GHOST_FLEEING_FLASH1_2.
                canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_FLEEING_FLASH" + (animationFleeingState ? 1 : 2) + "_" + (animationState ? 1 : 2)));
                break;
            default:
                if (getDirection().getX() > 0.0f) {
                    // For example, name RED moving right with the frame flag set gives
                    // GHOST_RED_RIGHT1.
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_" + getName() + "_RIGHT" + (animationState ? 1 : 2)));
                } else if (getDirection().getX() < 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_" + getName() + "_LEFT" + (animationState ? 1 : 2)));
                } else if (getDirection().getY() > 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_" + getName() + "_DOWN" + (animationState ? 1 : 2)));
                } else if (getDirection().getY() < 0.0f) {
                    canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("GHOST_" + getName() + "_UP" + (animationState ? 1 : 2)));
                }
                break;
        }

    }

    /**
     * The value is the tick divisor for chase and scatter steps, so it must be positive: 0 would
     * make the modulo throw ArithmeticException.
     */
    public void setSpeed(int speed)
    {
        this.MOVEMENT_TICK = speed;
    }

    public int getSpeed()
    {
        return MOVEMENT_TICK;
    }

    public Point2D getLocation()
    {
        return location;
    }

    /**
     * The direction is the raw pixel difference between the old and new location, normally one
     * step. The edge check stops a tunnel wrap from setting a wide jump: on a maze 28 wide, going
     * from x 0 to x 27 would otherwise set the x direction to 27. With no maze, as in the
     * constructor, the direction is always set.
     */
    public void setLocation(Point2D location, Maze maze)
    {
        // Keep the direction when wrapping through the tunnel at the maze edges
        if (maze == null || (location.getX() != 0 && location.getX() != maze.getWidth() - 1)) {
            int xDiff = location.getPixelX() - this.location.getPixelX();
            int yDiff = location.getPixelY() - this.location.getPixelY();
            getDirection().setX(xDiff);
            getDirection().setY(yDiff);
        }
        this.location = location;
    }

    public Vector2D getDirection()
    {
        return direction;
    }

    public void setDirection(Vector2D direction)
    {
        // The vector is stored by reference, and setLocation and setFleeing change its components
        // in place, so a vector passed here is altered by later moves.
        this.direction = direction;
    }

    public boolean isFleeing()
    {
        return fleeing != 0;
    }

    /**
     * Any nonzero duration forces FRIGHTENED whatever the current state, starts on the first flash
     * colour and flips the direction. After the flip, the tile the ghost was heading to becomes
     * the one the random walk excludes, so the ghost turns back. A duration of 0 only clears the
     * counter.
     */
    public void setFleeing(int duration)
    {
        fleeing = duration;
        if (duration != 0) {
            setGhostState(GhostState.FRIGHTENED);
            animationFleeingState = true;
            getDirection().setX(-getDirection().getX());
            getDirection().setY(-getDirection().getY());
        }
    }

    public GhostAI getAI()
    {
        return ai;
    }

    public void setAI(GhostAI ai)
    {
        this.ai = ai;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public GhostState getGhostState()
    {
        return ghostState;
    }

    public void setGhostState(GhostState ghostState)
    {
        this.ghostState = ghostState;
    }

}
