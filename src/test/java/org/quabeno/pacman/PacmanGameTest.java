/*
 * Plays a real PacmanGame the way the host in Game does: one player is added, startGame is called,
 * then tick() runs repeatedly, with pressKey queuing keys that run at the start of the next tick.
 * Each test gets a fresh game from load(). play() clicks the menu with SPACE and ticks until the
 * maze reports it has started, then returns that maze so tests can read it and change it directly.
 * Setters such as setLocation, setTimer, setScore and removeDotAtLocation build a scene without
 * playing up to it. untilPacmanSteps lines up with Pacman's stepping ticks, so a single tick(1)
 * can be checked step by step.
 */
package org.quabeno.pacman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.game.geometry.Vector2D;
import org.quabeno.api.game.statistics.StatisticType;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent.Key;
import org.quabeno.pacman.game.Dot;
import org.quabeno.pacman.game.Ghost;
import org.quabeno.pacman.game.GhostState;
import org.quabeno.pacman.game.Maze;
import org.quabeno.pacman.game.Pacman;
import org.quabeno.pacman.game.PacmanState;
import org.quabeno.pacman.game.PowerPellet;

/**
 * Runs the game as the host does: a player added, the game started, then tick by tick with keys
 * handed in, on the real map.
 */
class PacmanGameTest
{
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh player. Games
     * made within one test share this player, though, which is how the BEST_SCORE statistic
     * carries from one game to the next. It is always player 0, the one pressKey and forceQuit act
     * on.
     */
    private final GamePlayer player = new GamePlayer();
    private PacmanGame game;

    /**
     * Each test starts from a started game that has run no tick yet.
     */
    @BeforeEach
    void load()
    {
        game = newGame();
    }

    private PacmanGame newGame()
    {
        PacmanGame newGame = new PacmanGame(new QuabeNoPlugin());
        // The player must be added before any key is handled, because pressKey and forceQuit call
        // getGamePlayer(0) on the players list.
        newGame.addPlayer(player);
        newGame.startGame();
        return newGame;
    }

    private void ticks(int count)
    {
        // Each tick first runs the queued input, then loop(), then counts the tick. So a key
        // pressed just before ticks(1) takes effect in that same tick.
        for (int i = 0; i < count; i++) game.tick();
    }

    /** Clicks the menu and runs Get Ready out, to the tick on which Pacman sets off. */
    private Maze play()
    {
        game.pressKey(Key.SPACE);
        // The SPACE press runs inside the first of these ticks. The cap of 200 ticks, 8 seconds at
        // 25 TPS, makes a game that never starts fail the assertion below instead of hanging the
        // test.
        for (int i = 0; i < 200 && !game.getMaze().isStarted(); i++) game.tick();
        assertTrue(game.getMaze().isStarted());
        return game.getMaze();
    }

    /** Runs until the next tick is one on which Pacman steps. */
    private void untilPacmanSteps()
    {
        // getTicks() counts the ticks already run, so when it reads 135 the next loop() runs as
        // tick 135, a stepping tick. Starting from 132, three ticks are run. A points display also
        // holds Pacman still, so the wait can be longer, but the cap of 30 bounds it.
        for (int i = 0; i < 30 && (game.getMaze().getPointsDisplay() != null || game.getTicks() % 5 != 0); i++) game.tick();
    }

    private String row(int y)
    {
        // The canvas text has one line per row (0 to 16 at height 17), and colour codes such as &e
        // stay in the text.
        return game.getMainCanvas().toString().split("\n")[y];
    }

    private static Point2D at(int x, int y)
    {
        return new Point2D(x, y);
    }

    private void goRight(Pacman pacman, int x, int y)
    {
        // The direction is set by writing into the vector that getDirection returns, not by
        // replacing it.
        pacman.setLocation(at(x, y));
        pacman.getDirection().setX(1);
        pacman.getDirection().setY(0);
    }

    // Playing the game, part by part

