/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.menu.items;

import org.quabeno.api.player.GamePlayer;

/**
 * A menu item the player can click: the host clicks the menu's selected item on SPACE.
 */
public abstract class SelectableMenuItem extends MenuItem
{
    public SelectableMenuItem(String name)
    {
        super(name);
    }

    public abstract void onClick(GamePlayer gamePlayer);
}
