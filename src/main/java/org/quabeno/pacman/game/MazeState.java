/*
 * Phases a maze can be in: the menu or the intro.
 */
package org.quabeno.pacman.game;

public enum MazeState
{
    MENU, INTRO
}
