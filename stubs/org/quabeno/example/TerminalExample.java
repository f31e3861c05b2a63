/*
 * Example host, not part of the plug-in: it does the QuabeNo platform's part for one player in a
 * terminal, over the stand-in API in stubs/.
 */
package org.quabeno.example;

import java.io.IOException;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent.Key;
import org.quabeno.pacman.PacmanGame;

/**
 * Runs PacMan at its TPS option and shows its title, canvas and last sound after each tick. Keys,
 * read without Enter: w/a/s/d steer, space clicks the menu, q quits.
 */
public class TerminalExample
{
    private static final int[] ANSI = {30, 34, 32, 36, 31, 35, 33, 37, 90, 94, 92, 96, 91, 95, 93, 97, 1, 0};

    public static void main(String[] args) throws Exception
    {
        GamePlayer player = new GamePlayer();
        PacmanGame game = new PacmanGame(new QuabeNoPlugin());
        game.addPlayer(player);
        String header = PacmanGame.class.getAnnotation(GameName.class).value() + " "
                + PacmanGame.class.getAnnotation(GameVersion.class).value() + "\n"
                + PacmanGame.class.getAnnotation(GameControls.class).value() + "; SPACE starts, Q quits\n";

        // The terminal hands over each key as it is typed, without echo, until the program ends.
        stty("-icanon", "-echo", "min", "1");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stty("icanon", "echo")));
        Thread keys = new Thread(() -> {
            try {
                for (int c = System.in.read(); c != -1; c = System.in.read()) {
                    switch (Character.toLowerCase(c)) {
                        case 'w' -> game.pressKey(Key.UP);
                        case 'a' -> game.pressKey(Key.LEFT);
                        case 's' -> game.pressKey(Key.DOWN);
                        case 'd' -> game.pressKey(Key.RIGHT);
                        case ' ' -> game.pressKey(Key.SPACE);
                        case 'q' -> game.forceQuit();
                        default -> { }
                    }
                }
            } catch (IOException ex) {
                game.forceQuit();
            }
        });
        keys.setDaemon(true);
        keys.start();

        System.out.print("\033[2J");
        game.startGame();
        while (game.isRunning()) {
            game.tick();
            String frame = header + "\n" + game.getMainCanvas().getTitle() + "\n" + game.getMainCanvas()
                    + "Last sound: " + player.getLastSound() + "\n";
            System.out.print("\033[H" + ansi(frame).replace("\n", "\033[K\n") + "\033[J");
            System.out.flush();
            Thread.sleep(1000 / game.getOptionInt(GameOption.TPS));
        }
        System.exit(0);
    }

    /**
     * Turns the '&' colour codes (0-9, a-f, l bold, r reset) into ANSI escapes.
     */
    private static String ansi(String text)
    {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int code = text.charAt(i) == '&' && i + 1 < text.length() ? "0123456789abcdeflr".indexOf(text.charAt(i + 1)) : -1;
            if (code < 0) {
                out.append(text.charAt(i));
            } else {
                out.append("\033[").append(ANSI[code]).append('m');
                i++;
            }
        }
        return out.append("\033[0m").toString();
    }

    private static void stty(String... settings)
    {
        String[] command = new String[settings.length + 1];
        command[0] = "stty";
        System.arraycopy(settings, 0, command, 1, settings.length);
        try {
            new ProcessBuilder(command).redirectInput(ProcessBuilder.Redirect.INHERIT).start().waitFor();
        } catch (IOException | InterruptedException ex) {
            // Not a terminal: keys then arrive a line at a time.
        }
    }
}
