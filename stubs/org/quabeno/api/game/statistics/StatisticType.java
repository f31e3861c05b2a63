/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.statistics;

public enum StatisticType
{
    BEST_SCORE
}
