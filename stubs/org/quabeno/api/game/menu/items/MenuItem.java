/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.game.menu.items;

public class MenuItem
{
    private final String name;

    public MenuItem(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
