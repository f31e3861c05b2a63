/*
 * A floating score label created when Pacman eats a ghost and handed to the Maze as its points
 * display. Each loop call draws the icon at its cell, and once its own tick count passes 20 it
 * clears that display from the Maze.
 */
package org.quabeno.pacman.game;

import java.io.IOException;

import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

public class Points {
	private Point2D location;
	private int points = 0;
	/**
	 * Counts loop calls, not game ticks.
	 */
	private int ticks = 0;
	
	public Points(Point2D location, int points){
		this.points = points;
		this.location = location;
	}
	
	public static void createGraphics(ResourcePack resourcePack) throws IOException {
		resourcePack.addIcon("POINTS_200", PacmanGame.class.getResourceAsStream("/sprites/POINTS_200.png"), false);
		resourcePack.addIcon("POINTS_400", PacmanGame.class.getResourceAsStream("/sprites/POINTS_400.png"), false);
		resourcePack.addIcon("POINTS_800", PacmanGame.class.getResourceAsStream("/sprites/POINTS_800.png"), false);
		resourcePack.addIcon("POINTS_1600", PacmanGame.class.getResourceAsStream("/sprites/POINTS_1600.png"), false);
	}
	
	public void loop(Maze maze){
		ticks++;
		CharacterCanvas canvas = maze.getGame().getMainCanvas();
		canvas.drawPixel(location.getPixelX(), location.getPixelY(), getPointsIcon());
		// The label is drawn on 21 calls: the 21st call still draws, then 21 > 20 clears the
		// display.
		if(ticks > 20){
			maze.setPointsDisplay(null);
		}
	}
	
	public ResourceIcon getPointsIcon(){
		// Only 200, 400, 800 and 1600 have icons, matching Pacman's ghost scores; any other value
		// gives null.
		switch(points){
			case 200:
				return PacmanGame.getResourcePack().getIconByName("POINTS_200");
			case 400:
				return PacmanGame.getResourcePack().getIconByName("POINTS_400");
			case 800:
				return PacmanGame.getResourcePack().getIconByName("POINTS_800");
			case 1600:
				return PacmanGame.getResourcePack().getIconByName("POINTS_1600");
			default:
				return null;
		}
	}

	public Point2D getLocation() {
		return location;
	}

	public void setLocation(Point2D location) {
		this.location = location;
	}
}
