/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.events;

public class GameStartEvent
{
}
