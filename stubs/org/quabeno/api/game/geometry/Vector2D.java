/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.geometry;

/**
 * A mutable vector: subtract and multiply change it and return it.
 */
public class Vector2D
{
    private float x;
    private float y;

    public Vector2D(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public int getPixelX()
    {
        return (int) Math.floor(x);
    }

    public int getPixelY()
    {
        return (int) Math.floor(y);
    }

    public Vector2D subtract(Vector2D vector)
    {
        x -= vector.x;
        y -= vector.y;
        return this;
    }

    public Vector2D multiply(float factor)
    {
        x *= factor;
        y *= factor;
        return this;
    }

    public Point2D toPoint()
    {
        return new Point2D(x, y);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Vector2D && ((Vector2D) other).x == x && ((Vector2D) other).y == y;
    }

    @Override
    public int hashCode()
    {
        return 31 * Float.hashCode(x + 0.0F) + Float.hashCode(y + 0.0F);
    }
}
