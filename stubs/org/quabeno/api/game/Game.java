/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.game.events.GameEndEvent;
import org.quabeno.api.game.events.GamePlayerLeaveEvent;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent;

/**
 * A game on a canvas of type C. The host adds the players, calls startGame(), then tick() at the
 * game's TPS option until the game stops; keys handed in from any thread wait for the next tick.
 */
public abstract class Game<C>
{
    private final Map<GameOption, Object> options = new EnumMap<>(GameOption.class);
    private final List<GamePlayer> players = new ArrayList<>();
    private final Map<GamePlayer, GamePlayerState> playerStates = new HashMap<>();
    private final List<KeyDownListener> keyPressListeners = new ArrayList<>();
    private final Queue<Runnable> input = new ConcurrentLinkedQueue<>();
    private C mainCanvas = null;
    private long ticks = 0;
    private boolean running = false;

    public Game(QuabeNoPlugin plugin)
    {
    }

    public abstract void loop();

    public abstract void onGameStart(GameStartEvent event);

    public abstract void onGameEnd(GameEndEvent event);

    public abstract void onPlayerLeave(GamePlayerLeaveEvent event);

    public void addOption(GameOption option, Object value)
    {
        options.put(option, value);
    }

    public int getOptionInt(GameOption option)
    {
        return (Integer) options.get(option);
    }

    public GamePlayer getGamePlayer(int index)
    {
        return players.get(index);
    }

    public List<GamePlayer> getPlayers()
    {
        return players;
    }

    public GamePlayerState getPlayerState(GamePlayer gamePlayer)
    {
        return playerStates.get(gamePlayer);
    }

    public void setPlayerState(GamePlayer gamePlayer, GamePlayerState state)
    {
        playerStates.put(gamePlayer, state);
    }

    public void removePlayerState(GamePlayer gamePlayer)
    {
        playerStates.remove(gamePlayer);
    }

    /**
     * The one canvas, of the screen options' size, made when first asked for; every player sees it.
     */
    @SuppressWarnings("unchecked")
    public C getMainCanvas()
    {
        if (mainCanvas == null) {
            mainCanvas = (C) new CharacterCanvas(getOptionInt(GameOption.SCREEN_WIDTH), getOptionInt(GameOption.SCREEN_HEIGHT));
        }
        return mainCanvas;
    }

    public C getCanvas(GamePlayer gamePlayer)
    {
        return getMainCanvas();
    }

    public long getTicks()
    {
        return ticks;
    }

    public void stop()
    {
        running = false;
        onGameEnd(new GameEndEvent());
    }

    public void severe(String message)
    {
        System.err.println("[SEVERE] " + message);
    }

    public void warning(String message)
    {
        System.err.println("[WARNING] " + message);
    }

    public void addKeyPressListener(KeyDownListener listener)
    {
        keyPressListeners.add(listener);
    }

    // Host side: what the platform does with the game.

    public void addPlayer(GamePlayer gamePlayer)
    {
        players.add(gamePlayer);
    }

    public void startGame()
    {
        running = true;
        onGameStart(new GameStartEvent());
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * Hands in the input waiting since the last tick, runs the game's loop and counts the tick.
     */
    public void tick()
    {
        for (Runnable event = input.poll(); event != null; event = input.poll()) {
            event.run();
        }
        loop();
        ticks++;
    }

    /**
     * SPACE clicks the selected item of the menu that player 0 is shown; any other key, or SPACE
     * with no menu shown, goes to the key listeners.
     */
    public void pressKey(KeyDownEvent.Key key)
    {
        input.add(() -> {
            GamePlayer gamePlayer = getGamePlayer(0);
            if (key == KeyDownEvent.Key.SPACE && getPlayerState(gamePlayer) instanceof Menu) {
                ((SelectableMenuItem) ((Menu) getPlayerState(gamePlayer)).getItems().get(0)).onClick(gamePlayer);
                return;
            }
            for (KeyDownListener listener : keyPressListeners) {
                listener.onKeyDown(new KeyDownEvent(this, key));
            }
        });
    }

    /**
     * The player quits: a menu shown to player 0 is told, otherwise the game stops.
     */
    public void forceQuit()
    {
        input.add(() -> {
            GamePlayer gamePlayer = getGamePlayer(0);
            if (getPlayerState(gamePlayer) instanceof Menu) {
                ((Menu) getPlayerState(gamePlayer)).onForceQuit(gamePlayer);
            } else {
                stop();
            }
        });
    }

    public interface KeyDownListener
    {
        void onKeyDown(KeyDownEvent event);
    }
}
