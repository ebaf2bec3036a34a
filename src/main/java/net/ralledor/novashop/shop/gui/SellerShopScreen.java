/*
 * Shows one seller's listings in a centered 444 by 300 window with category tabs above it, a
 * scrollable grid of item cards, the player's balance and a scrollbar. Each rebuild, reached
 * through method_25426, selectCategory or updateScreen, recomputes the window origin, clears both
 * widget lists and recreates tabs and cards from ShopManager, so no widget outlives a category
 * change. Scroll position is the single scrollOffset, saved per category whenever it changes or
 * the category switches. Rendering and click handling share the item band from windowY+30 to
 * windowY+265 and the same scroll shift, and clicking a card opens ConfirmPurchaseScreen.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.ralledor.novashop.shop.ShopManager;

public class SellerShopScreen extends class_437 {
    private final String sellerName;
    private final ShopItem originalItem;
    private final ShopManager shopManager;
    private final List<ShopItemWidget> shopItemWidgets;
    private final List<CategoryTabWidget> categoryTabs;

    /**
     * Pixels the item grid is moved up, kept between 0 and maxScroll, which every handler computes
     * as totalRows*110 minus 235.
     */
    private int scrollOffset = 0;
    /**
     * Remembers scrollOffset per category name, so leaving a tab and coming back restores its
     * position; a category never seen starts at 0.
     */
    private Map<String, Integer> categoryScrollOffsets = new HashMap<>();
    /**
     * Starting values only; createShopItems sets itemsPerRow to 4 and visibleRows to 2 for this
     * fixed window size.
     */
    private int itemsPerRow = 1;
    private int totalRows = 0;
    private int visibleRows = 4;
    private int startY = 55;
    /**
     * "Всё" turns off filtering in createShopItems; the value survives rebuilds, so recreated tabs
     * mark the same one as selected.
     */
    private String selectedCategory = "Всё";

    private static final int WINDOW_WIDTH = 444;
    private static final int WINDOW_HEIGHT = 300;

    private int windowX;
    private int windowY;

    private static final int TAB_AREA_HEIGHT = 35;

    private static final int ITEM_HEIGHT = 100;
    private static final int ITEM_SPACING = 10;
    private static final int SCROLL_STEP = 20;

    public SellerShopScreen(String sellerName, ShopItem originalItem) {
        // The title is the translated "gui.novashop.player_items" text plus a space and the seller
        // name, and render draws it centered at the window top.
        super(class_2561.method_43471("gui.novashop.player_items").method_27661().method_27693(" " + sellerName));
        this.sellerName = sellerName;
        this.originalItem = originalItem;
        this.shopManager = ShopManager.getInstance();
        this.shopItemWidgets = new ArrayList<>();
        this.categoryTabs = new ArrayList<>();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Centers the window, with 10 extra pixels downward to leave room for the tab row that
        // sits 19 pixels above windowY.
        windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        windowY = (this.field_22790 - WINDOW_HEIGHT) / 2 + 10;

        // Both lists are cleared and method_37067 is called before rebuilding, so repeated
        // rebuilds do not pile up duplicate widgets.
        shopItemWidgets.clear();
        categoryTabs.clear();
        this.method_37067();

        // Tabs and cards must exist before the loops below pass each of them to method_37063.
        createCategoryTabs();
        createShopItems();

        for (ShopItemWidget widget : shopItemWidgets) {
            this.method_37063(widget);
        }

        for (CategoryTabWidget tab : categoryTabs) {
            this.method_37063(tab);
        }
    }

    private void createCategoryTabs() {
        List<String> categories = shopManager.getCategories();

        int tabWidth = 72;
        int tabHeight = 20;

        // Tabs are 72 wide with 2-pixel gaps: four categories give 4*72+3*2 = 294 and a row
        // starting at windowX+75. An empty list makes no tabs.
        int totalWidth = categories.size() * tabWidth + (categories.size() - 1) * 2;
        int startX = windowX + (WINDOW_WIDTH - totalWidth) / 2;
        // windowY - 19 makes each tab's bottom pixel overlap the window's top edge, where render
        // leaves an opening under the tab it picks.
        int tabY = windowY - tabHeight + 1;

        for (int i = 0; i < categories.size(); i++) {
            String category = categories.get(i);
            int x = startX + i * (tabWidth + 2);

            CategoryTabWidget tab = new CategoryTabWidget(
                    x, tabY, tabWidth, tabHeight, category,
                    category.equals(selectedCategory),
                    () -> selectCategory(category)
            );

            categoryTabs.add(tab);
        }
    }

    private void selectCategory(String category) {
        // Stores the outgoing category's offset first, then restores the incoming one (or 0) and
        // rebuilds so the cards match the new filter.
        categoryScrollOffsets.put(selectedCategory, scrollOffset);

        selectedCategory = category;

        scrollOffset = categoryScrollOffsets.getOrDefault(category, 0);

        this.method_25426();
    }

    private void createShopItems() {
        int itemWidth = 80;
        int itemHeight = ITEM_HEIGHT;

        int contentWidth = WINDOW_WIDTH - 40;
        // A 404-pixel content width over 90-pixel cells (80 card plus 10 gap) gives 4 columns; max
        // keeps it at least 1.
        itemsPerRow = Math.max(1, contentWidth / (itemWidth + ITEM_SPACING));

        int itemsRowWidth = itemsPerRow * (itemWidth + ITEM_SPACING) - ITEM_SPACING;
        // The row is 4*90-10 = 350 wide, so cards start 47 pixels right of windowX.
        int startX = windowX + (WINDOW_WIDTH - itemsRowWidth) / 2;
        startY = windowY + 35;

        int availableHeight = WINDOW_HEIGHT - 70;
        // (300-70)/110 = 2; this is only used to decide whether scrollbar clicks are handled.
        visibleRows = availableHeight / (itemHeight + ITEM_SPACING);

        List<ShopItem> items = shopManager.getItemsBySeller(sellerName);

        // Items whose getCategory differs from the selected name are dropped; ShopItem turns a
        // null category into "Разное", so this never compares against null.
        if (!"Всё".equals(selectedCategory)) {
            items = items.stream()
                    .filter(item -> selectedCategory.equals(item.getCategory()))
                    .collect(Collectors.toList());
        }

        // An empty result leaves shopItemWidgets empty and totalRows at 0, which makes render show
        // the empty message and skip the scrollbar.
        if (items.isEmpty()) {
            totalRows = 0;
            return;
        }

        // Rounded up, so 9 items over 4 columns give 3 rows.
        totalRows = (int) Math.ceil((double) items.size() / itemsPerRow);

        for (int i = 0; i < items.size(); i++) {
            // Item 5 lands in row 1, column 1, at startX+90 and startY+110; these y values are
            // absolute, and scrolling is applied only when drawing and hit testing.
            int row = i / itemsPerRow;
            int col = i % itemsPerRow;

            int x = startX + col * (itemWidth + ITEM_SPACING);
            int y = startY + row * (itemHeight + ITEM_SPACING);

            ShopItem shopItem = items.get(i);

            ShopItemWidget widget = new ShopItemWidget(
                    x, y, itemWidth, itemHeight, shopItem,
                    item -> openConfirmPurchaseScreen(item),
                    class_310.method_1551(),
                    shopItem.getSellerName()
            );

            shopItemWidgets.add(widget);
        }
    }

    private void openConfirmPurchaseScreen(ShopItem item) {
        class_437 mainShopScreen = null;
        class_310 client = class_310.method_1551();
        // When client.field_1755 is a MainShopScreen it becomes the parent handed to
        // ConfirmPurchaseScreen; otherwise this screen is.
        if (client.field_1755 instanceof MainShopScreen) {
            mainShopScreen = client.field_1755;
        }

        class_437 targetParent = mainShopScreen != null ? mainShopScreen : this;

        this.field_22787.method_1507(new ConfirmPurchaseScreen(targetParent, item, shopManager));
    }

    public void updateScreen() {
        // Reruns the full rebuild; scrollOffset is neither reset nor clamped here.
        this.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // A translucent backdrop covers the whole screen, then the opaque window body is drawn
        // over it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80101010);

        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF303030);

        // The first tab whose method_25367 is true decides where the top border is interrupted.
        CategoryTabWidget selectedTab = null;
        for (CategoryTabWidget tab : categoryTabs) {
            if (tab.method_25367()) {
                selectedTab = tab;
                break;
            }
        }

        context.method_25294(windowX, windowY, windowX + 1, windowY + WINDOW_HEIGHT, 0xFF505050);
        context.method_25294(windowX + WINDOW_WIDTH - 1, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF505050);
        context.method_25294(windowX, windowY + WINDOW_HEIGHT - 1, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF505050);

        if (selectedTab != null) {
            // The top border is drawn to the left and right of that tab, with single pixels at its
            // two edges, leaving its inside open so it joins the window body.
            context.method_25294(windowX, windowY, selectedTab.method_46426(), windowY + 1, 0xFF505050);

            context.method_25294(selectedTab.method_46426() + selectedTab.method_25368(), windowY,
                    windowX + WINDOW_WIDTH, windowY + 1, 0xFF505050);

            context.method_25294(selectedTab.method_46426(), windowY,
                    selectedTab.method_46426() + 1, windowY + 1, 0xFF505050);

            context.method_25294(selectedTab.method_46426() + selectedTab.method_25368() - 1, windowY,
                    selectedTab.method_46426() + selectedTab.method_25368(), windowY + 1, 0xFF505050);
        } else {
            context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + 1, 0xFF505050);
        }

        context.method_27534(this.field_22793, this.field_22785, windowX + WINDOW_WIDTH / 2, windowY + 15, 0xFFFFFF);

        context.method_25294(windowX + 10, windowY + 28, windowX + WINDOW_WIDTH - 10, windowY + 29, 0xFF505050);

        // The balance is read from ShopManager every frame and right-aligned 15 pixels from the
        // window's right edge.
        int currency = shopManager.getPlayerCurrency();
        String currencyText = "Баланс: " + currency + " монет";
        int textWidth = this.field_22793.method_1727(currencyText);
        int balanceX = windowX + WINDOW_WIDTH - textWidth - 15;
        int balanceY = windowY + 8;
        context.method_25303(this.field_22793, currencyText, balanceX, balanceY, 0xFFFFD700);

        if (shopItemWidgets.isEmpty()) { // none in the selected category
            String emptyText = "У игрока нет товаров на продаже.";
            int textX = windowX + WINDOW_WIDTH / 2;
            int textY = windowY + 150;
            context.method_27534(this.field_22793, class_2561.method_43470(emptyText), textX, textY, 0xFFFFFF);
        } else {

            // The item band runs from windowY+30 to windowY+265; it is passed to method_44379
            // here, and method_44380 follows once every card is drawn.
            context.method_44379(windowX, windowY + 30, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT);

            context.method_51448().method_22903();
            // Cards keep absolute y values and are drawn with a -scrollOffset shift, which is why
            // the mouse y handed to them below gets +scrollOffset.
            context.method_51448().method_46416(0, -scrollOffset, 0);

            int visibleAreaTop = windowY + 30;
            int visibleAreaBottom = windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT;

            // Outside the band a shifted card can lie under the header or tabs, so hover is
            // suppressed there.
            boolean mouseInVisibleArea = mouseY >= visibleAreaTop && mouseY <= visibleAreaBottom;

            ShopItemWidget hoveredWidget = null;
            for (ShopItemWidget widget : shopItemWidgets) {
                int widgetTop = widget.method_46427() - scrollOffset;
                int widgetBottom = widgetTop + widget.method_25364();

                // A card counts as visible if any part of it overlaps the band after shifting: at
                // scrollOffset 95, a card at windowY+35 spans windowY-60 to windowY+40 and still
                // qualifies.
                if (widgetBottom > visibleAreaTop && widgetTop < visibleAreaBottom) {
                    // -10000 puts the pointer far from every card so none is highlighted.
                    int renderMouseX = mouseInVisibleArea ? mouseX : -10000;
                    int renderMouseY = mouseInVisibleArea ? mouseY + scrollOffset : -10000;
                    widget.method_25394(context, renderMouseX, renderMouseY, delta);

                    // The tooltip card is chosen by the icon hit test in card coordinates, not by
                    // the whole card bounds.
                    if (mouseInVisibleArea && widget.isHoveringOverItemIcon(mouseX, mouseY + scrollOffset)) {
                        hoveredWidget = widget;
                    }
                } else {
                    widget.method_25394(context, -10000, -10000, delta);
                }
            }

            context.method_51448().method_22909();

            context.method_44380();

            // The tooltip is drawn after method_44380 and after the shift is popped, so it uses
            // raw mouse coordinates; any exception from the stack is ignored and the frame goes
            // on.
            if (hoveredWidget != null) {
                try {
                    class_1799 itemStack = hoveredWidget.getShopItem().getItemStack();
                    context.method_51446(this.field_22787.field_1772, itemStack, mouseX, mouseY);
                } catch (Exception ignored) {
                }
            }

            renderScrollbar(context, windowX, windowY);
        }

        // Tabs are drawn last, so they sit over the window border and anything else in their
        // strip.
        for (CategoryTabWidget tab : categoryTabs) {
            tab.method_25394(context, mouseX, mouseY, delta);
        }
    }

    private void renderScrollbar(class_332 context, int windowX, int windowY) {
        // Uses the same maxScroll formula as the click, wheel and resize handlers; two rows (220)
        // fit the 235-pixel track, so no bar is drawn.
        int totalContentHeight = totalRows * (ITEM_HEIGHT + ITEM_SPACING);
        int visibleAreaHeight = WINDOW_HEIGHT - 65;

        int maxScroll = Math.max(0, totalContentHeight - visibleAreaHeight);

        if (maxScroll <= 0) return;

        int scrollbarWidth = 4;
        int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
        int scrollbarY = windowY + 30;
        int scrollbarHeight = visibleAreaHeight;

        context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth,
                scrollbarY + scrollbarHeight, 0xFF505050);

        float scrollbarRatio = (float) visibleAreaHeight / totalContentHeight;
        // With 3 rows: content 330, maxScroll 95, thumb 235*235/330 = 167 pixels; the thumb never
        // drops below 15.
        int thumbHeight = Math.max(15, (int)(scrollbarHeight * scrollbarRatio));

        float scrollProgress = (float) scrollOffset / maxScroll;
        // At scrollOffset 95 the progress is 1 and the thumb sits 68 pixels below the track top;
        // the early return guarantees maxScroll is at least 1 here.
        int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollProgress);

        context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth,
                thumbY + thumbHeight, 0xFFAAAAAA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Tabs are tested first because they lie above windowY and would otherwise fall through to
        // the later window checks.
        for (CategoryTabWidget tab : categoryTabs) {
            if (mouseX >= tab.method_46426() && mouseX < tab.method_46426() + tab.method_25368()
                    && mouseY >= tab.method_46427() && mouseY < tab.method_46427() + tab.method_25364()) {
                tab.method_25348(mouseX, mouseY);
                return true;
            }
        }

        // Jump to a position, only when rows exceed visibleRows: clicking halfway down the
        // 235-pixel track with maxScroll 95 sets scrollOffset to 47.
        if (totalRows > visibleRows) {
            int scrollbarWidth = 4;
            int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
            int scrollbarY = windowY + 30;
            int scrollbarHeight = WINDOW_HEIGHT - TAB_AREA_HEIGHT - 30;

            if (mouseX >= scrollbarX && mouseX < scrollbarX + scrollbarWidth
                    && mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight) {
                float clickPosition = (float)(mouseY - scrollbarY) / scrollbarHeight;
                int maxScroll = Math.max(0, (totalRows * (ITEM_HEIGHT + ITEM_SPACING)) - (WINDOW_HEIGHT - 65));
                scrollOffset = Math.max(0, Math.min(maxScroll, (int)(clickPosition * maxScroll)));
                categoryScrollOffsets.put(selectedCategory, scrollOffset);
                return true;
            }
        }

        // Clicks inside the item band are consumed even when no card is hit.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH
                && mouseY >= windowY + 30 && mouseY <= windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT) {

            for (ShopItemWidget widget : shopItemWidgets) {
                // Converted to card coordinates because card y values are absolute; passing
                // adjustedMouseY on keeps the card's seller-name test aligned.
                int adjustedMouseY = (int)mouseY + scrollOffset;
                // Visibility check in screen coordinates, matching the render pass
                int widgetTop = widget.method_46427() - scrollOffset;
                if (widgetTop + widget.method_25364() > windowY + 30 &&
                        widgetTop < windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT) {
                    if (mouseX >= widget.method_46426() && mouseX < widget.method_46426() + widget.method_25368()
                            && adjustedMouseY >= widget.method_46427() && adjustedMouseY < widget.method_46427() + widget.method_25364()) {
                        widget.method_25348(mouseX, adjustedMouseY);
                        return true;
                    }
                }
            }
            return true;
        }

        // Clicks elsewhere in the window or in the 20-pixel tab strip above it go to the
        // superclass; anything farther out calls method_25419.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH
                && mouseY >= windowY - 20 && mouseY <= windowY + WINDOW_HEIGHT) {
            return super.method_25402(mouseX, mouseY, button);
        }

        this.method_25419();
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH
                && mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT) {

            int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 65));

            // A wheel step of +1 lowers scrollOffset by 20, moving content down, and the result is
            // clamped to 0 through maxScroll.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(verticalAmount * SCROLL_STEP)));

            categoryScrollOffsets.put(selectedCategory, scrollOffset);

            return true;
        }

        return false;
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        // The offset is saved before the superclass call and clamped afterwards against the
        // current totalRows, so a shorter list cannot leave the view past its end.
        categoryScrollOffsets.put(selectedCategory, scrollOffset);

        super.method_25410(client, width, height);

        int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 65));
        scrollOffset = Math.min(categoryScrollOffsets.getOrDefault(selectedCategory, 0), maxScroll);
    }
}
