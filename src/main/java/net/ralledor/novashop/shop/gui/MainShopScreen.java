package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;

public class MainShopScreen extends class_437 {
    public enum ScreenType {
        MY_LOTS,
        SHOP,
        STORAGE
    }

    private ScreenType currentScreenType = ScreenType.SHOP; // Default to SHOP view
    private final UUID playerUUID;

    private final List<CategoryTabWidget> navigationTabs;

    private MyLotsScreen myLotsScreen;
    private CustomShopScreen shopScreen;
    private StorageScreen storageScreen;

    private class_437 currentScreen;
    private class_2561 currentTitle = class_2561.method_43471("gui.novashop.shop");

    // Main window dimensions
    private static final int WINDOW_WIDTH = 444;
    private static final int WINDOW_HEIGHT = 300;

    private int windowX, windowY;

    // Navigation tab dimensions
    private static final int NAVIGATION_TAB_HEIGHT = 20;

    public MainShopScreen(UUID playerUUID, List<Object> playerData) {
        super(class_2561.method_43471("gui.novashop.shop"));
        this.playerUUID = playerUUID;
        this.navigationTabs = new ArrayList<>();

        // Don't initialize screens here with empty data
        // They will be created lazily with proper server data when switched to

        // SHOP view is now our default view
        this.shopScreen = new CustomShopScreen();
        // Because the SHOP screen is already current, switchToScreen(SHOP) returns early until
        // another tab has been chosen.
        this.currentScreen = shopScreen;
    }

    @Override
    protected void method_25426() {
        super.method_25426(); // Always call super.init()

        // Center the window
        this.windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        // The extra 10 pushes the window down to leave room for the tabs above it. For example, on
        // an 854x480 screen this gives windowX 205 and windowY 100.
        this.windowY = (this.field_22790 - WINDOW_HEIGHT) / 2 + 10;

        // Init runs again on every switch and resize, so the old tabs are dropped here. Without
        // this, duplicate tabs would pile up in the list.
        this.navigationTabs.clear();

        // Clear existing widgets when re-initializing
        this.method_37067();

        // Create navigation tabs under the header for full width
        createNavigationTabs();

        // Initialize current screen
        if (this.currentScreen != null) {
            this.currentScreen.method_25423(this.field_22787, this.field_22789, this.field_22790);
        }

        // Re-add navigation tabs
        for (CategoryTabWidget tab : navigationTabs) {
            this.method_37063(tab);
        }
    }

    private void createNavigationTabs() {
        String[] tabLabels = {
                class_2561.method_43471("gui.novashop.mylots").getString(),
                class_2561.method_43471("gui.novashop.shop").getString(),
                class_2561.method_43471("gui.novashop.storage").getString()
        };

        MainShopScreen.ScreenType[] tabTypes = {
                MainShopScreen.ScreenType.MY_LOTS,
                MainShopScreen.ScreenType.SHOP,
                MainShopScreen.ScreenType.STORAGE
        };

        int tabWidth = 72;
        // For example, 3 tabs of 72 with 2px gaps give 216 + 4 = 220. startX is then windowX +
        // (444 - 220) / 2 = windowX + 112, and the tabs sit at +112, +186 and +260.
        int totalWidth = (tabWidth * tabLabels.length) + (2 * (tabLabels.length - 1));
        int startX = windowX + (WINDOW_WIDTH - totalWidth) / 2;
        // The tabs sit above the window and overlap its top edge by one pixel, so the gap cut in
        // the top border joins them to the window.
        int tabY = windowY - NAVIGATION_TAB_HEIGHT + 1;

        for (int i = 0; i < tabLabels.length; i++) {
            String label = tabLabels[i];
            MainShopScreen.ScreenType type = tabTypes[i];
            int x = startX + i * (tabWidth + 2);

            CategoryTabWidget tab = new CategoryTabWidget(x, tabY, tabWidth, NAVIGATION_TAB_HEIGHT,
                    label, currentScreenType == type, () -> switchToScreen(type));
            navigationTabs.add(tab);
        }
    }

