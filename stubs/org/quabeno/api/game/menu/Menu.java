/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.menu;

import java.util.ArrayList;
import java.util.List;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.GamePlayerState;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.player.GamePlayer;

/**
 * A player state that shows items; the first item is the selected one, since nothing here moves
 * the selection.
 */
public abstract class Menu implements GamePlayerState
{
    private final Game<?> game;
    private final List<MenuItem> items = new ArrayList<>();

    public Menu(Game<?> game, GamePlayer gamePlayer)
    {
        this.game = game;
    }

    public void addItem(MenuItem item)
    {
        items.add(item);
    }

    public List<MenuItem> getItems()
    {
        return items;
    }

    public Game<?> getGame()
    {
        return game;
    }

    /**
     * Called by the host when the player force-quits while this menu is shown.
     */
    public void onForceQuit(GamePlayer gamePlayer)
    {
    }
}
