/*
 * A 20-pixel slot widget that draws a bevelled border and one item stack. On click it plays the
 * button sound at quarter volume and then passes its own stack to a PressAction callback.
 * StorageScreen creates one per stored item and draws and hit-tests it in unscrolled content
 * coordinates.
 */
package net.ralledor.novashop.shop.gui;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_6382;

public class StorageItemWidget extends class_339 {
    private final class_1799 itemStack;
    private final class_310 client;
    private final PressAction onPress;
    private boolean isHoveringOverItemIcon = false;

    public StorageItemWidget(int x, int y, int width, int height, class_1799 itemStack, PressAction onPress, class_310 client) {
        super(x, y, width, height, class_2561.method_43473());
        this.itemStack = itemStack;
        this.onPress = onPress;
        this.client = client;
    }

    @Override
    protected void method_48579(class_332 drawContext, int mouseX, int mouseY, float delta) {
        boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;
        // Uses the same half-open bounds as isHoveringOverItemIcon, covering the whole widget area
        // rather than just the icon.
        this.isHoveringOverItemIcon = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;

        int borderColorTopLeft = 0xFF202020; // Темно-серый
        int borderColorBottomRight = 0xFF505050; // Светло-серый

        // Draws a one-pixel bevel with dark top and left edges and light bottom and right edges,
        // matching the empty slot frame StorageScreen paints underneath.
        drawContext.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + 1, borderColorTopLeft);
        drawContext.method_25294(this.method_46426(), this.method_46427() + 1, this.method_46426() + 1, this.method_46427() + this.field_22759, borderColorTopLeft);
        drawContext.method_25294(this.method_46426() + 1, this.method_46427() + this.field_22759 - 1, this.method_46426() + this.field_22758, this.method_46427() + this.field_22759,
                borderColorBottomRight);
        drawContext.method_25294(this.method_46426() + this.field_22758 - 1, this.method_46427() + 1, this.method_46426() + this.field_22758, this.method_46427() + this.field_22759 - 1,
                borderColorBottomRight);

        try {
            // The item sits 2 pixels inside the border; the second call adds the stack's overlay,
            // such as its count.
            drawContext.method_51427(this.itemStack, this.method_46426() + 2, this.method_46427() + 2);
            drawContext.method_51431(this.client.field_1772, this.itemStack, this.method_46426() + 2, this.method_46427() + 2);
        } catch (Exception e) {
            // If either draw throws, a grey block fills the inner area so the slot is not left
            // blank.
            drawContext.method_25294(this.method_46426() + 2, this.method_46427() + 2, this.method_46426() + this.field_22758 - 2, this.method_46427() + this.field_22759 - 2, 0xFF606060);
        }

    }

    public void method_25348(double mouseX, double mouseY) {
        if (this.client != null) {
            // The sound is skipped when no client was supplied, but the callback still runs.
            this.client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.25F, 1.0F);
        }
        this.onPress.onPress(this.itemStack);
    }

    /**
     * Adds no narration entries.
     */
    protected void method_47399(class_6382 builder) {
    }

    @FunctionalInterface
    public interface PressAction {
        void onPress(class_1799 itemStack);
    }

    public class_1799 getItemStack() {
        return this.itemStack;
    }

    /**
     * Callers pass content-space coordinates; StorageScreen adds its scroll offset to the mouse y
     * first.
     */
    public boolean isHoveringOverItemIcon(int mouseX, int mouseY) {
        return mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;
    }
}
