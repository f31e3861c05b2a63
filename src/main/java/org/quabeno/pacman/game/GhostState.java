/*
 * Ghost modes. Ghost.move picks the speed and movement rule for each mode.
 */
package org.quabeno.pacman.game;

public enum  GhostState
{
    CHASE, SCATTER, FRIGHTENED, DEAD
}
