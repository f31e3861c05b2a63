/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

/**
 * The terminal has one font, a character a cell.
 */
public class ResourceFont
{
    private static final ResourceFont DEFAULT_FONT = new ResourceFont();

    public static ResourceFont getDefaultFont()
    {
        return DEFAULT_FONT;
    }
}
