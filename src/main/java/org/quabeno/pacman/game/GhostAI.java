/*
 * Strategy that a ghost runs on its chase or scatter movement ticks.
 */
package org.quabeno.pacman.game;

public interface GhostAI
{

    void onTick(Ghost ghost, Maze maze);

}
