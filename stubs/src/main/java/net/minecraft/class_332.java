// Stand-in for Minecraft's DrawContext (class_332): paints into a BufferedImage so a screen can be saved as PNG.
package net.minecraft;

import java.awt.*;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    private static Font font;
    private final BufferedImage image;
    private final int scale;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    /** Where widgets and texts ended up, in screen GUI coordinates. */
    public final List<String> notes = new ArrayList<>();

    public class_332(int width, int height, int scale) {
        this.scale = scale;
        this.image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() {
        return image;
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    private Graphics2D g() {
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        if (!scissors.isEmpty()) g.clip(scissors.peek());
        g.transform(matrices.peek());
        return g;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = g();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** enableScissor, in screen coordinates; intersects with the enclosing one */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        if (r.width < 0 || r.height < 0) r = new Rectangle(r.x, r.y, 0, 0);
        scissors.push(r);
    }

    /** disableScissor */
    public void method_44380() {
        // Does nothing when no scissor is active, where Minecraft throws an IllegalStateException
        // for a scissor stack underflow.
        if (!scissors.isEmpty()) scissors.pop();
    }

    /** Host hook: record where a widget is on screen. */
    public void noteWidget(String label, int x, int y, int width, int height) {
        Rectangle r = onScreen(x, y, width, height);
        notes.add("widget '" + label + "' at " + r.x + "," + r.y + " size " + r.width + "x" + r.height);
    }

    private Rectangle onScreen(int x, int y, int w, int h) {
        Rectangle2D b = matrices.peek().createTransformedShape(new Rectangle(x, y, w, h)).getBounds2D();
        int x0 = (int) Math.round(b.getMinX()), y0 = (int) Math.round(b.getMinY());
        return new Rectangle(x0, y0, (int) Math.round(b.getMaxX()) - x0, (int) Math.round(b.getMaxY()) - y0);
    }

    /** drawText */
    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        if (text == null) text = "";
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int w = tr.method_1727(text);
        Rectangle r = onScreen(x, y, w, tr.field_2000);
        if (!text.isEmpty() && (scissors.isEmpty() || r.intersects(scissors.peek())))
            notes.add("text '" + text + "' at " + r.x + "," + r.y);
        if (shadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | ((color >> 2) & 0x3F3F3F));
        glyphs(text, x, y, color);
        return x + w + (shadow ? 1 : 0);
    }

    /** drawTextWithShadow */
    public int method_25303(class_327 tr, String text, int x, int y, int color) {
        return method_51433(tr, text, x, y, color, true);
    }

    public int method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        return method_51433(tr, text == null ? "" : text.getString(), x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        String s = text == null ? "" : text.getString();
        method_51433(tr, s, centerX - tr.method_1727(s) / 2, y, color, true);
    }

    private static synchronized Font font() {
        if (font == null) {
            try {
                font = Font.createFont(Font.TRUETYPE_FONT,
                        new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf")).deriveFont(9.5f);
            } catch (Exception e) {
                font = new Font(Font.MONOSPACED, Font.PLAIN, 9);
            }
        }
        return font;
    }

    /** One glyph per 6-pixel cell, baseline at y + 7. */
    private void glyphs(String s, int x, int y, int color) {
        if (s.isEmpty()) return;
        Graphics2D g = g();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(font());
        g.setColor(new Color(color, true));
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1), x += class_327.ADVANCE) {
            String ch = new String(Character.toChars(s.codePointAt(i)));
            g.drawString(ch, x + (class_327.ADVANCE - fm.stringWidth(ch)) / 2f, y + 7f);
        }
        g.dispose();
    }

    private static String itemId(class_1799 stack) {
        return stack.method_7909().method_40131().method_40237().method_29177().toString();
    }

    private static String itemName(class_1799 stack) {
        return stack.method_7964().getString();
    }

    /** drawItem: a placeholder square with the first letter of the item's name */
    public void method_51427(class_1799 stack, int x, int y) {
        // Minecraft renders the item's model here rather than a colored square.
        if (stack == null || stack.method_7960()) return;
        int rgb = Color.HSBtoRGB((itemId(stack).hashCode() * 0x9E3779B1 >>> 16) / 65536f, 0.6f, 0.75f);
        method_25294(x, y, x + 16, y + 16, rgb | 0xFF000000);
        method_49601(x, y, 16, 16, 0xFF000000 | ((rgb >> 1) & 0x7F7F7F));
        String name = itemName(stack).trim();
        if (!name.isEmpty()) {
            String letter = new String(Character.toChars(Character.toUpperCase(name.codePointAt(0))));
            glyphs(letter, x + 6, y + 5, 0xFF3F3F3F);
            glyphs(letter, x + 5, y + 4, 0xFFFFFFFF);
        }
    }

    /** drawItemInSlot: the stack count at the slot's bottom-right */
    public void method_51431(class_327 tr, class_1799 stack, int x, int y) {
        // Draws only the count, unlike Minecraft, which also draws the durability bar and the
        // cooldown overlay.
        if (stack == null || stack.method_7960() || stack.method_7947() <= 1) return;
        String count = String.valueOf(stack.method_7947());
        method_51433(tr, count, x + 17 - tr.method_1727(count), y + 9, 0xFFFFFFFF, true);
    }

    /** drawItemTooltip: one line with the item's name in a dark box */
    public void method_51446(class_327 tr, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        // Only the name is drawn, where Minecraft draws every line of the stack's tooltip on its
        // gradient background.
        String name = itemName(stack);
        int tx = x + 12, ty = y - 12, w = tr.method_1727(name);
        method_25294(tx - 3, ty - 3, tx + w + 3, ty + 11, 0xF0100010);
        method_49601(tx - 3, ty - 3, w + 6, 14, 0x505000FF);
        method_51433(tr, name, tx, ty, 0xFFFFFFFF, true);
    }
}
