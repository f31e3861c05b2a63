/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

public class ResourceSound
{
    private final String name;

    public ResourceSound(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
