/*
 * Sets up a Pacman game for player 0 on a character canvas. The constructor reads the map image to
 * size the screen and sets the tick rate. It also fills a resource pack that every instance shares
 * through a static field. When the game starts, player 0 gets a PacmanMenu state and a new Maze is
 * built from the map image. Each tick, loop hands control to that state until the menu removes it,
 * and from then on the maze runs the play. start is called by the menu at that switch to play the
 * opening sound.
 */
package org.quabeno.pacman;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.Logger;
import org.quabeno.api.annotations.GameAuthor;
import org.quabeno.api.annotations.GameConstraint;
import org.quabeno.api.annotations.GameConstraints;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameDescription;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.annotations.GameVersionChange;
import org.quabeno.api.annotations.GameVersionChanges;
import org.quabeno.api.game.Game;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.GamePlayerState;
import org.quabeno.api.game.events.GameEndEvent;
import org.quabeno.api.game.events.GamePlayerLeaveEvent;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.game.Dot;
import org.quabeno.pacman.game.Ghost;
import org.quabeno.pacman.game.Maze;
import org.quabeno.pacman.game.Pacman;
import org.quabeno.pacman.game.PowerPellet;

@GameName("PacMan")
@GameAuthor("ExampleDev")
@GameVersion("1.0.0")
@GameDescription("PacMac")
@GameControls("Control Pacman with W,A,S,D")
@GameVersionChanges({@GameVersionChange(version = "1.0.0", value = "Initial release"),
        @GameVersionChange(version = "0.1.1", value = "Logo fixes"),
        @GameVersionChange(version = "0.1.0", value = "Alpha release")})
@GameConstraints({@GameConstraint(type = GameConstraint.ContraintType.QuabeNo_VERSION, value = "2.0.0")})
public class PacmanGame extends Game<CharacterCanvas>
{
    private BufferedImage mapImage = null;
    private Maze maze = null;
    // Static, so the first game constructed builds the pack and later instances reuse it. Dot,
    // Ghost and PacmanMenu reach it through getResourcePack without needing a game reference.
    private static ResourcePack resourcePack = null;

    public PacmanGame(QuabeNoPlugin plugin)
    {
        super(plugin);
        try {
            // If the map resource is missing, requireNonNull throws NullPointerException, which
            // this catch does not handle. If the image cannot be read, ImageIO throws IOException,
            // which is only logged and leaves the screen size and TPS options unset.
            mapImage = ImageIO.read(Objects.requireNonNull(getClass().getResourceAsStream("/images/map.png")));
            addOption(GameOption.SCREEN_WIDTH, mapImage.getWidth());
            addOption(GameOption.SCREEN_HEIGHT, mapImage.getHeight());
            // At 25 ticks per second, a ghost that moves every 10 ticks makes 2.5 steps a second.
            addOption(GameOption.TPS, 25);
        } catch (IOException ex) {
            Logger.severe(ex.getMessage(), ex);
        }
        if (resourcePack == null)
        {
            try {
                resourcePack = new ResourcePack(this, 1);
                // Add required resources
                Maze.createGraphics(resourcePack);
                Maze.createSounds(resourcePack);
                Pacman.createGraphics(resourcePack);
                Pacman.createSounds(resourcePack);
                Dot.createGraphics(resourcePack);
                PowerPellet.createGraphics(resourcePack);
                Ghost.createGraphics(resourcePack);
                PacmanMenu.createGraphics(resourcePack);
            } catch (Exception ex) {
                // Anything added before a failure stays in the static pack. Because the field is
                // then non-null, later games do not rebuild the pack.
                Logger.severe(ex.getMessage(), ex);
            }
        }
        addOption(GameOption.RESOURCE_PACK, resourcePack);
    }

    public void start()
    {
        getGamePlayer(0).playSound(getResourcePack().getSoundByName("pacman.beginning"));
    }

    @Override
    public void loop()
    {
        GamePlayer gamePlayer = getGamePlayer(0);
        GamePlayerState state = getPlayerState(gamePlayer);
        // Null means PacmanMenu removed its state after the start item was chosen, so the maze
        // takes over.
        if (state == null) {
            // Maze game
            getMaze().loop();
        } else {
            state.handle(gamePlayer);
        }
    }

    @Override
    public void onGameStart(GameStartEvent event)
    {
        setPlayerState(getGamePlayer(0), new PacmanMenu(this, getGamePlayer(0)));
        setMaze(new Maze(this, mapImage));
    }

    @Override
    public void onGameEnd(GameEndEvent event)
    {
    }

    @Override
    public void onPlayerLeave(GamePlayerLeaveEvent event)
    {
    }

    public Maze getMaze()
    {
        return maze;
    }

    public void setMaze(Maze maze)
    {
        this.maze = maze;
    }

    public static ResourcePack getResourcePack()
    {
        return resourcePack;
    }
}
