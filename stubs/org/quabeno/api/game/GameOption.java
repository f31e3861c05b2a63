/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game;

public enum GameOption
{
    SCREEN_WIDTH, SCREEN_HEIGHT, TPS, RESOURCE_PACK
}
