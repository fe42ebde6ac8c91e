import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A list row's content: its text parts on a background, padded. */
public final class MenuItem extends Component {

    int leftPad, topPad, rightPad, bottomPad;
    int background;
    /** The parts drawn, left to right. */
    Vector parts = new Vector();
    /** Every text part made by addText. */
    Vector texts = new Vector();
    /** 1 while the row has the focus. */
    private int state;

    final void changeState(int state) {
        this.state = state;
    }

    /**
     * This adds the part to texts only; the caller puts it into parts to have it drawn.
     */
    final Component addText(String text, int color) {
        Component part = new Component();
        part.text = text;
        part.color = color;
        texts.addElement(part);
        return part;
    }

    int rowHeight() {
        int tallest = 0;
        for (int i = 0; i < parts.size(); i++) {
            tallest = Math.max(tallest, ((Component) parts.elementAt(i)).rowHeight());
        }
        // The height follows the tallest part; with no parts the item is topPad + bottomPad high.
        return topPad + tallest + bottomPad;
    }

    void paint(Graphics g, boolean focused) {
        // The focus colour replaces the background only while state is 1.
        g.setColor(state == 1 ? 0x3a7ab0 : background);
        g.fillRect(x, y, width, rowHeight() - 1);
        int left = x + leftPad;
        for (int i = 0; i < parts.size(); i++) {
            Component part = (Component) parts.elementAt(i);
            part.x = left;
            part.y = y + topPad;
            part.paint(g, focused);
            // Each part starts where the last one's text width plus rightPad ends, so every part
            // needs a font and text.
            left += part.font.stringWidth(part.text) + rightPad;
        }
    }
}