    @Test
    void loadsTheMapOptionsResourcesAndListing()
    {
        // At 25 ticks per second with a step every 5 ticks, Pacman takes 5 steps per second.
        assertEquals(28, game.getOptionInt(GameOption.SCREEN_WIDTH));
        assertEquals(17, game.getOptionInt(GameOption.SCREEN_HEIGHT));
        assertEquals(25, game.getOptionInt(GameOption.TPS));
        for (String icon : List.of("POINTS_1600", "WALL5", "CAGE", "PACMAN_DEATH12", "DOT", "POWERPELLET", "GHOST_FLEEING_FLASH2_2", "GHOST_TEAL_DOWN2")) {
            assertNotNull(PacmanGame.getResourcePack().getIconByName(icon), icon);
        }
        assertNotNull(PacmanGame.getResourcePack().getImageByName("LOGO"));
        for (String sound : List.of("beginning", "chomp", "eatghost", "extrapac", "death", "eatfruit")) {
            assertNotNull(PacmanGame.getResourcePack().getSoundByName("pacman." + sound), sound);
        }
        assertEquals("PacMan", PacmanGame.class.getAnnotation(GameName.class).value());
        assertEquals("Control Pacman with W,A,S,D", PacmanGame.class.getAnnotation(GameControls.class).value());
    }

    @Test
    void theMenuBlinksItsPromptAndSpaceStartsTheMaze()
    {
        ticks(1);
        String shown = row(10);
        ticks(4);
        // The prompt row differs between tick 1 and tick 5, so the blink changes it within four
        // ticks.
        assertNotEquals(shown, row(10));
        // Only the &e and &r codes are stripped before the prompt text is compared.
        assertTrue(row(10).replace("&e", "").replace("&r", "").startsWith("  > Press SPACEBAR to start"));

        game.pressKey(Key.SPACE);
        ticks(1);
        // After the click the player's state is cleared, so the menu no longer receives ticks.
        assertNull(game.getPlayerState(player));
        assertEquals("pacman.beginning", player.getLastSound().toString());
        assertEquals("&f&lGet Ready!", game.getMainCanvas().getTitle());
        assertEquals("############################", row(0));
        assertEquals("      .......R........      ", row(7));
        // The '-' at column 13 is the cage door at (13,8), which canMove lets only ghosts pass.
        assertEquals("######.### ##-## ####.######", row(8));
        assertEquals("#    #.# # #PTY# #  #.#    #", row(9));
        // The power pellets blink, so they may show blank.
        assertEquals("#o...........C............o#", row(13).replace(' ', 'o'));
        // These counts are also what a cleared level must restore.
        assertEquals(189, game.getMaze().getDots().size());
        assertEquals(4, game.getMaze().getPowerPellets().size());
    }

    @Test
    void quittingFromTheMenuStopsTheGame()
    {
        ticks(1);
        // With the menu shown, forceQuit goes to the menu's onForceQuit rather than to Game.stop,
        // so this checks that the menu itself ends the game.
        game.forceQuit();
        ticks(1);
        assertFalse(game.isRunning());
    }

    @Test
    void getReadyIgnoresKeysThenPacmanSetsOffRight()
    {
        game.pressKey(Key.SPACE);
        ticks(60);
        // This key arrives about 60 ticks into Get Ready. The direction is still zero 30 ticks
        // later and is right, not left, once Pacman moves, so the key was dropped rather than
        // held.
        game.pressKey(Key.LEFT);
        ticks(30);
        Pacman pacman = game.getMaze().getPacman();
        assertEquals("&f&lGet Ready!", game.getMainCanvas().getTitle());
        assertEquals(new Vector2D(0, 0), pacman.getDirection());
        ticks(35);
        assertEquals(new Vector2D(1, 0), pacman.getDirection());
        assertTrue(game.getMainCanvas().getTitle().startsWith("&eScore:"));
    }

