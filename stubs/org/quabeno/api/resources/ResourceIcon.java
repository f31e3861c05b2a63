/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

/**
 * An icon as one character of text. The terminal has no sprites, so the character comes from the
 * icon's name: walls '#', the cage door '-', a dot '.', a power pellet 'o', Pacman 'C' (mouth
 * closed 'O', dying '*'), a ghost by its colour's initial, frightened 'w' (flashing 'W'), dead '"',
 * ghost points by their first digit.
 */
public class ResourceIcon
{
    private final char character;

    public ResourceIcon(String name)
    {
        character = characterOf(name);
    }

    private static char characterOf(String name)
    {
        if (name.startsWith("WALL")) return '#';
        if (name.startsWith("PACMAN_DEATH")) return '*';
        if (name.startsWith("PACMAN")) return name.equals("PACMAN_MOVE2") ? 'O' : 'C';
        if (name.startsWith("GHOST_DEAD")) return '"';
        if (name.startsWith("GHOST_FLEEING_FLASH")) return name.charAt(19) == '1' ? 'w' : 'W';
        if (name.startsWith("GHOST_") || name.startsWith("POINTS_")) return name.charAt(name.indexOf('_') + 1);
        switch (name) {
            case "CAGE":
                return '-';
            case "DOT":
                return '.';
            case "POWERPELLET":
                return 'o';
            default:
                return '?';
        }
    }

    @Override
    public String toString()
    {
        return String.valueOf(character);
    }
}
