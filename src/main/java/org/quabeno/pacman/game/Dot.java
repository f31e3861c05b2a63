/*
 * A stationary pellet. Each loop call draws the DOT icon at its pixel position on the maze's main
 * canvas, and createGraphics must have registered that icon in the shared pack before then.
 */
package org.quabeno.pacman.game;

import java.io.IOException;

import org.quabeno.api.game.geometry.Point2D;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.pacman.PacmanGame;

public class Dot
{
    private Point2D location = new Point2D(0.0F, 0.0F);

    public Dot(Point2D location)
    {
        setLocation(location);
    }

    public static void createGraphics(ResourcePack resourcePack) throws IOException
    {
        resourcePack.addIcon("DOT", PacmanGame.class.getResourceAsStream("/sprites/DOT.png"));
    }

    public void loop(Maze maze)
    {
        CharacterCanvas canvas = maze.getGame().getMainCanvas();
        draw(canvas);
    }

    private void draw(CharacterCanvas canvas)
    {
        // The icon is looked up by name on every draw, so the key must match the one added in
        // createGraphics.
        canvas.drawPixel(getLocation().getPixelX(), getLocation().getPixelY(), PacmanGame.getResourcePack().getIconByName("DOT"));
    }

    public Point2D getLocation()
    {
        return location;
    }

    public void setLocation(Point2D location)
    {
        this.location = location;
    }
}
