import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A label over an input box; its text is typed through CommandScreen. */
public final class TextField2 extends Component {

    String label;
    /** What the field holds before anything is typed. */
    String inputText = "";
    private int maxWidth;

    TextField2(String label, Font font, int width) {
        this.label = label;
        this.font = font;
        this.width = width;
        maxWidth = width;
    }

    final void setText(String text) {
        this.text = text;
    }

    /** The widest text the box shows; the end of a longer text is shown. */
    final void setMaxWidth(int width) {
        maxWidth = width;
    }

    int rowHeight() {
        // Label line, 2 px gap, a box h + 3 high and 1 px spare: 2h + 6.
        return font.getHeight() * 2 + 6;
    }

    void paint(Graphics g, boolean focused) {
        int boxTop = y + font.getHeight() + 2;
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(label, x, y, Graphics.LEFT | Graphics.TOP);
        g.drawRect(x, boxTop, width, font.getHeight() + 3);
        if (focused) {
            g.setColor(0xdddd00);
            g.drawRect(x + 1, boxTop + 1, width - 2, font.getHeight() + 1);
        }
        // Null text is drawn as empty.
        String shown = text == null ? "" : text;
        // Leading characters are dropped until the text fits, so its end stays visible; at worst
        // it ends empty.
        while (font.stringWidth(shown) > maxWidth) {
            shown = shown.substring(1);
        }
        g.drawString(shown, x + 3, boxTop + 2, Graphics.LEFT | Graphics.TOP);
    }
}