    @Test
    void keysSteerPacmanATurnWaitsForItsOpeningWallsStopHimAndTheTunnelWraps()
    {
        Pacman pacman = play().getPacman();
        // At the crossing (6,3) every way is open, so each key turns him at once.
        pacman.setLocation(at(6, 3));
        game.pressKey(Key.UP);
        ticks(1);
        assertEquals(new Vector2D(0, -1), pacman.getDirection());
        game.pressKey(Key.LEFT);
        ticks(1);
        assertEquals(new Vector2D(-1, 0), pacman.getDirection());
        game.pressKey(Key.DOWN);
        ticks(1);
        assertEquals(new Vector2D(0, 1), pacman.getDirection());
        game.pressKey(Key.RIGHT);
        ticks(1);
        assertEquals(new Vector2D(1, 0), pacman.getDirection());

        // Up is walled at (14,13), so the turn waits until (15,13); then the wall at (15,10) stops him.
        goRight(pacman, 14, 13);
        // A turn is tried when Pacman steps, so the key is pressed just before a stepping tick.
        untilPacmanSteps();
        game.pressKey(Key.UP);
        ticks(1);
        assertEquals(at(15, 13), pacman.getLocation());
        assertEquals(new Vector2D(1, 0), pacman.getDirection());
        // Thirty ticks allow six steps, but only two, from (15,13) up to (15,11), are open.
        ticks(30);
        assertEquals(at(15, 11), pacman.getLocation());
        assertEquals(new Vector2D(0, -1), pacman.getDirection());

        // Row 7 is the open tunnel row, so going left from column 0 wraps to column 27.
        pacman.setLocation(at(0, 7));
        pacman.getDirection().setX(-1);
        pacman.getDirection().setY(0);
        untilPacmanSteps();
        ticks(1);
        assertEquals(at(27, 7), pacman.getLocation());
    }

    @Test
    void eatingScoresDotsAndPelletsAndTheTitleShowsScoreAndSpareLives()
    {
        Maze maze = play();
        ticks(1);
        // The first step, from (13,13) onto (14,13), eats a dot: 10 points, leaving 188 of 189.
        assertEquals(10, maze.getScore());
        assertEquals(188, maze.getDots().size());
        // The trailing "CC" shows one C per spare life.
        assertEquals("&eScore: &7&l10&8 - &rCC", game.getMainCanvas().getTitle());
        ticks(15);
        assertEquals("pacman.chomp", player.getLastSound().toString());

        // (26,13) holds a power pellet, the 'o' at the right end of row 13.
        goRight(maze.getPacman(), 25, 13);
        untilPacmanSteps();
        int score = maze.getScore();
        ticks(1);
        assertEquals(score + 50, maze.getScore());
        assertEquals(3, maze.getPowerPellets().size());
    }

    @Test
    void ghostsLeaveTheCageInTurnAndFollowTheScatterChaseSchedule()
    {
        Maze maze = play();
        Ghost[] ghosts = maze.getGhosts();
        // Pacman turns up at (15,13) and stops at (15,11), clear of the power pellets.
        game.pressKey(Key.UP);
        ticks(20);
        assertFalse(maze.getCage().contains(ghosts[1].getLocation()), "pink leaves at once");
        assertEquals(at(13, 9), ghosts[2].getLocation());
        assertEquals(at(14, 9), ghosts[3].getLocation());

        // The list is copied because removing dots from the maze would otherwise shift the indexes
        // this loop reads.
        List<Dot> dots = new ArrayList<>(maze.getDots());
        for (int i = 0; i < 30; i++) maze.removeDotAtLocation(dots.get(i).getLocation());
        ticks(30);
        assertFalse(maze.getCage().contains(ghosts[2].getLocation()), "teal leaves after 30");
        assertEquals(at(14, 9), ghosts[3].getLocation());
        // That makes 65 removed dots in all, past a third of 189 (63).
        for (int i = 30; i < 65; i++) maze.removeDotAtLocation(dots.get(i).getLocation());
        ticks(30);
        assertFalse(maze.getCage().contains(ghosts[3].getLocation()), "yellow leaves after a third");

        // Scatter ends at 7 s, then chase and scatter take turns until 84 s, then chase for good.
        int[] ends = {7, 27, 34, 54, 59, 79, 84, 100000};
        for (int i = 0; i < ends.length; i++) {
            maze.setTimer(ends[i]);
            ticks(1);
            // For example, index 1 (27 s) expects SCATTER, index 6 (84 s) fails the i < 7 test and
            // expects CHASE, and every even index expects CHASE.
            GhostState expected = i % 2 == 1 && i < 7 ? GhostState.SCATTER : GhostState.CHASE;
            assertEquals(expected, maze.getGlobalState(), "at " + ends[i] + " s");
            for (Ghost ghost : ghosts) assertEquals(expected, ghost.getGhostState());
        }
        // After 30 more ticks past 100000 s, chase still holds.
        ticks(30);
        assertEquals(GhostState.CHASE, maze.getGlobalState());
    }

