/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game;

import org.quabeno.api.player.GamePlayer;

/**
 * While a player has a state, the game hands each of its ticks to it.
 */
public interface GamePlayerState
{
    void handle(GamePlayer gamePlayer);
}
