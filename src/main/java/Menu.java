import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Rows of components in a box, one of them focused. Up and down move the focus over the
 * focusable ones; fire or the left soft key hands the focused row to the page's onAction.
 */
public class Menu extends Component {

    Screen owner;
    private Vector items = new Vector();
    /** Components that share the row of the one added before them. */
    private Vector secondary = new Vector();
    int height;
    int selectedIndex;
    int bottomPad;
    int rowGap = 2;
    boolean showCursor = true;
    boolean cyclic;
    /** The first row drawn, so that the focused row stays in the box. */
    private int top;

    final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    final void setWidth(int width) {
        this.width = width;
    }

    /** A new row, centred. */
    final void addComponent(Component c) {
        // Centred on the menu's current x and width, so setBounds has to come before rows are
        // added.
        c.x = x + (width - c.width) / 2;
        items.addElement(c);
    }

    final void addFocusable(Component c) {
        // This only marks the component; addComponent or addSecondary still has to add it as a
        // row.
        c.focusable = true;
    }

    /** Beside the last row, in its right half. */
    final void addSecondary(Component c) {
        // In layout, a secondary takes the y of the element added just before it.
        c.x = x + width / 2;
        items.addElement(c);
        secondary.addElement(c);
    }

    final void addItem(ListItem item) {
        addComponent(item);
    }

    final Component getSelected() {
        // Null on an empty menu; otherwise selectedIndex has to be in range.
        return items.isEmpty() ? null : (Component) items.elementAt(selectedIndex);
    }

    final void changeState(int index) {
        selectedIndex = index;
    }

    final void show() {
        visible = true;
        top = 0;
        // Starting at -1 lets move(1) look from row 0. With no focusable row, row 0 is selected
        // anyway.
        selectedIndex = -1;
        move(1);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    final void update() {
        switch (Keys.lastKey) {
        case Canvas.UP:
            move(-1);
            break;
        case Canvas.DOWN:
            move(1);
            break;
        case Canvas.FIRE:
        case Keys.LEFT_SOFT:
            // onAction always gets an index into items, so an empty menu sends nothing.
            if (!items.isEmpty()) {
                owner.onAction(this, selectedIndex);
            }
            break;
        }
    }

    /** To the next focusable row in the step's direction, round the ends when cyclic. */
    private void move(int step) {
        int index = selectedIndex;
        // At most size() steps, so a menu with no focusable row can't loop forever.
        for (int tries = items.size(); tries > 0; tries--) {
            index += step;
            if (index < 0 || index >= items.size()) {
                if (!cyclic) {
                    // When not cyclic, the selection stays where it was at either end.
                    return;
                }
                // Stepping -1 from row 0 wraps to the last row, and stepping past the last row
                // wraps to 0.
                index = index < 0 ? items.size() - 1 : 0;
            }
            if (((Component) items.elementAt(index)).focusable) {
                selectedIndex = index;
                return;
            }
        }
    }

    /** Lays the rows out from the first one drawn; returns the bottom of the focused row. */
    private int layout() {
        int rowTop = y;
        int focusBottom = y;
        for (int i = top; i < items.size(); i++) {
            Component c = (Component) items.elementAt(i);
            // A secondary drawn as the first row gets a row of its own, since the row it shares is
            // above top.
            if (secondary.contains(c) && i > top) {
                c.y = ((Component) items.elementAt(i - 1)).y;
            } else {
                c.y = rowTop;
                rowTop += c.rowHeight() + rowGap;
            }
            if (i == selectedIndex) {
                focusBottom = c.y + c.rowHeight();
            }
        }
        return focusBottom;
    }

    final void paint(Graphics g) {
        // First scroll up to the focused row. Then go down one row at a time until its bottom fits
        // above bottomPad. Example: rows 20 high with gap 2 in a 100 px box, row 5 focused: top 1
        // puts its bottom at 108, top 2 at 86, so top ends at 2.
        if (selectedIndex < top) {
            top = selectedIndex;
        }
        while (layout() > y + height - bottomPad && top < selectedIndex) {
            top++;
        }
        // Rows past the box are still painted and the clip hides them.
        g.setClip(x, y, width, height);
        for (int i = top; i < items.size(); i++) {
            Component c = (Component) items.elementAt(i);
            c.paint(g, i == selectedIndex);
            if (showCursor && i == selectedIndex) {
                g.setColor(0xdddd00);
                g.drawString(">", x + 1, c.y, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The full-screen clip is restored for whatever paints after.
        g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
    }
}