    @Test
    void aPowerPelletFrightensEveryGhostAndEatingThemScoresDoublingPoints()
    {
        Maze maze = play();
        Pacman pacman = maze.getPacman();
        goRight(pacman, 25, 13);
        untilPacmanSteps();
        ticks(1);
        for (Ghost ghost : maze.getGhosts()) assertEquals(GhostState.FRIGHTENED, ghost.getGhostState());

        // Eaten in the lower half, each ghost must still find its way back to the cage.
        goRight(pacman, 2, 15);
        // Each ghost eaten during one fright is worth double the one before it.
        int[] points = {200, 400, 800, 1600};
        for (int i = 0; i < 4; i++) {
            Ghost ghost = maze.getGhosts()[i];
            untilPacmanSteps();
            int score = maze.getScore();
            // applyVector moves the point it is called on, so the copy keeps it from shifting the
            // Point2D that getLocation returned.
            ghost.setLocation(new Point2D(pacman.getLocation()).applyVector(pacman.getDirection()), maze);
            ticks(1);
            assertEquals(GhostState.DEAD, ghost.getGhostState());
            // The ghost stood on a dot, which scores too.
            assertEquals(score + points[i] + 10, maze.getScore());
            // Play stands still while the points show where the ghost was eaten.
            Point2D eatenAt = pacman.getLocation();
            ticks(10);
            assertEquals(eatenAt, pacman.getLocation());
            // The first digit of the points (for example '2' for 200) is drawn at Pacman's square.
            assertEquals(String.valueOf(points[i]).charAt(0), row(eatenAt.getPixelY()).charAt(eatenAt.getPixelX()));
        }
        // 120 ticks are 4.8 seconds, enough for every eaten ghost to get back and stop fleeing.
        ticks(120);
        for (Ghost ghost : maze.getGhosts()) {
            assertNotEquals(GhostState.DEAD, ghost.getGhostState());
            assertFalse(ghost.isFleeing());
        }
    }

    @Test
    void aGhostKillsPacmanWhoLosesALifeAndRespawns()
    {
        Maze maze = play();
        Pacman pacman = maze.getPacman();
        untilPacmanSteps();
        // The red ghost is placed on the square Pacman steps into next.
        maze.getGhosts()[0].setLocation(new Point2D(pacman.getLocation()).applyVector(pacman.getDirection()), maze);
        ticks(1);
        assertEquals(PacmanState.PACMAN_DEATH, pacman.getPacmanState());
        assertEquals("pacman.death", player.getLastSound().toString());
        ticks(40);
        // Pacman started with 3 lives; the 40 ticks cover the death and the reset.
        assertEquals(2, pacman.getLives());
        assertEquals(at(13, 13), pacman.getLocation());
        assertEquals(at(13, 7), maze.getGhosts()[0].getLocation());
        assertFalse(maze.isStarted());
        assertEquals("&f&lGet Ready!", game.getMainCanvas().getTitle());
    }

