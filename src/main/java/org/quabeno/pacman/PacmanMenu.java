/*
 * Start menu shown as player 0's state. Each tick, handle blinks the item text and draws the logo
 * and the items. Choosing the single item plays the opening sound and removes the state, so
 * PacmanGame.loop switches to the maze.
 */
package org.quabeno.pacman;

import java.io.IOException;

import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.resources.ResourceFont;
import org.quabeno.api.resources.ResourcePack;

public class PacmanMenu extends Menu
{
    private boolean selectedItemState = false;

    public PacmanMenu(PacmanGame game, GamePlayer gamePlayer) {
        super(game, gamePlayer);
        addItem(new SelectableMenuItem("> Press SPACEBAR to start <") {
            @Override
            public void onClick(GamePlayer gamePlayer) {
                ((PacmanGame) PacmanMenu.this.getGame()).start();
                // After this removal, getPlayerState returns null, which is the signal
                // PacmanGame.loop uses to run the maze.
                PacmanMenu.this.getGame().removePlayerState(gamePlayer);
            }
        });
    }

    public static void createGraphics(ResourcePack resourcePack) throws IOException
    {
        resourcePack.addImage("LOGO", PacmanGame.class.getResourceAsStream("/images/logo.png"));
    }

    public void onForceQuit(GamePlayer gamePlayer)
    {
        getGame().stop();
    }

    @Override
    public void handle(GamePlayer gamePlayer)
    {
        // This is a menu
        if (getGame().getTicks() % 4 == 0) {
            // The highlight flips on ticks divisible by 4, so one full blink cycle takes 8 ticks.
            selectedItemState = !selectedItemState;
        }
        CharacterCanvas canvas = (CharacterCanvas) getGame().getCanvas(gamePlayer);
        canvas.drawImage(6, 2, PacmanGame.getResourcePack().getImageByName("LOGO"));
        int i = 0;
        for (MenuItem item : getItems()) {
            // Each item goes one step further along the first coordinate, starting at 2. The
            // prefix is added only on highlighted ticks.
            canvas.writeString(2 + i, 10, (selectedItemState ? "&e" : "") + item.getName(), ResourceFont.getDefaultFont());
            i++;
        }
    }
}
