/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.graphics;

import java.awt.image.BufferedImage;

import org.quabeno.api.resources.ColorResource;
import org.quabeno.api.resources.ResourceFont;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.api.resources.ResourceImage;

/**
 * A grid of character cells with a title. A cell holds its character after any '&' colour codes
 * that it was written with; cells off the grid are ignored.
 */
public class CharacterCanvas
{
    private final String[][] cells;
    private String title = "";

    public CharacterCanvas(int width, int height)
    {
        cells = new String[height][width];
    }

    public void drawPixel(int x, int y, ResourceIcon icon)
    {
        setCell(x, y, icon.toString());
    }

    /**
     * The terminal draws no rotation.
     */
    public void drawPixel(int x, int y, ResourceIcon icon, int rotation)
    {
        drawPixel(x, y, icon);
    }

    /**
     * The one colour, TRANSPARENT, blanks the cell.
     */
    public void drawPixel(int x, int y, ColorResource color)
    {
        setCell(x, y, null);
    }

    /**
     * Each pixel of the image that is not fully transparent fills its cell.
     */
    public void drawImage(int x, int y, ResourceImage image)
    {
        BufferedImage pixels = image.getImage();
        for (int i = 0; i < pixels.getWidth(); i++) {
            for (int j = 0; j < pixels.getHeight(); j++) {
                if ((pixels.getRGB(i, j) >>> 24) != 0) setCell(x + i, y + j, "\u2588");
            }
        }
    }

    /**
     * One character a cell from (x, y) to the right; a colour code ('&' and its letter) takes no
     * cell and colours the characters after it.
     */
    public void writeString(int x, int y, String text, ResourceFont font)
    {
        String codes = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&' && i + 1 < text.length()) {
                codes += text.substring(i, i + 2);
                i++;
            } else {
                setCell(x++, y, codes + text.charAt(i));
            }
        }
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * The rows, one character a cell (a blank cell as a space), colour codes reset after each cell.
     */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (String[] row : cells) {
            for (String cell : row) {
                text.append(cell == null ? " " : cell.length() > 1 ? cell + "&r" : cell);
            }
            text.append('\n');
        }
        return text.toString();
    }

    private void setCell(int x, int y, String cell)
    {
        if (y >= 0 && y < cells.length && x >= 0 && x < cells[y].length) cells[y][x] = cell;
    }
}