    private void switchToScreen(MainShopScreen.ScreenType type) {
        // The type is recorded before the early-return check. A repeat click on the active tab
        // therefore returns without rebuilding anything, as long as a current screen exists.
        MainShopScreen.ScreenType previousType = currentScreenType;
        currentScreenType = type;

        // Don't do anything if we're already on this screen
        if (type == previousType && currentScreen != null) {
            return;
        }

        // Create and setup the new screen
        switch (type) {
            case MY_LOTS:
                if (myLotsScreen == null) {
                    // The lots screen starts with an empty list and is filled when the server
                    // answers. Since it is then non-null, later switches reuse it and do not send
                    // the request again.
                    myLotsScreen = new MyLotsScreen(playerUUID, new ArrayList<>());
                    requestMyLotsData();
                }
                currentScreen = myLotsScreen;
                currentTitle = class_2561.method_43471("gui.novashop.mylots");
                break;
            case SHOP:
                if (shopScreen == null) {
                    shopScreen = new CustomShopScreen();
                }
                currentScreen = shopScreen;
                currentTitle = class_2561.method_43471("gui.novashop.shop");
                break;
            case STORAGE:
                if (storageScreen == null) {
                    // Like the lots screen, storage starts empty and is requested only on first
                    // creation. Later refreshes go through updateStorageData or refreshAllScreens.
                    storageScreen = new StorageScreen(playerUUID, new ArrayList<>());
                    requestStorageData();
                }
                currentScreen = storageScreen;
                currentTitle = class_2561.method_43471("gui.novashop.storage");
                break;
        }

        // Initialize the new screen
        if (currentScreen != null) {
            // The re-init that follows runs method_25423 on the current screen a second time. It
            // also rebuilds the tabs so their selected flag follows the new currentScreenType.
            currentScreen.method_25423(this.field_22787, this.field_22789, this.field_22790);
        }

        // Re-init to update navigation tabs
        this.method_25426();
    }

