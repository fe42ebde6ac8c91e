import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The online platform: its canvas and pages, the waiting sign and messages over them, and its
 * HTTP requests to the server named by the JAD's Platform-Url.
 */
public final class GameMain2 implements ResultListener {

    static GameMain2 instance;
    static Config config;
    /** Whether the platform has a MIDlet to show its displayables with. */
    static boolean ready;
    static MIDlet midlet;
    static GameCanvas canvas;
    static String server;
    static String gameId;
    /** The first page shown since the platform was entered. */
    static Screen home;
    static boolean waiting;
    /** A message shown over the page until a key is pressed. */
    static String error;
    /** The message of the last response that saveResponse kept. */
    static String lastMessage;
    private static CommandScreen commandScreen;
    private static Displayable previous;
    private static StartLevelListener listener;

    /** The page on show. */
    Screen listPage;

    static void create() {
        instance = new GameMain2();
        config = new Config();
        canvas = new GameCanvas();
        commandScreen = new CommandScreen();
        // Typed text comes back to onResult.
        commandScreen.callback = instance;
    }

    /** A page load begins. */
    static void init() {
        showWaiting();
    }

    static void notifyLoaded() {
        hideWaiting();
    }

    static void showWaiting() {
        waiting = true;
    }

    static void hideWaiting() {
        waiting = false;
    }

    static void showError(String text) {
        error = text;
    }

    static void setScreen(Screen screen) {
        instance.listPage = screen;
    }

    static CommandScreen getCommandScreen() {
        return commandScreen;
    }

    /** Enters the platform on the recommendations page. */
    static void showRecommend(MIDlet midlet) {
        enter(midlet, null);
        new PageLoaderThread(instance, (byte) 8);
    }

    /** Enters the platform on its first page; the listener is told when the player leaves. */
    static void enterPlatform(MIDlet midlet, StartLevelListener listener) {
        enter(midlet, listener);
        new GameInitThread(instance).start();
    }

    private static void enter(MIDlet owner, StartLevelListener onExit) {
        // Created once; later visits reuse the same canvas and its loop thread.
        if (instance == null) {
            create();
        }
        midlet = owner;
        ready = true;
        listener = onExit;
        // Cleared so nothing from a previous visit is shown.
        home = null;
        error = null;
        instance.listPage = null;
        Display display = Display.getDisplay(owner);
        // Kept so exit can put it back.
        previous = display.getCurrent();
        display.setCurrent(canvas);
    }

    /** Puts back what the display showed before the platform. */
    static void exit() {
        // The display switches back before the listener is told.
        Display.getDisplay(midlet).setCurrent(previous);
        if (listener != null) {
            listener.onExit();
        }
    }

    /** The typed text goes into the text field that has the focus on the page on show. */
    public void onResult(CommandScreen screen, byte mode) {
        // Every visible menu whose focus is a TextField2 takes the typed text.
        Vector menus = listPage.items;
        for (int i = 0; i < menus.size(); i++) {
            Menu menu = (Menu) menus.elementAt(i);
            if (menu.visible && menu.getSelected() instanceof TextField2) {
                ((TextField2) menu.getSelected()).setText(screen.getTextField().getString());
            }
        }
    }

    static byte[] httpGet(String path) throws IOException {
        return request(path, null);
    }

    /** Posts params, a form-encoded string. */
    static byte[] httpPost(String path, String params) throws IOException {
        return request(path, params);
    }

    private static byte[] request(String path, String params) throws IOException {
        // path is appended to the server address as it is.
        HttpConnection connection = (HttpConnection) Connector.open(server + path);
        try {
            if (params != null) {
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                // The form is sent as UTF-8 bytes.
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200 throws, so callers never get an error body.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + path);
            }
            return readAll(connection.openInputStream());
        } finally {
            // Closed even when the request throws.
            connection.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        // Reads until the end of the stream, 512 bytes at a time.
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * The server's list: a line an entry, "label|title|params", the params "name,label,value"
     * separated by ";".
     */
    static Vector parseMenuList(InputStream in) throws IOException {
        Vector entries = new Vector();
        String[] lines = Util.split(new String(readAll(in), "UTF-8"), "\n");
        for (int i = 0; i < lines.length; i++) {
            String[] fields = Util.split(lines[i].trim(), "|");
            // Lines with fewer than three fields, such as a trailing blank line, are skipped.
            if (fields.length < 3) {
                continue;
            }
            ItemData entry = new ItemData();
            entry.label = fields[0];
            entry.title = fields[1];
            // An empty third field gives no params.
            String[] params = fields[2].length() == 0 ? new String[0] : Util.split(fields[2], ";");
            for (int j = 0; j < params.length; j++) {
                String[] parts = Util.split(params[j], ",");
                Param param = new Param();
                // Each param needs three comma-separated parts: name, label, value.
                param.name = parts[0];
                param.label = parts[1];
                param.value = parts[2];
                entry.params.addElement(param);
            }
            entries.addElement(entry);
        }
        return entries;
    }

    /** A response is its result code on the first line and its message after it; the message is kept. */
    static void saveResponse(String text) {
        int end = text.indexOf('\n');
        // e.g. "0\nSaved" keeps "Saved"; text with no newline is kept whole.
        lastMessage = end < 0 ? text : text.substring(end + 1).trim();
    }

    static String getResultCode(String text) {
        int end = text.indexOf('\n');
        // e.g. "0\nSaved" gives "0".
        return (end < 0 ? text : text.substring(0, end)).trim();
    }
}
