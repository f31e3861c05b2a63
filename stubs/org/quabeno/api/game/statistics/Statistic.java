/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.statistics;

public class Statistic
{
    private final int value;

    public Statistic(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
