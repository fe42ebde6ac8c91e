import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** The platform's shared fonts and colours, and small text helpers. */
public final class Util {

    static Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /** The font of a list entry's label. */
    static Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static int menuBackground = 0x1a3a5a;

    private Util() {
    }

    static void log(String text) {
        System.out.println(text);
    }

    /** Form-encodes a value: its UTF-8 bytes as %XX, all but letters, digits and "-_.*". */
    static String urlEncode(String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff keeps the bytes in 0–255, so UTF-8 bytes above 127 become %XX: "é" is %C3%A9.
            char c = (char) (bytes[i] & 0xff);
            // A space becomes %20, not +.
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-_.*".indexOf(c) >= 0) {
                encoded.append(c);
            } else {
                encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return encoded.toString();
    }

    /** Splits at each separator; empty parts, the last one too, are kept. */
    static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        // split("a,,b,", ",") gives "a", "", "b", "".
        for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + separator.length()) {
            parts.addElement(text.substring(start, end));
        }
        // This is the rest after the last separator, even if empty; an empty text gives one empty
        // part.
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
