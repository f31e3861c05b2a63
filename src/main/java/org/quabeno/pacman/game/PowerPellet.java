/*
 * A power pellet at one maze cell that blinks on and off. It carries the fleeing duration that
 * Pacman passes to every ghost when the pellet is eaten.
 */
package org.quabeno.pacman.game;

import java.io.IOException;

import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ColorResource;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

public class PowerPellet {
	private Point2D location = new Point2D(0.0F, 0.0F);
	/**
	 * Fleeing time handed to each ghost through setFleeing when this pellet is eaten.
	 */
	private int duration = 125;
	private final int ANIMATION_TICK = 3;
	private boolean animationState = false;
	
	public PowerPellet(Point2D location){
		setLocation(location);
	}
	
	public static void createGraphics(ResourcePack resourcePack) throws IOException {
		resourcePack.addIcon("POWERPELLET", PacmanGame.class.getResourceAsStream("/sprites/POWERPELLET.png"));
	}
	
	public void loop(Maze maze){
		CharacterCanvas canvas = maze.getGame().getMainCanvas();
		draw(canvas, maze.getGame().getTicks());
	}
	
	/**
	 * Visibility flips on ticks divisible by 3, for example on at 3 and off at 6. The hidden phase
	 * paints the cell transparent instead of skipping it.
	 */
	private void draw(CharacterCanvas canvas, long ticks){
		if(ticks % ANIMATION_TICK == 0){
			animationState = !animationState;
		}
		if(animationState){
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("POWERPELLET"));
		}
		else{
			canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), ColorResource.TRANSPARENT);
		}
	}
	
	public Point2D getLocation() {
		return location;
	}

	public void setLocation(Point2D location) {
		this.location = location;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
