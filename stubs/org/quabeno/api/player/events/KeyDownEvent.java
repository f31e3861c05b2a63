/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.player.events;

import org.quabeno.api.game.Game;

public class KeyDownEvent
{
    private final Game<?> game;
    private final Key key;

    public KeyDownEvent(Game<?> game, Key key)
    {
        this.game = game;
        this.key = key;
    }

    public Game<?> getGame()
    {
        return game;
    }

    public Key getKey()
    {
        return key;
    }

    public enum Key
    {
        UP, DOWN, LEFT, RIGHT, SPACE
    }
}
