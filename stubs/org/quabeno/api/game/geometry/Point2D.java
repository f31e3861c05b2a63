/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.geometry;

/**
 * A point on the canvas grid; equal coordinates make equal points, so points serve as map keys.
 */
public class Point2D
{
    private float x;
    private float y;

    public Point2D(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public Point2D(Point2D point)
    {
        this(point.x, point.y);
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public int getPixelX()
    {
        return (int) Math.floor(x);
    }

    public int getPixelY()
    {
        return (int) Math.floor(y);
    }

    /**
     * Moves this point by the vector and returns it.
     */
    public Point2D applyVector(Vector2D vector)
    {
        x += vector.getX();
        y += vector.getY();
        return this;
    }

    public Vector2D toVector()
    {
        return new Vector2D(x, y);
    }

    public double distance(Point2D point)
    {
        return Math.hypot(point.x - x, point.y - y);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Point2D && ((Point2D) other).x == x && ((Point2D) other).y == y;
    }

    @Override
    public int hashCode()
    {
        // Adding 0 turns -0 into 0, which equals() counts as the same coordinate.
        return 31 * Float.hashCode(x + 0.0F) + Float.hashCode(y + 0.0F);
    }
}
