import java.util.Vector;

import javax.microedition.lcdui.Font;

/** The platform's shared fonts and colours, and small text helpers. */
public final class Util {

    static Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /** The font of a list entry's label. */
    static Font menuImage = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static int menuBackground = 0x1a3a5a;

    private Util() {
    }

    static void log(String text) {
        System.out.println(text);
    }

    /** Splits at each separator; empty parts, the last one too, are kept. */
    static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + separator.length()) {
            parts.addElement(text.substring(start, end));
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
