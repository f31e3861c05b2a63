/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.quabeno.api.game.Game;

/**
 * Reads each icon, image and sound it is handed, failing at once on a missing or unreadable one,
 * and finds it again by name.
 */
public class ResourcePack
{
    private final Map<String, ResourceIcon> icons = new HashMap<>();
    private final Map<String, ResourceImage> images = new HashMap<>();
    private final Map<String, ResourceSound> sounds = new HashMap<>();

    public ResourcePack(Game<?> game, int version)
    {
    }

    public void addIcon(String name, InputStream stream) throws IOException
    {
        addIcon(name, stream, false);
    }

    /**
     * The terminal draws no rotation, so rotatable changes nothing here.
     */
    public void addIcon(String name, InputStream stream, boolean rotatable) throws IOException
    {
        readImage(name, stream);
        icons.put(name, new ResourceIcon(name));
    }

    public void addImage(String name, InputStream stream) throws IOException
    {
        images.put(name, new ResourceImage(readImage(name, stream)));
    }

    public void addSound(String name, InputStream stream)
    {
        try (InputStream in = Objects.requireNonNull(stream, "Missing sound " + name)) {
            in.readAllBytes();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        sounds.put(name, new ResourceSound(name));
    }

    private static BufferedImage readImage(String name, InputStream stream) throws IOException
    {
        try (InputStream in = Objects.requireNonNull(stream, "Missing image " + name)) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) throw new IOException("Not an image: " + name);
            return image;
        }
    }

    public ResourceIcon getIconByName(String name)
    {
        return icons.get(name);
    }

    public ResourceImage getImageByName(String name)
    {
        return images.get(name);
    }

    public ResourceSound getSoundByName(String name)
    {
        return sounds.get(name);
    }
}
