/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.statistics.Statistic;
import org.quabeno.api.game.statistics.StatisticType;
import org.quabeno.api.resources.ResourceSound;

/**
 * A player; its statistics are kept in memory, per game class, and it remembers the last sound it
 * was played so the host can show it.
 */
public class GamePlayer
{
    private final Map<List<Object>, Integer> statistics = new HashMap<>();
    private ResourceSound lastSound = null;

    public void playSound(ResourceSound sound)
    {
        lastSound = sound;
    }

    public ResourceSound getLastSound()
    {
        return lastSound;
    }

    public Statistic getStatistic(Game<?> game, StatisticType type)
    {
        return new Statistic(statistics.getOrDefault(List.of(game.getClass(), type), 0));
    }

    public void storeStatistic(Game<?> game, StatisticType type, int value)
    {
        statistics.put(List.of(game.getClass(), type), value);
    }
}