    @Test
    void losingTheLastLifeEndsTheGameAndStoresOnlyABeatenBestScore()
    {
        // The order matters: 500 sets the best score, and 200 must not replace it, so both rounds
        // expect 500.
        for (int score : new int[] {500, 200}) {
            game = newGame();
            Maze maze = play();
            maze.setScore(score);
            maze.getPacman().setLives(1);
            // With a single life left, this death ends the game.
            maze.getPacman().kill(maze);
            ticks(40);
            assertEquals(PacmanState.PACMAN_GAME_OVER, maze.getPacman().getPacmanState());
            assertEquals("&cGAME OVER! &7- &eScore: " + score, game.getMainCanvas().getTitle());
            assertEquals(500, player.getStatistic(game, StatisticType.BEST_SCORE).getValue());
            ticks(50);
            // The game-over screen lasts more than 90 ticks after the kill and at most 105.
            assertTrue(game.isRunning());
            ticks(15);
            assertFalse(game.isRunning());
        }
    }

    @Test
    void clearingTheLevelReloadsTheMazeKeepingScoreAndLives()
    {
        Maze maze = play();
        // Chase has begun before the level is cleared.
        maze.setTimer(7);
        maze.getPacman().setLives(2);
        // Every dot except the one at (15,13) is removed, working from a copy as above.
        for (Dot dot : new ArrayList<>(maze.getDots())) {
            if (!dot.getLocation().equals(at(15, 13))) maze.removeDotAtLocation(dot.getLocation());
        }
        for (PowerPellet pellet : new ArrayList<>(maze.getPowerPellets())) maze.removePowerPelletAtLocation(pellet.getLocation());
        int score = maze.getScore();
        untilPacmanSteps();
        ticks(2);
        assertEquals(score + 10, maze.getScore());
        // Eating the last dot reloads the dots and pellets, keeps the lives at 2, puts Pacman back
        // at (13,13) and waits for Get Ready again.
        assertEquals(189, maze.getDots().size());
        assertEquals(4, maze.getPowerPellets().size());
        assertEquals(2, maze.getPacman().getLives());
        assertEquals(at(13, 13), maze.getPacman().getLocation());
        assertFalse(maze.isStarted());

        // The new level counts its own eaten dots and starts its schedule with scatter again.
        play();
        ticks(20);
        // Teal and yellow are still caged after 20 ticks, so the new level's eaten-dot count
        // starts at zero rather than at 189.
        assertEquals(at(13, 9), maze.getGhosts()[2].getLocation());
        assertEquals(at(14, 9), maze.getGhosts()[3].getLocation());
        // The schedule is back in scatter even though the timer was set to 7 s before the reload.
        assertEquals(GhostState.SCATTER, maze.getGlobalState());
    }

    // The rules underneath

    @Test
    void nextMoveLeavesTheCageNeverReversesWrapsAndTakesDeadGhostsThroughTheDoor()
    {
        Maze maze = game.getMaze();
        Point2D farAway = at(26, 15);
        // The arguments are target, position, direction and the dead-ghost flag. From (12,9) a
        // ghost heads to (13,9) and then to the door at (13,8), whatever the target.
        assertEquals(at(13, 9), maze.getNextMove(farAway, at(12, 9), new Vector2D(0, 0), false));
        assertEquals(at(13, 8), maze.getNextMove(farAway, at(13, 9), new Vector2D(0, 0), false));
        // Going right at (13,7), the ghost keeps right even though the target lies to the left,
        // because reversing is not allowed.
        assertEquals(at(14, 7), maze.getNextMove(at(0, 7), at(13, 7), new Vector2D(1, 0), false));
        // Both edges of row 7 wrap to each other.
        assertEquals(at(0, 7), maze.getNextMove(farAway, at(27, 7), new Vector2D(1, 0), false));
        assertEquals(at(27, 7), maze.getNextMove(farAway, at(0, 7), new Vector2D(-1, 0), false));
        // Only with the flag set does the move from (13,7) go down through the door toward (13,9).
        // Standing on the target with the flag set gives null.
        assertEquals(at(13, 8), maze.getNextMove(at(13, 9), at(13, 7), new Vector2D(1, 0), true));
        assertEquals(at(14, 7), maze.getNextMove(at(13, 9), at(13, 7), new Vector2D(1, 0), false));
        assertNull(maze.getNextMove(at(13, 9), at(13, 9), new Vector2D(0, 0), true));
    }

