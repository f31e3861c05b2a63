/*
 * States of life and mouth animation that Pacman's move and draw switch on.
 */
package org.quabeno.pacman.game;

public enum PacmanState {
	PACMAN_DEATH,
	PACMAN_IDLE,
	PACMAN_MOUTH_OPEN,
	PACMAN_MOUTH_CLOSED,
	PACMAN_GAME_OVER;
	
}
