import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * A list page: its entries come from the server's list of that name. Picking an entry opens the
 * page that its "page" param names, or shows the entry's title as its text.
 */
public class MenuScreen extends Screen {

    Vector entries;
    Menu list;

    MenuScreen() {
        // keyMode 2 shows the select label beside back.
        keyMode = 2;
    }

    MenuScreen(String title, String name) {
        this();
        this.title = title;
        // entries and the list's rows share indices, and onAction relies on that.
        entries = loadList(name);
        list = buildList(entries);
        addMenu(list);
        list.visible = true;
        list.show();
    }

    /** The entries of the server's list; a list that can't be had fails the page's build. */
    static Vector loadList(String name) {
        try {
            return GameMain2.parseMenuList(new ByteArrayInputStream(GameMain2.httpGet("/op/games/"
                    + GameMain2.gameId + "/" + name + "/" + name + "_menu_list")));
        } catch (Exception e) {
            // Every failure, checked or not, leaves as one unchecked exception that names the
            // list.
            throw new RuntimeException("list " + name + ": " + e);
        }
    }

    final Form2 buildList(Vector entries) {
        Form2 menu = new Form2();
        menu.setBounds(x, y, width, height);
        menu.cyclic = true;
        menu.showCursor = false;
        for (int i = 0; i < entries.size(); i++) {
            MenuItem item = new MenuItem();
            item.leftPad = 6;
            item.topPad = item.bottomPad = 4;
            item.background = Util.menuBackground;
            item.parts.addElement(item.addText(((ItemData) entries.elementAt(i)).label, 0xffffff));
            ListItem row = new ListItem();
            row.width = width;
            row.setItem(item);
            menu.addItem(row);
        }
        return menu;
    }

    /** The entry's param of that name, or null. */
    static Param param(ItemData entry, String name) {
        // When names repeat, the first match wins.
        for (int i = 0; i < entry.params.size(); i++) {
            Param p = (Param) entry.params.elementAt(i);
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    public void update() {
        super.update();
        // Only the first visible menu gets the keys each frame.
        for (int i = 0; i < items.size(); i++) {
            Menu menu = (Menu) items.elementAt(i);
            if (menu.visible) {
                menu.update();
                return;
            }
        }
    }

    public void onAction(Object menu, int index) {
        if (menu != list) {
            return;
        }
        ItemData entry = (ItemData) entries.elementAt(index);
        Param page = param(entry, "page");
        if (page != null) {
            // The value has to be a number or parseInt throws; the byte cast keeps only the low 8
            // bits, so 300 becomes 44.
            new PageLoaderThread(GameMain2.instance, (byte) Integer.parseInt(page.value));
        } else {
            // An entry without a page param only shows its title.
            GameMain2.showError(entry.title);
        }
    }
}