    private void requestMyLotsData() {
        ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_MY_LOTS));
    }

    private void requestStorageData() {
        ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_STORAGE));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dimmed background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90100C10);

        // Main window background
        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF303030); // Dark gray main bg

        // Render window borders
        renderWindowBorders(context);

        // Horizontal divider under header
        context.method_25294(windowX + 10, windowY + 28, windowX + WINDOW_WIDTH - 10, windowY + 29, 0xFF505050);

        // Column headers background for specific screen types
        if (currentScreenType == MainShopScreen.ScreenType.MY_LOTS) {
            // Draw column headers
            renderMyLotsColumnHeaders(context, windowX, windowY);
        }

        // Render the current screen content with proper scissor for table content areas
        if (currentScreen != null) {
            // StorageScreen should use normal rendering
            if (currentScreen instanceof StorageScreen) {
                // Storage and shop content draw without a scissor, so they are not clipped to the
                // window here.
                currentScreen.method_25394(context, mouseX, mouseY, delta);
            }
            // CustomShopScreen should use normal rendering
            else if (currentScreen instanceof CustomShopScreen) {
                currentScreen.method_25394(context, mouseX, mouseY, delta);
            }
            else {
                // MyLots screen needs scissor for table content area
                int scissorX = windowX;
                // scissorX defaults to windowX for the non-MY_LOTS case, so only the MY_LOTS
                // branch moves it.
                int scissorY, scissorWidth, scissorHeight;

                if (currentScreenType == MainShopScreen.ScreenType.MY_LOTS) {
                    // For MY_LOTS the clip starts below the header divider: x from windowX + 10,
                    // width 444 - 20 = 424, y from windowY + 50, height 300 - 5 - 50 = 245.
                    scissorX = windowX + 10; // Account for 10px padding on left
                    scissorY = windowY + 50; // Just below the column headers
                    scissorWidth = (windowX + WINDOW_WIDTH - 10) - (windowX + 10); // Full content width
                    scissorHeight = (windowY + WINDOW_HEIGHT - 5) - (windowY + 50); // Content extends to bottom padding
                } else {
                    // In this case x stays at windowX and the full 444 width is used, with height
                    // 300 - 5 - 30 = 265.
                    scissorY = windowY + 30; // Below the title
                    scissorWidth = WINDOW_WIDTH;
                    scissorHeight = (windowY + WINDOW_HEIGHT - 5) - (windowY + 30); // Content extends to bottom padding
                }

                // Apply scissor for MyLots screens
                context.method_44379(scissorX, scissorY, scissorX + scissorWidth, scissorY + scissorHeight);

                // Render the current screen content
                currentScreen.method_25394(context, mouseX, mouseY, delta);

                // Disable scissor after MyLots rendering
                context.method_44380();
            }
        }

        // Always render category tabs for SHOP view (even when CustomShopScreen is active)
        if (currentScreenType == MainShopScreen.ScreenType.SHOP && shopScreen != null) {
            // Render the category tabs
            List<CategoryTabWidget> categoryTabs = shopScreen.getCategoryTabs();
            // Category tabs are drawn by this screen after the content, so they stay on top of it.
            for (CategoryTabWidget tab : categoryTabs) {
                tab.method_25394(context, mouseX, mouseY, delta);
            }
        }

        // Render navigation tabs AFTER screen content so they appear on top
        for (CategoryTabWidget tab : navigationTabs) {
            tab.method_25394(context, mouseX, mouseY, delta);
        }
    }

    private void renderWindowBorders(class_332 context) {
        // Find the selected tab to create a "physical" connection
        CategoryTabWidget selectedTab = null;
        for (CategoryTabWidget tab : navigationTabs) {
            // The gap in the top border follows the first tab for which method_25367 is true. When
            // no tab qualifies, the full top border is drawn instead.
            if (tab.method_25367()) {
                selectedTab = tab;
                break;
            }
        }

        // Left border
        context.method_25294(windowX, windowY, windowX + 1, windowY + WINDOW_HEIGHT, 0xFF505050);
        // Right border
        context.method_25294(windowX + WINDOW_WIDTH - 1, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF505050);
        // Bottom border
        context.method_25294(windowX, windowY + WINDOW_HEIGHT - 1, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF505050);

        // Top border - responsive based on selected tab
        if (selectedTab != null) {
            // Left part of top border
            context.method_25294(windowX, windowY, selectedTab.method_46426(), windowY + 1, 0xFF505050);
            // Right part of top border
            context.method_25294(selectedTab.method_46426() + selectedTab.method_25368(), windowY,
                    windowX + WINDOW_WIDTH, windowY + 1, 0xFF505050);

            // Draw borders around the selected tab to "physically" connect
            // Left border of selected tab
            context.method_25294(selectedTab.method_46426(), windowY, selectedTab.method_46426() + 1, windowY + 1, 0xFF505050);
            // Right border of selected tab
            context.method_25294(selectedTab.method_46426() + selectedTab.method_25368() - 1, windowY,
                    selectedTab.method_46426() + selectedTab.method_25368(), windowY + 1, 0xFF505050);
        } else {
            // Fallback: full top border if no tab is selected
            context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + 1, 0xFF505050);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Check navigation tabs first (they're on top)
        for (CategoryTabWidget tab : navigationTabs) {
            // Tabs are hit-tested by hand with a right and bottom edge that excludes the last
            // pixel. Navigation tabs go first, so a click on one never reaches the category tabs
            // or the content.
            if (mouseX >= tab.method_46426() && mouseX < tab.method_46426() + tab.method_25368() &&
                mouseY >= tab.method_46427() && mouseY < tab.method_46427() + tab.method_25364()) {
                tab.method_25348(mouseX, mouseY);
                return true;
            }
        }

        // Check category tabs for SHOP view (even when CustomShopScreen is active)
        if (currentScreenType == MainShopScreen.ScreenType.SHOP && shopScreen != null) {
            List<CategoryTabWidget> categoryTabs = shopScreen.getCategoryTabs();

            // Check if any category tab was clicked
            for (CategoryTabWidget tab : categoryTabs) {
                // Category tabs are checked here rather than left to the shop screen. This uses
                // the same bounds test, and the click is consumed once the category is selected.
                if (mouseX >= tab.method_46426() && mouseX < tab.method_46426() + tab.method_25368() &&
                    mouseY >= tab.method_46427() && mouseY < tab.method_46427() + tab.method_25364()) {

                    // Update selected category in shop screen
                    shopScreen.selectCategory(tab.getCategory());
                    return true;
                }
            }
        }

        // Let current screen handle the click
        if (currentScreen != null) {
            // When a current screen exists, its result is returned as is and super never sees the
            // click.
            return currentScreen.method_25402(mouseX, mouseY, button);
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Check if mouse is within the content area of the main window
        if (currentScreen != null &&
            mouseX >= windowX && mouseX <= windowX + WINDOW_WIDTH &&
            mouseY >= windowY + 30 && mouseY <= windowY + WINDOW_HEIGHT - 5) { // Content area, excluding tab areas
            // Scrolling goes to the content only between windowY + 30 and windowY + 295, with both
            // edges included. Outside that area it falls through to super.
            return currentScreen.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Handle current screen ticking
        if (currentScreen != null) {
            // The tick is passed on only to the screen that is showing; hidden child screens do
            // not tick.
            currentScreen.method_25393();
        }
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        super.method_25410(client, width, height);
        // Handle current screen resize
        if (currentScreen != null) {
            // The resize is forwarded so the child screen's layout follows the new size together
            // with this window.
            currentScreen.method_25410(client, width, height);
        }
    }

    private void renderMyLotsColumnHeaders(class_332 context, int windowX, int windowY) {
        int itemWidth = 424;
        int iconSize = 16;

        // Calculate available width for 4 columns with 5px spacing between each
        int totalContentWidth = itemWidth - 10 - iconSize - 10 - 85; // Padding + icon + spacing + remove width
        // Here 424 - 10 - 16 - 10 - 85 = 303, and integer division gives 75 per column, with 3px
        // left over.
        int columnNameWidth = totalContentWidth / 4;
        int columnCategoryWidth = totalContentWidth / 4;
        int columnPriceWidth = totalContentWidth / 4;
        int columnTimerWidth = totalContentWidth / 4;

        // Column positions starting right after icon + 10px spacing
        int currentX = windowX + 10 + 5 + iconSize + 10;

        int headerBackgroundY = windowY + 30; // Headers right below title
        int headerHeight = 20;
        int headerBackgroundColor = 0xFF7F7F7F;
        int headerTopBorderColor = 0xFFA0A0A0;
        int headerBottomBorderColor = 0xFF404040;

        // Header area
        context.method_25294(windowX + 10, headerBackgroundY, windowX + WINDOW_WIDTH - 10, headerBackgroundY + headerHeight, headerBackgroundColor);
        context.method_25294(windowX + 10, headerBackgroundY, windowX + WINDOW_WIDTH - 10, headerBackgroundY + 1, headerTopBorderColor);
        context.method_25294(windowX + 10, headerBackgroundY, windowX + 11, headerBackgroundY + headerHeight, headerTopBorderColor);
        context.method_25294(windowX + 10, headerBackgroundY + headerHeight - 1, windowX + WINDOW_WIDTH - 10, headerBackgroundY + headerHeight, headerBottomBorderColor);
        context.method_25294(windowX + WINDOW_WIDTH - 11, headerBackgroundY, windowX + WINDOW_WIDTH - 10, headerBackgroundY + headerHeight, headerBottomBorderColor);

        // Vertically centered header text
        int headerTextY = headerBackgroundY + (headerHeight - this.field_22793.field_2000) / 2 + 1;

        // Header text is drawn in several offset passes for an embossed look

        // Name column header (center aligned, shifted 12px left)
        String nameHeader = class_2561.method_43471("gui.novashop.table.name").getString();
        // The name column starts at windowX + 41 and spans 75px. The label is centred in it and
        // then moved 12px left; the timer label gets the same shift.
        int nameHeaderX = currentX + (columnNameWidth - this.field_22793.method_1727(nameHeader)) / 2 - 12;
        // The three dark copies are drawn one pixel up and/or left of the label, and the face
        // colour is drawn last at the base position. Changing the order would hide the face under
        // a shadow.
        context.method_51433(this.field_22793, nameHeader, nameHeaderX - 1, headerTextY, 0xFF454545, false);
        context.method_51433(this.field_22793, nameHeader, nameHeaderX, headerTextY - 1, 0xFF454545, false);
        context.method_51433(this.field_22793, nameHeader, nameHeaderX - 1, headerTextY - 1, 0xFF353535, false);
        context.method_51433(this.field_22793, nameHeader, nameHeaderX, headerTextY, 0xFF5A5A5A, false);
        currentX += columnNameWidth;

        // Column separator
        context.method_25294(currentX, headerBackgroundY + 2, currentX + 1, headerBackgroundY + headerHeight - 2, 0xFF404040);
        context.method_25294(currentX + 1, headerBackgroundY + 2, currentX + 2, headerBackgroundY + headerHeight - 2, 0xFF909090);
        // Each separator is 2px wide, dark then light, and the column start moves 5px past it.
        // That places the separators at +116, +196 and +276, and the columns at +121, +201 and
        // +281.
        currentX += 5; // 5px spacing after separator

        // Category column header (center aligned)
        String categoryHeader = class_2561.method_43471("gui.novashop.table.category").getString();
        int categoryHeaderX = currentX + (columnCategoryWidth - this.field_22793.method_1727(categoryHeader)) / 2;
        context.method_51433(this.field_22793, categoryHeader, categoryHeaderX - 1, headerTextY, 0xFF454545, false);
        context.method_51433(this.field_22793, categoryHeader, categoryHeaderX, headerTextY - 1, 0xFF454545, false);
        context.method_51433(this.field_22793, categoryHeader, categoryHeaderX - 1, headerTextY - 1, 0xFF353535, false);
        context.method_51433(this.field_22793, categoryHeader, categoryHeaderX, headerTextY, 0xFF5A5A5A, false);
        currentX += columnCategoryWidth;

        // Column separator
        context.method_25294(currentX, headerBackgroundY + 2, currentX + 1, headerBackgroundY + headerHeight - 2, 0xFF404040);
        context.method_25294(currentX + 1, headerBackgroundY + 2, currentX + 2, headerBackgroundY + headerHeight - 2, 0xFF909090);
        currentX += 5; // 5px spacing after separator

        // Price column header (center aligned)
        String priceHeader = class_2561.method_43471("gui.novashop.table.price").getString();
        int priceHeaderX = currentX + (columnPriceWidth - this.field_22793.method_1727(priceHeader)) / 2;
        context.method_51433(this.field_22793, priceHeader, priceHeaderX - 1, headerTextY, 0xFF454545, false);
        context.method_51433(this.field_22793, priceHeader, priceHeaderX, headerTextY - 1, 0xFF454545, false);
        context.method_51433(this.field_22793, priceHeader, priceHeaderX - 1, headerTextY - 1, 0xFF353535, false);
        context.method_51433(this.field_22793, priceHeader, priceHeaderX, headerTextY, 0xFF5A5A5A, false);
        currentX += columnPriceWidth;

        // Column separator
        context.method_25294(currentX, headerBackgroundY + 2, currentX + 1, headerBackgroundY + headerHeight - 2, 0xFF404040);
        context.method_25294(currentX + 1, headerBackgroundY + 2, currentX + 2, headerBackgroundY + headerHeight - 2, 0xFF909090);
        currentX += 5; // 5px spacing after separator

        // Timer column header
        String timerHeader = class_2561.method_43471("gui.novashop.timer_header").getString();
        int timerHeaderX = currentX + (columnTimerWidth - this.field_22793.method_1727(timerHeader)) / 2 - 12;
        context.method_51433(this.field_22793, timerHeader, timerHeaderX - 1, headerTextY, 0xFF454545, false);
        context.method_51433(this.field_22793, timerHeader, timerHeaderX, headerTextY - 1, 0xFF454545, false);
        context.method_51433(this.field_22793, timerHeader, timerHeaderX - 1, headerTextY - 1, 0xFF353535, false);
        context.method_51433(this.field_22793, timerHeader, timerHeaderX, headerTextY, 0xFF5A5A5A, false);

        // Light horizontal divider under header
        context.method_25294(windowX + 10, windowY + 50, windowX + WINDOW_WIDTH - 10, windowY + 51, 0xFF707070);

    }

    @Override
    public void method_25419() {
        // Clean up all screens
        if (myLotsScreen != null) {
            // Every child screen that was ever created gets closed, even ones that are not
            // showing, before this screen closes.
            myLotsScreen.method_25419();
        }
        if (shopScreen != null) {
            shopScreen.method_25419();
        }
        if (storageScreen != null) {
            storageScreen.method_25419();
        }
        super.method_25419();
    }

    public void updateMyLotsData(List<ShopData.ShopItemData> lotsData) {
        if (myLotsScreen != null) {
            // Update existing screen with server data
            myLotsScreen.updatePlayerLots(lotsData);
        } else {
            // Create new screen and show it if it is the active view
            myLotsScreen = new MyLotsScreen(playerUUID, lotsData);
            // If the data arrives before the lots tab was ever opened, the screen is built here
            // but only shown when MY_LOTS is active. Otherwise it waits, and switchToScreen reuses
            // it.
            if (currentScreenType == ScreenType.MY_LOTS) {
                currentScreen = myLotsScreen;
                currentScreen.method_25423(field_22787, field_22789, field_22790);
            }
        }
    }

    public class_437 getCurrentScreen() {
        return currentScreen;
    }

    public void updateStorageDataSilently(List<class_1799> storageData) {
        if (storageScreen != null) {
            storageScreen.updateItems(storageData);
        } else {
            storageScreen = new StorageScreen(playerUUID, storageData);
            // The same rule applies as for lots: a storage screen built from incoming data becomes
            // current only while STORAGE is active.
            if (currentScreenType == MainShopScreen.ScreenType.STORAGE) {
                currentScreen = storageScreen;
                currentScreen.method_25423(field_22787, field_22789, field_22790);
            }
        }
    }

    public void updateStorageData(List<class_1799> storageData) {
        updateStorageDataSilently(storageData);
    }

    public void refreshAllScreens() {
        // Refresh all screens that need dynamic data
        if (myLotsScreen != null) {
            // Lots are refreshed locally, but storage is fetched again from the server. The
            // storage screen therefore keeps its old items until the reply arrives.
            myLotsScreen.refreshMyLots();
        }
        if (storageScreen != null) {
            // Request new storage data to ensure up-to-date view
            requestStorageData();
        }
        if (shopScreen != null) {
            shopScreen.updateScreen();
        }
    }
}
