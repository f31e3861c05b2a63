/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;

public class ResourceImage
{
    private final BufferedImage image;

    public ResourceImage(BufferedImage image)
    {
        this.image = image;
    }

    public BufferedImage getImage()
    {
        return image;
    }
}
