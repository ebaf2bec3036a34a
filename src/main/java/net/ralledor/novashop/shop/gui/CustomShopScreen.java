/*
 * Shows a centered 444×300 panel of shop items from ShopManager, filtered by a category chosen
 * through a row of tabs. method_25426 rebuilds everything from scratch: it places the window,
 * makes one tab per category and one widget per item, and registers them all. The items are laid
 * out in unscrolled coordinates, and rendering and clicking shift them by scrollOffset, so the
 * pixel offset is shared state that each of those paths reads. The offset is saved per category
 * when the category changes, on click-scroll and wheel-scroll, and on resize, so each category
 * returns to its last position. Clicking an item opens ConfirmPurchaseScreen, and clicking outside
 * the panel leaves via method_25419.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.ralledor.novashop.shop.ShopManager;

public class CustomShopScreen extends class_437
{
    private final ShopManager shopManager;
    private final List<ShopItemWidget> shopItemWidgets;
    private final List<CategoryTabWidget> categoryTabs;
    /**
     * Vertical scroll in pixels, always kept between 0 and the maxScroll computed from totalRows;
     * subtracted from widget Y when drawing and added to mouse Y when hit-testing.
     */
    private int scrollOffset = 0;
    /**
     * Saved scroll offset per category name; a category not yet visited starts at 0.
     */
    private Map<String, Integer> categoryScrollOffsets = new HashMap<>();
    private int itemsPerRow = 1;
    /**
     * Set by createShopItems and read by the scrollbar and the scroll clamps, so it must be
     * rebuilt before those run.
     */
    private int totalRows = 0;
    private int visibleRows = 4;
    /**
     * Top edge of the item area; recomputed in createShopItems as windowY + 45.
     */
    private int startY = 55;

    /**
     * Default category; its tab is marked as selected only if the name equals one returned by
     * getCategories.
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

    public CustomShopScreen()
    {
        super(class_2561.method_43471("gui.novashop.shop"));
        this.shopManager = ShopManager.getInstance();
        this.shopItemWidgets = new ArrayList<>();
        this.categoryTabs = new ArrayList<>();
    }

    public List<CategoryTabWidget> getCategoryTabs()
    {
        return categoryTabs;
    }

    public String getSelectedCategory()
    {
        return selectedCategory;
    }

    /**
     * Stores the old category's offset before switching, then restores the new one's; the rebuild
     * is needed because the tabs' selected flags and the item widgets both depend on
     * selectedCategory.
     */
    public void selectCategory(String category)
    {
        categoryScrollOffsets.put(selectedCategory, scrollOffset);
        this.selectedCategory = category;
        this.scrollOffset = categoryScrollOffsets.getOrDefault(category, 0);

        method_25426();
    }

    @Override
    protected void method_25426()
    {
        super.method_25426();

        // Centers the panel and shifts it down 10 px; e.g. a 854×480 area gives windowX = 205 and
        // windowY = 100.
        windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        windowY = (this.field_22790 - WINDOW_HEIGHT) / 2 + 10;

        // Both lists are cleared before the rebuild so repeated calls from selectCategory or
        // updateScreen do not stack old widgets.
        shopItemWidgets.clear();
        categoryTabs.clear();

        method_37067();

        createCategoryTabs();
        createShopItems();

        for (ShopItemWidget widget : shopItemWidgets)
        {
            method_37063(widget);
        }

        for (CategoryTabWidget tab : categoryTabs)
        {
            method_37063(tab);
        }
    }

    /**
     * Splits 422 px across the tabs with 2 px gaps and centers the leftover. With 3 categories:
     * gaps total 4, tabWidth = 418 / 3 = 139, used = 421, extraSpace = 1, so startX = windowX + 11
     * and each tab starts 141 px after the previous one.
     */
    private void createCategoryTabs()
    {
        List<String> categories = shopManager.getCategories();

        int availableWidth = WINDOW_WIDTH - 22;
        int tabHeight = 16;
        int spacing = 2;

        int totalSpacing = (categories.size() - 1) * spacing;
        int tabWidth = (availableWidth - totalSpacing) / categories.size();

        int totalUsedWidth = categories.size() * tabWidth + totalSpacing;
        int extraSpace = availableWidth - totalUsedWidth;

        int startX = windowX + 10 + 1 + extraSpace / 2;
        // Places the 16 px tabs at windowY + 13, so their bottom row lies on the divider line
        // drawn at windowY + 28.
        int tabY = windowY + 28 - tabHeight + 1;

        for (int i = 0; i < categories.size(); i++)
        {
            String category = categories.get(i);
            int x = startX + i * (tabWidth + spacing);
            CategoryTabWidget tab = new CategoryTabWidget(
                    x, tabY, tabWidth, tabHeight,
                    category,
                    category.equals(selectedCategory),
                    () -> selectCategory(category)
            );
            categoryTabs.add(tab);
        }
    }

    private void createShopItems()
    {
        int itemWidth = 80;
        int itemHeight = ITEM_HEIGHT;

        // Four columns fit: (444 − 40) / 90 = 4, and the max keeps at least one column.
        itemsPerRow = Math.max(1, (WINDOW_WIDTH - 40) / (itemWidth + ITEM_SPACING));
        // Centers the grid: four columns take 4 × 90 − 10 = 350 px, so startX = windowX + (444 −
        // 350) / 2 = windowX + 47.
        int startX = windowX + (WINDOW_WIDTH - (itemsPerRow * (itemWidth + ITEM_SPACING) - ITEM_SPACING)) / 2;
        startY = windowY + 45;

        int totalHeight = WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT - 10;
        // Gives (300 − 45 − 35 − 10) / 110 = 1 full row; mouse clicks compare this with totalRows.
        visibleRows = totalHeight / (itemHeight + ITEM_SPACING);

        List<ShopItem> items = shopManager.getItemsByCategory(selectedCategory);

        if (items.isEmpty())
        {
            // With no items there are no widgets and no scroll range, and the render path draws
            // the empty-category text instead.
            totalRows = 0;
            return;
        }

        // Rounds up so a partial last row counts; e.g. 9 items in 4 columns gives 3 rows.
        totalRows = (int) Math.ceil((double) items.size() / itemsPerRow);

        for (int i = 0; i < items.size(); i++)
        {
            int row = i / itemsPerRow;
            int col = i % itemsPerRow;

            int x = startX + col * (itemWidth + ITEM_SPACING);
            // Y is in unscrolled content coordinates, so rows below the item area exist off-panel
            // until scrollOffset moves them up.
            int y = startY + row * (itemHeight + ITEM_SPACING);

            ShopItem shopItem = items.get(i);

            ShopItemWidget widget = new ShopItemWidget(
                    x, y, itemWidth, itemHeight,
                    shopItem,
                    item -> openConfirmPurchaseScreen(item),
                    class_310.method_1551(),
                    shopItem.getSellerName()
            );

            shopItemWidgets.add(widget);
        }
    }

    private void openConfirmPurchaseScreen(ShopItem item)
    {
        class_437 mainShopScreen = null;

        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof MainShopScreen)
        {
            mainShopScreen = client.field_1755;
        }

        // Return to the main shop screen when it is open, otherwise to this screen
        class_437 targetParent = mainShopScreen != null ? mainShopScreen : this;
        field_22787.method_1507(new ConfirmPurchaseScreen(targetParent, item, shopManager));
    }

    public void updateScreen()
    {
        method_25426();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        // Fills the panel, then draws four 1 px strips for the left, right, bottom and top borders
        // in that order.
        int bgColor = 0xFF303030;
        guiGraphics.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, bgColor);

        int borderColor = 0xFF505050;

        guiGraphics.method_25294(windowX, windowY,
                windowX + 1, windowY + WINDOW_HEIGHT,
                borderColor);
        guiGraphics.method_25294(windowX + WINDOW_WIDTH - 1, windowY,
                windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT,
                borderColor);

        guiGraphics.method_25294(windowX, windowY + WINDOW_HEIGHT - 1,
                windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT,
                borderColor);

        guiGraphics.method_25294(windowX, windowY,
                windowX + WINDOW_WIDTH, windowY + 1,
                borderColor);

        renderDecorativeLine(guiGraphics, windowX, windowY);

        // The list is fetched again on each frame, so the empty message follows the manager's
        // current contents, even if the widgets were built from an older list.
        List<ShopItem> items = shopManager.getItemsByCategory(selectedCategory);
        if (items.isEmpty())
        {
            String emptyText = class_2561.method_43471("gui.novashop.shop.empty").getString();
            int textX = windowX + WINDOW_WIDTH / 2;
            int textY = windowY + WINDOW_HEIGHT / 2;
            guiGraphics.method_27534(field_22793,
                    class_2561.method_43470(emptyText), textX, textY, 0xFFFFFF);
        }
        else
        {
            // Limits drawing to the item band from windowY + 45 down to the top of the 35 px
            // tab-area band, so scrolled widgets are cut off at its edges.
            guiGraphics.method_44379(windowX, windowY + 45,
                    windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT);

            guiGraphics.method_51448().method_22903();
            // Everything drawn until the matching pop is shifted up by scrollOffset, which is why
            // the mouse Y passed to widgets adds scrollOffset back.
            guiGraphics.method_51448().method_46416(0.0F, -scrollOffset, 0.0F);

            ShopItemWidget hoveredWidget = null;

            int visibleAreaTop = windowY + 45;
            int visibleAreaBottom = windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT;
            boolean mouseInVisibleArea = mouseY >= visibleAreaTop && mouseY <= visibleAreaBottom;

            for (ShopItemWidget widget : shopItemWidgets)
            {
                int widgetTop = widget.method_46427() - scrollOffset;
                int widgetBottom = widgetTop + widget.method_25364();

                // Visibility is tested in screen coordinates after subtracting scrollOffset; a
                // widget that overlaps the band by even 1 px counts as visible.
                if (widgetBottom > visibleAreaTop && widgetTop < visibleAreaBottom)
                {
                    // An off-screen mouse position keeps widgets from showing hover state
                    int renderMouseX = mouseInVisibleArea ? mouseX : -10000;
                    int renderMouseY = mouseInVisibleArea ? mouseY + scrollOffset : -10000;
                    widget.method_25394(guiGraphics, renderMouseX, renderMouseY, partialTick);

                    if (mouseInVisibleArea)
                    {
                        // Only widgets inside the band can set hoveredWidget; when several icons
                        // match, the last one in the list wins.
                        if (widget.isHoveringOverItemIcon(mouseX, mouseY + scrollOffset))
                        {
                            hoveredWidget = widget;
                        }
                    }
                }
                else
                {
                    widget.method_25394(guiGraphics, -10000, -10000, partialTick);
                }
            }

            // Pops the translation and ends the clipping before the tooltip, so the tooltip is
            // drawn at the real mouse position and is not cut off at the band edges.
            guiGraphics.method_51448().method_22909();
            guiGraphics.method_44380();

            if (hoveredWidget != null)
            {
                try
                {
                    class_1799 itemStack = hoveredWidget.getShopItem().getItemStack();
                    guiGraphics.method_51446(field_22787.field_1772, itemStack, mouseX, mouseY);
                }
                catch (Exception ignored)
                {
                }
            }

            // Drawn after the pop, so the scrollbar stays fixed while the content scrolls.
            renderScrollbar(guiGraphics, windowX, windowY);
        }

        // Tabs are drawn last and always, so they stay on top even when the category is empty.
        for (CategoryTabWidget tab : categoryTabs)
        {
            tab.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Draws the 1 px divider at windowY + 28 from 10 px inside each side, leaving a gap the width
     * of the first tab whose method_25367() returns true; with no such tab the line runs unbroken.
     */
    private void renderDecorativeLine(class_332 guiGraphics, int windowX, int windowY)
    {
        int lineY = windowY + 28;

        CategoryTabWidget selectedTab = null;
        for (CategoryTabWidget tab : categoryTabs)
        {
            if (tab.method_25367())
            {
                selectedTab = tab;
                break;
            }
        }

        int borderColor = 0xFF505050;

        if (selectedTab != null)
        {
            guiGraphics.method_25294(windowX + 10, lineY,
                    selectedTab.method_46426(), lineY + 1,
                    borderColor);

            guiGraphics.method_25294(selectedTab.method_46426() + selectedTab.method_25368(), lineY,
                    windowX + WINDOW_WIDTH - 10, lineY + 1,
                    borderColor);
        }
        else
        {
            guiGraphics.method_25294(windowX + 10, lineY,
                    windowX + WINDOW_WIDTH - 10, lineY + 1,
                    borderColor);
        }
    }

    /**
     * The thumb size follows the share of content that is visible. With 3 rows: content = 330,
     * view = 220, maxScroll = 110, thumb = 220 × 220/330 = 146 px. At scrollOffset 55, progress is
     * 0.5 and the thumb top sits (220 − 146) × 0.5 = 37 px below the track top. The thumb is never
     * shorter than 15 px.
     */
    private void renderScrollbar(class_332 guiGraphics, int windowX, int windowY)
    {
        int totalContentHeight = totalRows * (ITEM_HEIGHT + ITEM_SPACING);
        int visibleAreaHeight = WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT;

        int maxScroll = Math.max(0, totalContentHeight - visibleAreaHeight);

        // Nothing is drawn when the rows fit in the 220 px view, e.g. with 1 or 2 rows (110 or 220
        // px of content).
        if (maxScroll <= 0)
        {
            return;
        }

        int scrollbarWidth = 4;
        int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
        int scrollbarY = windowY + 45;
        int scrollbarHeight = visibleAreaHeight;

        guiGraphics.method_25294(scrollbarX, scrollbarY,
                scrollbarX + scrollbarWidth, scrollbarY + scrollbarHeight,
                0xFF505050);

        float scrollbarRatio = (float) visibleAreaHeight / totalContentHeight;
        int thumbHeight = Math.max(15, (int) (scrollbarHeight * scrollbarRatio));
        float scrollProgress = (float) scrollOffset / maxScroll;
        int thumbY = scrollbarY + (int) ((scrollbarHeight - thumbHeight) * scrollProgress);

        guiGraphics.method_25294(scrollbarX, thumbY,
                scrollbarX + scrollbarWidth, thumbY + thumbHeight,
                0xFFAAAAAA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // Tabs are hit-tested first, so a tab click never reaches the item grid.
        for (CategoryTabWidget tab : categoryTabs)
        {
            if (mouseX >= tab.method_46426() && mouseX < tab.method_46426() + tab.method_25368() &&
                    mouseY >= tab.method_46427() && mouseY < tab.method_46427() + tab.method_25364())
            {
                tab.method_25348(mouseX, mouseY);
                return true;
            }
        }

        // Track clicks jump straight to a position. A click 110 px down the 220 px track gives
        // clickPosition 0.5, so the offset becomes half of maxScroll. The result is clamped and
        // saved for the current category.
        if (totalRows > visibleRows)
        {
            int scrollbarWidth = 4;
            int scrollbarX = windowX + WINDOW_WIDTH - scrollbarWidth - 2;
            int scrollbarY = windowY + 45;
            int scrollbarHeight = WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT;

            if (mouseX >= scrollbarX && mouseX < scrollbarX + scrollbarWidth &&
                    mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight)
            {
                float clickPosition = (float) (mouseY - scrollbarY) / scrollbarHeight;
                int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT));
                scrollOffset = Math.max(0, Math.min(maxScroll, (int) (clickPosition * maxScroll)));
                categoryScrollOffsets.put(selectedCategory, scrollOffset);
                return true;
            }
        }

        // A click anywhere in the item band is consumed, even when it hits no widget.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH &&
                mouseY >= windowY + 45 && mouseY <= windowY + WINDOW_HEIGHT - TAB_AREA_HEIGHT)
        {
            for (ShopItemWidget widget : shopItemWidgets)
            {
                // Shifts the screen Y into the unscrolled coordinates the widgets were laid out
                // in.
                int adjustedMouseY = (int) mouseY + scrollOffset;

                // Skips widgets outside the scrolled view in content coordinates; the lower bound
                // is 5 px short of the band, so clicks near its bottom edge ignore a widget that
                // only peeks in there.
                if (widget.method_46427() + widget.method_25364() >= startY + scrollOffset &&
                        widget.method_46427() < startY + scrollOffset + (WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT - 5))
                {
                    if (mouseX >= widget.method_46426() && mouseX < widget.method_46426() + widget.method_25368() &&
                            adjustedMouseY >= widget.method_46427() && adjustedMouseY < widget.method_46427() + widget.method_25364())
                    {
                        // The widget receives the adjusted Y, matching its own unscrolled bounds.
                        widget.method_25348(mouseX, adjustedMouseY);
                        return true;
                    }
                }
            }

            return true;
        }

        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT)
        {
            return true; // the item widgets, hidden below the item area, were handled above
        }

        // Clicks outside the panel leave through method_25419 and are reported as handled.
        method_25419();
        return true;
    }

    @Override
    public void method_25393()
    {
        super.method_25393();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        // Only wheel events over the panel scroll; others return false so they can be handled
        // elsewhere.
        if (mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH && mouseY >= windowY && mouseY <= windowY + WINDOW_HEIGHT)
        {
            int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT));

            // A positive scrollY scrolls up by 20 px per unit. E.g. offset 30 with scrollY −1
            // gives 50, which is then capped at maxScroll.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (scrollY * SCROLL_STEP)));

            categoryScrollOffsets.put(selectedCategory, scrollOffset);

            return true;
        }
        return false;
    }

    @Override
    public void method_25410(class_310 minecraft, int width, int height)
    {
        // Saves the offset before the super call, then clamps the saved value to the range from
        // the current totalRows, so a smaller grid cannot leave the view past its end.
        categoryScrollOffsets.put(selectedCategory, scrollOffset);

        super.method_25410(minecraft, width, height);

        int maxScroll = Math.max(0, totalRows * (ITEM_HEIGHT + ITEM_SPACING) - (WINDOW_HEIGHT - 45 - TAB_AREA_HEIGHT));
        scrollOffset = Math.min(categoryScrollOffsets.getOrDefault(selectedCategory, 0), maxScroll);
    }

    @Override
    public void method_25419()
    {
        // The new current screen is whatever findMainShopScreen returns, which is null unless the
        // client's current screen is a MainShopScreen.
        class_437 targetScreen = findMainShopScreen();
        field_22787.method_1507(targetScreen);
    }

    private class_437 findMainShopScreen()
    {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof MainShopScreen)
        {
            return client.field_1755;
        }

        return null;
    }
}
