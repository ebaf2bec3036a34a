/*
 * Shows the player's stored item stacks as a scrollable grid of StorageItemWidget slots plus a
 * take-all button, and sends take requests to the server as Fabric networking payloads.
 * createStorageItems places widgets at fixed, unscrolled positions. Render, click and scroll
 * handling share scrollOffset to shift those positions up. Taking one stack or all of them sends a
 * payload, changes the local list at once and rebuilds through init.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;
import net.ralledor.novashop.shop.data.TakeAllStorageItemsPayload;
import net.ralledor.novashop.shop.data.TakeStorageItemPayload;

public class StorageScreen extends class_437 {
    private final List<StorageItemWidget> storageItemWidgets;
    private TakeAllButtonWidget takeAllButton;
    /**
     * Pixels of content scrolled past; the wheel and scrollbar handlers clamp it between 0 and the
     * content height minus the 205-pixel visible area.
     */
    private int scrollOffset = 0;
    /**
     * itemsPerRow, totalRows and visibleRows are overwritten by createStorageItems, so these
     * defaults hold only until the first init.
     */
    private int itemsPerRow = 1;
    private int totalRows = 0;
    private int visibleRows = 4;
    private int startY = 55;

    private static final int WINDOW_WIDTH = 444;
    private static final int WINDOW_HEIGHT = 300;
    private int windowX, windowY;
    /**
     * ITEM_HEIGHT plus ITEM_SPACING (24) serves as the row pitch for scroll limits and must equal
     * the slot size plus spacing used in the layout code.
     */
    private static final int ITEM_HEIGHT = 20;
    private static final int ITEM_SPACING = 4;
    private static final int SCROLL_STEP = 20;


    private final UUID playerUUID;
    /**
     * A private copy of the list passed in, so removals here leave the caller's list unchanged.
     */
    private List<class_1799> playerItems;

    public StorageScreen(UUID playerUUID, List<class_1799> items) {
        super(class_2561.method_43471("gui.novashop.storage"));
        this.playerUUID = playerUUID;
        this.playerItems = new ArrayList<>(items);
        this.storageItemWidgets = new ArrayList<>();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        windowY = (this.field_22790 - WINDOW_HEIGHT) / 2 + 10;
        storageItemWidgets.clear();
        // Removes the existing child widgets before rebuilding, so re-running init from
        // updateScreen does not stack old widgets.
        this.method_37067();
        createStorageItems();
        takeAllButton = new TakeAllButtonWidget(
                windowX + WINDOW_WIDTH / 2 - 100,
                windowY + WINDOW_HEIGHT - 60,
                200, 20,
                class_2561.method_43471("gui.novashop.take_all"),
                this::takeAllItems
        );
        this.method_37063(takeAllButton);
        for (StorageItemWidget widget : storageItemWidgets) {
            this.method_37063(widget);
        }
    }

    /**
     * Works out the grid and creates one widget per stack. The 436-wide slot area gives (432 + 4)
     * / 24 = 18 slots per row, the 428-pixel row leaves 4 pixels on each side, and the 200-pixel
     * height gives (200 + 4) / 24 = 8 visible rows. Example: 40 stacks need ceil(40 / 18) = 3
     * rows, and stack 20 lands in row 1, column 2.
     */
    private void createStorageItems() {
        int itemWidth = 20;
        int itemHeight = 20;

        int slotAreaPadding = 4;
        int slotAreaX = windowX + slotAreaPadding;
        int slotAreaY = windowY + 35;
        int slotAreaWidth = WINDOW_WIDTH - 2 * slotAreaPadding;
        int slotAreaHeight = WINDOW_HEIGHT - 100;

        int slotSize = 20;
        int slotSpacing = 4;

        int totalSlotWidth = slotAreaWidth - slotSpacing;
        int slotsPerRow = Math.max(1, (totalSlotWidth + slotSpacing) / (slotSize + slotSpacing));

        int actualSlotsWidth = slotsPerRow * (slotSize + slotSpacing) - slotSpacing;
        int extraPadding = (slotAreaWidth - actualSlotsWidth) / 2;
        int adjustedSlotAreaX = slotAreaX + extraPadding;

        this.itemsPerRow = slotsPerRow;
        this.visibleRows = Math.max(1, (slotAreaHeight + slotSpacing) / (slotSize + slotSpacing));

        if (playerItems.isEmpty()) {
            this.totalRows = 0;
            return;
        }

        this.totalRows = (int) Math.ceil((double) playerItems.size() / itemsPerRow);

        for (int i = 0; i < playerItems.size(); i++) {
            int row = i / itemsPerRow;
            int col = i % itemsPerRow;

            int x = adjustedSlotAreaX + col * (slotSize + slotSpacing);
            int y = slotAreaY + row * (slotSize + slotSpacing);

            class_1799 itemStack = playerItems.get(i);
            StorageItemWidget widget = new StorageItemWidget(x, y, itemWidth, itemHeight,
                    itemStack, this::takeItem, class_310.method_1551());
            storageItemWidgets.add(widget);
        }
    }

    /**
     * Sends the take request, then drops the matching entry from the local list without waiting
     * for a reply, and init rebuilds the grid.
     */
    private void takeItem(class_1799 item) {
        ClientPlayNetworking.send(new TakeStorageItemPayload(item, playerUUID));
        playerItems.remove(item);
        updateScreen();
    }

    /**
     * Sends one take-all request and empties the local list before rebuilding.
     */
    private void takeAllItems() {
        ClientPlayNetworking.send(new TakeAllStorageItemsPayload(playerUUID));
        playerItems.clear();
        updateScreen();
    }

    /**
     * Replaces the list and rebuilds the widgets without recomputing windowX and windowY, then
     * re-adds the existing take-all button, so init must already have run.
     */
    public void updateItems(List<class_1799> items) {
        this.playerItems = new ArrayList<>(items);
        this.storageItemWidgets.clear();
        this.method_37067();
        createStorageItems();
        for (StorageItemWidget widget : storageItemWidgets) {
            this.method_37063(widget);
        }
        this.method_37063(takeAllButton);
    }

    /**
     * Rebuilds by re-running init; scrollOffset keeps its current value.
     */
    public void updateScreen() {
        this.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF303030);

        int borderColor = 0xFF505050;
        context.method_25294(windowX, windowY, windowX + 1, windowY + WINDOW_HEIGHT, borderColor);
        context.method_25294(windowX + WINDOW_WIDTH - 1, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, borderColor);
        context.method_25294(windowX, windowY + WINDOW_HEIGHT - 1, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, borderColor);
        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + 1, borderColor);

        // Repeats the layout maths of createStorageItems, so a change to one must be mirrored in
        // the other or slots and items drift apart.
        int slotAreaPadding = 4;
        int slotSize = 20;
        int slotSpacing = 4;
        int slotAreaX = windowX + slotAreaPadding;
        int slotAreaY = windowY + 35;
        int slotAreaWidth = WINDOW_WIDTH - 2 * slotAreaPadding;
        int slotAreaHeight = WINDOW_HEIGHT - 100;

        int totalSlotWidth = slotAreaWidth - slotSpacing;
        int slotsPerRow = Math.max(1, (totalSlotWidth + slotSpacing) / (slotSize + slotSpacing));
        int actualSlotsWidth = slotsPerRow * (slotSize + slotSpacing) - slotSpacing;
        int extraPadding = (slotAreaWidth - actualSlotsWidth) / 2;
        int adjustedSlotAreaX = slotAreaX + extraPadding;
        int numRows = Math.max(1, (slotAreaHeight + slotSpacing) / (slotSize + slotSpacing));

        // Draws the fixed 18 by 8 slot backgrounds without scrolling, so items scroll over a still
        // grid.
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < slotsPerRow; col++) {
                int slotX = adjustedSlotAreaX + col * (slotSize + slotSpacing);
                int slotY = slotAreaY + row * (slotSize + slotSpacing);
                int slotColor = 0xFF373737;
                int borderColorTopLeft = 0xFF202020;
                int borderColorBottomRight = 0xFF505050;
                context.method_25294(slotX + 1, slotY + 1, slotX + slotSize - 1, slotY + slotSize - 1, slotColor);
                context.method_25294(slotX, slotY, slotX + slotSize, slotY + 1, borderColorTopLeft);
                context.method_25294(slotX, slotY + 1, slotX + 1, slotY + slotSize, borderColorTopLeft);
                context.method_25294(slotX + 1, slotY + slotSize - 1, slotX + slotSize, slotY + slotSize, borderColorBottomRight);
                context.method_25294(slotX + slotSize - 1, slotY + 1, slotX + slotSize, slotY + slotSize - 1, borderColorBottomRight);
            }
        }

        context.method_25294(windowX + 10, windowY + 28, windowX + WINDOW_WIDTH - 10, windowY + 29, borderColor);

        int scissorX = windowX + slotAreaPadding;
        int scissorY = windowY + 30;
        int scissorWidth = WINDOW_WIDTH - 2 * slotAreaPadding;
        int scissorHeight = WINDOW_HEIGHT - 95;

        // Clips drawing to windowY + 30 through windowY + 235 and shifts it up by scrollOffset, so
        // widgets keep their unscrolled positions yet appear scrolled and cut off at the edges.
        context.method_44379(scissorX, scissorY, scissorX + scissorWidth, scissorY + scissorHeight);
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, -scrollOffset, 0.0F);

        int visibleAreaTop = windowY + 30;
        int visibleAreaBottom = windowY + WINDOW_HEIGHT - 65;
        boolean mouseInVisibleArea = mouseY >= visibleAreaTop && mouseY <= visibleAreaBottom;

        StorageItemWidget hoveredWidget = null;

        for (StorageItemWidget widget : storageItemWidgets) {
            int widgetTop = widget.method_46427() - scrollOffset;
            int widgetBottom = widgetTop + widget.method_25364();
            // Widgets that overlap the visible band get the mouse mapped into content space. The
            // rest are still drawn, clipped, but with a far-off mouse so they never show hover.
            if (widgetBottom > visibleAreaTop && widgetTop < visibleAreaBottom) {
                int renderMouseX = mouseInVisibleArea ? mouseX : -10000;
                // Adding scrollOffset maps screen y to content y; for example, mouse y 100 with
                // offset 24 tests y 124.
                int renderMouseY = mouseInVisibleArea ? mouseY + scrollOffset : -10000;
                widget.method_25394(context, renderMouseX, renderMouseY, delta);
                if (mouseInVisibleArea && widget.isHoveringOverItemIcon(mouseX, mouseY + scrollOffset)) {
                    hoveredWidget = widget;
                }
            } else {
                widget.method_25394(context, -10000, -10000, delta);
            }
        }

        // Pops the shift and ends clipping before the tooltip, so the tooltip is neither moved nor
        // cut off.
        context.method_51448().method_22909();
        context.method_44380();

        if (hoveredWidget != null) {
            try {
                class_1799 itemStack = hoveredWidget.getItemStack();
                context.method_51446(this.field_22787.field_1772, itemStack, mouseX, mouseY);
            } catch (Exception e) {
            }
        }

        renderScrollbar(context, windowX, windowY);
        takeAllButton.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Shows a track and thumb only when the content is taller than 205 pixels, which happens from
     * 9 rows up. Example: 12 rows are 288 pixels, so maxScroll is 83 and the thumb is (int)(205 *
     * 205 / 288) = 145 pixels tall. At offset 41 the thumb sits 29 pixels down its 60-pixel
     * travel.
     */
    private void renderScrollbar(class_332 context, int windowX, int windowY) {
        int totalContentHeight = totalRows * (ITEM_HEIGHT + ITEM_SPACING);
        int visibleAreaHeight = WINDOW_HEIGHT - 95;
        int maxScroll = Math.max(0, totalContentHeight - visibleAreaHeight);
        if (maxScroll <= 0) return;

        int scrollbarWidth = 4;
        int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
        int scrollbarY = windowY + 30;
        int scrollbarHeight = visibleAreaHeight;

        context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth, scrollbarY + scrollbarHeight, 0xFF505050);

        float scrollbarRatio = (float) visibleAreaHeight / totalContentHeight;
        int thumbHeight = Math.max(15, (int)(scrollbarHeight * scrollbarRatio));

        float scrollProgress = (float) scrollOffset / maxScroll;
        int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollProgress);

        context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    /**
     * Handles clicks in priority order: scrollbar track, slot band, take-all button, outside the
     * window (which closes the screen), then the base class. Any click inside the slot band is
     * consumed even when it hits no item.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (totalRows > visibleRows) {
            int scrollbarWidth = 4;
            int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
            int scrollbarY = windowY + 30;
            int scrollbarHeight = WINDOW_HEIGHT - 95;

            if (mouseX >= scrollbarX && mouseX < scrollbarX + scrollbarWidth &&
                    mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight) {
                float clickPosition = (float)(mouseY - scrollbarY) / scrollbarHeight;
                int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 95));
                // Jumps to the clicked fraction of the track; with maxScroll 83, a click halfway
                // down the 205-pixel track sets scrollOffset to 41.
                scrollOffset = Math.max(0, Math.min(maxScroll, (int)(clickPosition * maxScroll)));
                return true;
            }
        }

        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && mouseY >= windowY + 30 && mouseY <= windowY + WINDOW_HEIGHT - 65) {
            for (StorageItemWidget widget : storageItemWidgets) {
                int adjustedMouseY = (int) mouseY + scrollOffset;
                // Both sides are in content space: the widget must overlap the 200-pixel slot area
                // shifted by scrollOffset, and the mouse y already includes the offset.
                if (widget.method_46427() + widget.method_25364() >= windowY + 35 + scrollOffset && widget.method_46427() < windowY + 35 + scrollOffset + (WINDOW_HEIGHT - 100) &&
                        mouseX >= widget.method_46426() && mouseX < widget.method_46426() + widget.method_25368() &&
                        adjustedMouseY >= widget.method_46427() && adjustedMouseY < widget.method_46427() + widget.method_25364()) {
                    // Returning at once matters, because taking the stack re-runs init, which
                    // clears the list this loop is iterating.
                    widget.method_25348(mouseX, adjustedMouseY);
                    return true;
                }
            }
            return true;
        }

        // The take-all button starts at windowY + 240, below the slot band, so the two tests never
        // overlap.
        if (mouseX >= takeAllButton.method_46426() && mouseX < takeAllButton.method_46426() + takeAllButton.method_25368() &&
                mouseY >= takeAllButton.method_46427() && mouseY < takeAllButton.method_46427() + takeAllButton.method_25364()) {
            takeAllButton.method_25348(mouseX, mouseY);
            return true;
        }

        if (mouseX < windowX || mouseX > windowX + WINDOW_WIDTH ||
                mouseY < windowY || mouseY > windowY + WINDOW_HEIGHT) {
            this.method_25419();
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH &&
                mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT) {
            int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 95));
            // One notch up (verticalAmount 1) lowers the offset by 20 pixels, and the result is
            // clamped to 0 through maxScroll. Wheel input outside the panel returns false and is
            // left to other handlers.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(verticalAmount * SCROLL_STEP)));
            return true;
        }
        return false;
    }

    @Override
    public void method_25393() {
        super.method_25393();
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        super.method_25410(client, width, height);
    }

    @Override
    public void method_25419() {
        // Switches to whatever findMainShopScreen returns; when the current screen is not a
        // MainShopScreen that value is null, and setScreen with null leaves no screen open.
        class_437 targetScreen = findMainShopScreen();
        this.field_22787.method_1507(targetScreen);
    }

    // Возвращает текущий экран, если это главный экран магазина, иначе null
    private class_437 findMainShopScreen() {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof MainShopScreen) {
            return client.field_1755;
        }
        return null;
    }

    /**
     * A non-static inner class that measures and draws its label with the outer screen's text
     * renderer. It paints its own panel-style button and runs the callback on click without
     * playing a sound.
     */
    private class TakeAllButtonWidget extends class_339 {
        private final Runnable onPress;
        private final class_310 client;

        public TakeAllButtonWidget(int x, int y, int width, int height, class_2561 message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.client = class_310.method_1551();
        }

        @Override
        protected void method_48579(class_332 drawContext, int mouseX, int mouseY, float delta) {
            int backgroundColor = 0x90303030;
            int borderColor = 0xFF505050;

            boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                    mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;

            if (isHovered) {
                backgroundColor = 0xA040A040;
                borderColor = 0xFF707070;
            }

            drawContext.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, backgroundColor);
            drawContext.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, borderColor);

            // Centres the label: a 60-pixel text in the 200-pixel button starts 70 pixels in, and
            // y + (20 - 8) / 2 places the 8-pixel-tall text 6 pixels down.
            int textX = this.method_46426() + (this.field_22758 - StorageScreen.this.field_22793.method_27525(this.method_25369())) / 2;
            int textY = this.method_46427() + (this.field_22759 - 8) / 2;
            drawContext.method_27535(StorageScreen.this.field_22793, this.method_25369(), textX, textY, -1);
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            this.onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }
}
