/*
 * Shows the local player's own shop lots in a fixed 444×300 window holding a vertically scrolled
 * list of MyLotItemWidget rows, one per lot. Initialisation rebuilds every row from playerLots,
 * and updatePlayerLots replaces that list and then re-runs initialisation, while scrollOffset is
 * kept across rebuilds. Rows keep their unscrolled positions: render shifts them up by
 * scrollOffset under a clip rectangle, and both render and mouseClicked add scrollOffset back to
 * the mouse y before handing it to a row. A row's remove button opens a ConfirmRemoveLotScreen
 * whose confirm action sends a RemoveShopItemPayload with that row's index. Closing goes to the
 * current MainShopScreen if there is one, otherwise to no screen.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.ralledor.novashop.shop.data.RemoveShopItemPayload;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;

public class MyLotsScreen extends class_437 {
    /**
     * Rows in the same order as playerLots, so a widget's index is also its lot's position in that
     * list.
     */
    private final List<MyLotItemWidget> lotItemWidgets;
    
    /**
     * Pixels the list is scrolled down, kept between 0 and the content height minus the 215-pixel
     * view.
     */
    private int scrollOffset = 0;
    
    private int itemsPerRow = 1;
    private int totalRows = 0;
    /**
     * Overwritten in createLotItems with the number of rows that fit; the scrollbar click branch
     * is active only above that count.
     */
    private int visibleRows = 4; 
    private int startY = 55;
    private static final int WINDOW_WIDTH = 444;
    private static final int WINDOW_HEIGHT = 300;
    private int windowX;
    private int windowY;
    
    private static final int ITEM_HEIGHT = 30;
    private static final int ITEM_SPACING = 0;
    
    private static final int SCROLL_STEP = 20;
    
    private final UUID playerUUID;
    
    /**
     * Private copy of the lots; replaced, never changed in place, by updatePlayerLots.
     */
    private List<ShopData.ShopItemData> playerLots;
    
    public MyLotsScreen(UUID playerUUID, List<ShopData.ShopItemData> lots) {
        super(class_2561.method_43471("gui.novashop.mylots"));
        this.playerUUID = playerUUID;
        this.playerLots = new ArrayList<>(lots);
        this.lotItemWidgets = new ArrayList<>();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Centres the window, then moves it 10 pixels down.
        windowX = (field_22789 - WINDOW_WIDTH) / 2;
        windowY = (field_22790 - WINDOW_HEIGHT) / 2 + 10;
        
        // Both the widget list and the screen's children are cleared so that repeated
        // initialisation does not stack duplicate rows.
        lotItemWidgets.clear();
        
        this.method_37067();
        
        createLotItems();
        
        // Rows are registered as children of the screen, but render draws them itself with the
        // scroll shift applied.
        for (MyLotItemWidget widget : lotItemWidgets) {
            this.method_37063(widget);
        }
    }
    
    private void createLotItems() {
        int itemWidth = WINDOW_WIDTH - 20;
        int itemHeight = ITEM_HEIGHT;
        int startX = windowX + 10;
        // The list starts 50 pixels below the window top, the same top used by the clip rectangle
        // and the hit tests.
        int startY = windowY + 50;
        
        int buttonAreaHeight = 15; 
        int listHeight = WINDOW_HEIGHT - 50 - buttonAreaHeight; 
        
        // With a 15-pixel button area: (300 − 50 − 15) / 30 = 7 rows.
        visibleRows = listHeight / (itemHeight + ITEM_SPACING);
        
        if (playerLots.isEmpty()) {
            return;
        } else {
            totalRows = playerLots.size();
            
            for (int i = 0; i < playerLots.size(); i++) {
                // Rows are stacked without gaps: row 3 starts at windowY + 50 + 90.
                int y = startY + i * (itemHeight + ITEM_SPACING);
                
                ShopData.ShopItemData lotItem = playerLots.get(i);
                
                long expirationTime = lotItem.getCreationTime() + ShopData.getExpirationTime();
                
                // The callback captures this lot, so the confirmation screen shows the item name
                // of the row that was clicked.
                MyLotItemWidget widget = new MyLotItemWidget(
                    startX,
                    y,
                    itemWidth,
                    itemHeight,
                    lotItem,
                    expirationTime,
                    (indexParam) -> openConfirmRemoveScreen(indexParam, lotItem),
                    class_310.method_1551(),
                    i
                );
                
                lotItemWidgets.add(widget);
            }
        }
    }
    
    private void openConfirmRemoveScreen(int index, ShopData.ShopItemData item) {
        String itemName = item.getItemStack().method_7964().getString();
        
        class_437 mainShopScreen = null;
        
        class_310 client = class_310.method_1551();
        // The confirmation screen's parent is the client's current screen when that is a
        // MainShopScreen, otherwise this screen.
        if (client.field_1755 instanceof MainShopScreen) {
            mainShopScreen = client.field_1755;
        }
        
        // Confirming sends only the row index; the lot itself is not sent.
        field_22787.method_1507(
            new ConfirmRemoveLotScreen(mainShopScreen != null ? mainShopScreen : this, itemName, index, 
                () -> ClientPlayNetworking.send(new RemoveShopItemPayload(index)))
        );
    }
    
    /**
     * Only sends a request for the player's lots; the shown list changes only when
     * updatePlayerLots is called.
     */
    public void refreshMyLots() {
        
        ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_MY_LOTS));
    }
    
    public void updatePlayerLots(List<ShopData.ShopItemData> newPlayerLots) {
        
        // Copies the new list, then re-initialises so the rows are rebuilt from it.
        this.playerLots = new ArrayList<>(newPlayerLots);
        
        this.method_25426();
    }
    
    public void updateScreen() {
        this.method_25426();
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = windowX;
        int top = windowY;
        int right = windowX + WINDOW_WIDTH;
        int bottom = windowY + WINDOW_HEIGHT;
        
        // Window background plus a 1-pixel border on all four sides.
        context.method_25294(left, top, right, bottom, 0xFF303030);
        
        context.method_25294(left, top, left + 1, bottom, 0xFF505050);
        context.method_25294(right - 1, top, right, bottom, 0xFF505050);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF505050);
        context.method_25294(left, top, right, top + 1, 0xFF505050);
        
        context.method_27534(field_22793, field_22785, left + WINDOW_WIDTH / 2, top + 15, 0xFFFFFF);
        
        // Divider line under the title.
        context.method_25294(left + 10, top + 28, right - 10, top + 29, 0xFF505050);
        
        int buttonAreaHeight = 35;
        int contentBottom = top + WINDOW_HEIGHT - buttonAreaHeight;
        
        // Clips the rows to the list area between the divider margin and the 35-pixel bottom
        // strip.
        context.method_44379(left + 10, top + 50, right - 10, contentBottom);
        
        context.method_51448().method_22903();
        // Moves every row up by scrollOffset; the widgets' own y values stay where they were
        // created.
        context.method_51448().method_46416(0.0F, -scrollOffset, 0.0F);
        
        int visibleAreaTop = top + 50;
        int visibleAreaBottom = top + WINDOW_HEIGHT - buttonAreaHeight;
        
        // The edges count as inside here, unlike the half-open tests in the widget.
        boolean mouseInVisibleArea = mouseY >= visibleAreaTop && mouseY <= visibleAreaBottom;
        
        for (MyLotItemWidget widget : lotItemWidgets) {
            int itemTop = widget.method_46427() - scrollOffset;
            int itemBottom = itemTop + widget.method_25364();
            
            // A row is drawn with real mouse coordinates only when part of it lies in the view.
            // The mouse y gets scrollOffset added so that the widget's unshifted hover tests line
            // up with what is drawn.
            if (itemBottom > visibleAreaTop && itemTop < visibleAreaBottom) {
                int renderMouseX = mouseInVisibleArea ? mouseX : -10000;
                int renderMouseY = mouseInVisibleArea ? mouseY + scrollOffset : -10000;
                
                widget.method_25394(context, renderMouseX, renderMouseY, delta);
            } else {
                // Off-view rows are still drawn, with an off-screen mouse so they show no hover;
                // the clip hides them.
                widget.method_25394(context, -10000, -10000, delta);
            }
        }
        
        // The transform and clip are undone before the scrollbar, which sits 6 pixels from the
        // right edge, outside the clipped area.
        context.method_51448().method_22909();
        context.method_44380();
        
        renderScrollbar(context, left, top);
    }
    
    private void renderScrollbar(class_332 context, int windowX, int windowY) {
        int contentHeight = totalRows * ITEM_HEIGHT;
        
        int buttonAreaHeight = 35;
        int scrollbarHeight = WINDOW_HEIGHT - 50 - buttonAreaHeight;
        
        // Example: 10 lots give 300 pixels of content against a 215-pixel track, so maxScroll is
        // 85; 7 or fewer lots need no scrollbar.
        int maxScroll = Math.max(0, contentHeight - scrollbarHeight);
        if (maxScroll <= 0) return; 
        
        int scrollbarWidth = 4;
        int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
        int scrollbarY = windowY + 50;
        
        context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth, scrollbarY + scrollbarHeight, 0xFF505050);
        
        float scrollbarPercentage = (float)scrollbarHeight / contentHeight;
        // Thumb length follows the visible fraction, at least 15 pixels: 215 × 215 / 300 gives
        // 154.
        int thumbSize = Math.max(15, (int)(scrollbarHeight * scrollbarPercentage));
        
        float scrollPercentage = (float)scrollOffset / maxScroll;
        
        // The thumb moves over the track minus its own length; at scrollOffset 85 of 85 it starts
        // 61 pixels down.
        int thumbY = scrollbarY + (int)((scrollbarHeight - thumbSize) * scrollPercentage);
        
        context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbSize, 0xFFAAAAAA);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks on the scrollbar are handled only when there are more rows than fit in the view.
        if (totalRows > visibleRows) {
            int scrollbarWidth = 4;
            int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
            int scrollbarY = windowY + 50;
            
            int buttonAreaHeight = 35;
            int scrollbarHeight = WINDOW_HEIGHT - 50 - buttonAreaHeight;
            
            if (mouseX >= scrollbarX && mouseX < scrollbarX + scrollbarWidth && 
                mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight) {
                
                // Jumps straight to the clicked point: a click 107 pixels down a 215-pixel track
                // gives about half of maxScroll.
                float percentage = (float)(mouseY - scrollbarY) / scrollbarHeight;
                int contentHeight = totalRows * ITEM_HEIGHT;
                int maxScroll = Math.max(0, contentHeight - scrollbarHeight);
                scrollOffset = Math.max(0, Math.min(maxScroll, (int)(percentage * maxScroll)));
                return true;
            }
        }
        
        // The list area spans the full window width, margins included, and a click there is
        // consumed even when it hits no row.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && 
            mouseY >= windowY + 50 && mouseY <= windowY + WINDOW_HEIGHT - 35) {
            
            for (MyLotItemWidget widget : lotItemWidgets) {
                int visibleAreaTop = windowY + 50;
                
                int buttonAreaHeight = 35;
                int visibleAreaBottom = windowY + WINDOW_HEIGHT - buttonAreaHeight;
                
                int itemTop = widget.method_46427() - scrollOffset;
                int itemBottom = itemTop + widget.method_25364();
                
                if (itemBottom > visibleAreaTop && itemTop < visibleAreaBottom) {
                    if (mouseX >= widget.method_46426() && mouseX < widget.method_46426() + widget.method_25368() && 
                        mouseY >= itemTop && mouseY < itemBottom) {
                        // The mouse y is moved back into the row's unscrolled space, which is
                        // where its remove-button test works.
                        widget.method_25348(mouseX, mouseY + scrollOffset);
                        return true;
                    }
                }
            }
            return true;
        }
        
        // Clicks elsewhere inside the window go to the default handling.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && 
            mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT) {
            return super.method_25402(mouseX, mouseY, button);
        }
        
        // A click outside the window closes the screen.
        method_25419();
        return true;
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && 
            mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT) {
            
            int buttonAreaHeight = 35;
            int contentHeight = totalRows * ITEM_HEIGHT;
            int scrollbarHeight = WINDOW_HEIGHT - 50 - buttonAreaHeight;
            
            int maxScroll = Math.max(0, contentHeight - scrollbarHeight);
            
            // A positive wheel amount scrolls up: each notch is 20 pixels, clamped to the scroll
            // range.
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
        // The target is found before switching, while the current screen can still be checked.
        class_437 targetScreen = findMainShopScreen();
        
        if (this.field_22787 != null) {
            // A null target leaves no screen open.
            this.field_22787.method_1507(targetScreen);
        } else {
            class_310 client = class_310.method_1551();
            if (client != null) {
                client.method_1507(targetScreen);
            }
        }
    }
    
    /**
     * Returns the client's current screen only if it is a MainShopScreen, otherwise null.
     */
    private class_437 findMainShopScreen() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1755 instanceof MainShopScreen) {
            return client.field_1755;
        }
        
        return null;
    }
}
