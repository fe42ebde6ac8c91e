import javax.microedition.lcdui.Graphics;

/** A row of a list: holds the MenuItem it shows. */
public final class ListItem extends Component {

    private MenuItem item;

    ListItem() {
        focusable = true;
    }

    final void setItem(MenuItem item) {
        this.item = item;
    }

    int rowHeight() {
        // setItem must be called before the row is laid out or painted.
        return item.rowHeight();
    }

    void paint(Graphics g, boolean focused) {
        // Placed at this row on every paint, since the item draws at its own position.
        item.x = x;
        item.y = y;
        item.width = width;
        item.changeState(focused ? 1 : 0);
        item.paint(g, focused);
    }
}
