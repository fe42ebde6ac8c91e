/*
 * Draws its label centred in a filled box, yellow with black text when focused and blue with white
 * text otherwise, and a Menu's focus stops on it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A framed label that a Menu's focus stops on. */
public final class Button extends Component {

    Button(String label, Font font) {
        text = label;
        this.font = font;
        // Six pixels of padding on each side of the label.
        width = font.stringWidth(label) + 12;
        focusable = true;
    }

    int rowHeight() {
        return font.getHeight() + 6;
    }

    void paint(Graphics g, boolean focused) {
        g.setColor(focused ? 0xdddd00 : 0x2a5a8a);
        g.fillRect(x, y, width, rowHeight());
        g.setColor(focused ? 0 : 0xffffff);
        g.setFont(font);
        g.drawString(text, x + width / 2, y + 3, Graphics.HCENTER | Graphics.TOP);
    }
}
