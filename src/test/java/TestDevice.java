/*
 * Prepares the tests' runtime once per JVM: MicroEmulator's J2SE device without a window, an
 * in-memory record store, the game's MIDlet and GameMain. It also launches the local platform
 * server as a child process shared by every test, and gives a polling wait and reflective access
 * to private fields. install and startServer are synchronized and guarded by a flag or field, so
 * repeated calls from several test classes reuse the same setup.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Installs MicroEmulator's J2SE device without a window, and an in-memory record store, for the
 * tests; starts the platform server's stand-in on a free port.
 */
final class TestDevice {

    private static boolean installed;
    private static Process server;
    private static String address;

    static synchronized void install() throws Exception {
        if (installed) {
            return;
        }
        // The flag is set before the setup runs, so if the setup throws, later calls return
        // without retrying.
        installed = true;
        EmulatorContext context = new EmulatorContext() {
            // NoUiDisplayComponent draws nowhere, which lets the device run with no window.
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources resolve against the test classpath, so game assets must be on it.
            public InputStream getResourceAsStream(String name) { return TestDevice.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, TestDevice.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // Saved records live in memory and vanish when the JVM exits, so each run starts with no
        // progress saved.
        final RecordStoreManager records = new MemoryRecordStoreManager();
        MicroEmulator emulator = new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return records; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String name) { return TestDevice.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        };
        records.init(emulator);
        MIDletBridge.setMicroEmulator(emulator);
        // The bridge must hold the emulator before the MIDlet is created and made current;
        // GameMain comes last so its construction finds both in place.
        MainMIDlet.instance = new MainMIDlet();
        MIDletBridge.setCurrentMIDlet(MainMIDlet.instance);
        GameMain.getInstance();
    }

    /** Starts stubs/PlatformServer.java once and points GameMain2 at it. */
    static synchronized void startServer() throws Exception {
        if (server == null) {
            int port;
            // Binding port 0 picks a free port, which is read and then released for the server to
            // bind.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The server is started from its source file with the same Java, so the tests must run
            // from the repository root.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/PlatformServer.java", String.valueOf(port)).redirectErrorStream(true).start();
            // Blocks until the server prints its startup line, so no request is sent before it
            // listens; errors are merged into this stream.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // The child process is destroyed when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            address = "http://127.0.0.1:" + port;
        }
        // Set on every call, not only the first, so tests that change these fields get them back.
        GameMain2.server = address;
        GameMain2.gameId = "tank";
    }

    /** Waits up to five seconds for the condition. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 polls 50 ms apart, five seconds in all; the final check reports failure if
        // the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue("waited five seconds", condition.getAsBoolean());
    }

    /** A private field of the first commit's classes, which the tests observe but the code keeps to itself. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field inherited from a
        // superclass is not found.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