    @Test
    void onlyGhostsPassTheCageDoorAndNothingPassesWallsOrTheMapEdge()
    {
        Maze maze = game.getMaze();
        // The door at (13,8) opens only for ghosts. Walls such as (0,0) and the squares just off
        // the map, (-1,7) and (28,7), refuse even ghosts, although getNextMove wraps across the
        // edge itself.
        assertTrue(maze.canMove(at(13, 8), true));
        assertFalse(maze.canMove(at(13, 8), false));
        assertFalse(maze.canMove(at(0, 0), true));
        assertFalse(maze.canMove(at(-1, 7), true));
        assertFalse(maze.canMove(at(28, 7), true));
        assertTrue(maze.canMove(at(1, 3), false));
    }

    @Test
    void tealChasesAPointSetByPacmanAndRed()
    {
        Maze maze = play();
        List<Dot> dots = new ArrayList<>(maze.getDots());
        for (int i = 0; i < 30; i++) maze.removeDotAtLocation(dots.get(i).getLocation());
        Ghost red = maze.getGhosts()[0];
        Ghost teal = maze.getGhosts()[2];
        teal.setGhostState(GhostState.CHASE);
        red.setLocation(at(13, 7), maze);
        // Ahead of Pacman at (13,13) going right is (15,13); twice red minus that is (-4,-12).
        goRight(maze.getPacman(), 13, 13);
        teal.setLocation(at(6, 3), maze);
        // With a zero direction no way counts as reversing, so the target alone picks the move.
        teal.setDirection(new Vector2D(0, 0));
        // Calling the AI directly makes one move without running a tick.
        teal.getAI().onTick(teal, maze);
        // Heading for (-4,-12) from (6,3) takes teal left, to (5,3).
        assertEquals(at(5, 3), teal.getLocation());
        // With Pacman standing at (1,1) it is (24,12).
        maze.getPacman().setLocation(at(1, 1));
        maze.getPacman().setDirection(new Vector2D(0, 0));
        teal.setLocation(at(6, 3), maze);
        teal.setDirection(new Vector2D(0, 0));
        teal.getAI().onTick(teal, maze);
        // Heading for (24,12) takes teal right, to (7,3).
        assertEquals(at(7, 3), teal.getLocation());
    }

    @Test
    void frightLastsItsCountdownButDoesNotReviveADeadGhost()
    {
        Maze maze = play();
        Ghost red = maze.getGhosts()[0];
        Ghost pink = maze.getGhosts()[1];
        // Fleeing counts down one per tick: FRIGHTENED through tick 9, then on the 10th tick the
        // ghost returns to the global state.
        red.setFleeing(10);
        pink.setFleeing(10);
        pink.setGhostState(GhostState.DEAD);
        pink.setLocation(at(1, 15), maze);
        ticks(9);
        assertEquals(GhostState.FRIGHTENED, red.getGhostState());
        ticks(1);
        assertEquals(maze.getGlobalState(), red.getGhostState());
        // The ended fright leaves the dead pink ghost dead.
        assertEquals(GhostState.DEAD, pink.getGhostState());
    }

    @Test
    void aKeyOtherThanTheFourDirectionsLeavesPacmansWayAlone()
    {
        Pacman pacman = play().getPacman();
        pacman.setLocation(at(6, 3));
        game.pressKey(Key.UP);
        ticks(1);
        // With no menu shown after play(), SPACE goes to the key listeners, and Pacman keeps going
        // up.
        game.pressKey(Key.SPACE);
        ticks(1);
        assertEquals(new Vector2D(0, -1), pacman.getDirection());
    }
}
