// Stand-in for Minecraft's TextRenderer (class_327): a fixed-advance font, every character 6 pixels wide.
package net.minecraft;

public class class_327 {
    public static final int ADVANCE = 6;
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : ADVANCE * text.codePointCount(0, text.length());
    }

    /** getWidth of a Text */
    public int method_27525(class_2561 text) {
        return text == null ? 0 : method_1727(text.getString());
    }

    /** trimToWidth: the longest prefix whose width is <= width */
    public String method_27523(String text, int width) {
        if (text == null) return "";
        int n = Math.max(0, Math.min(width / ADVANCE, text.codePointCount(0, text.length())));
        return text.substring(0, text.offsetByCodePoints(0, n));
    }
}
