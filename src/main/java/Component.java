import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The platform's widget base: a line of text at x, y. */
public class Component {

    int x, y, width;
    String text;
    /**
     * The shared menu font unless a subclass sets its own.
     */
    Font font = Util.menuFont;
    int color = 0xffffff;
    boolean visible = true;
    /** Whether a Menu's focus stops on it. */
    boolean focusable;

    int rowHeight() {
        // No padding: a plain line is exactly one font height.
        return font.getHeight();
    }

    void paint(Graphics g, boolean focused) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
