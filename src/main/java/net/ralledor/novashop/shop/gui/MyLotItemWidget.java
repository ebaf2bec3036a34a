/*
 * Draws one row of the player's own-lots list: a bevelled panel with the item icon, four text
 * columns (name, category, price, time left) and a red remove button at the right edge. Each
 * frame, the layout is recomputed from the widget's bounds, text that overflows its column is cut
 * short, and the countdown is derived from the item's creation time plus the shop-wide expiration
 * duration. A click anywhere on the row plays a sound, but the PressAction callback runs only when
 * the click falls inside the remove button, and it gets the row index given at construction.
 * MyLotsScreen passes mouse coordinates already shifted into the row's unscrolled space, so hover
 * and hit tests compare against the position the row was created at.
 */
package net.ralledor.novashop.shop.gui;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_6382;
import net.ralledor.novashop.shop.data.ShopData;

public class MyLotItemWidget extends class_339 {
    private final ShopData.ShopItemData shopItem;
    private final class_310 client;
    private final PressAction onPress;
    /**
     * Deadline supplied by the screen as creation time plus the shop's expiration duration; the
     * drawn countdown recomputes that sum from the item each frame.
     */
    private final long expirationTime;
    /**
     * Refreshed on every render from the mouse position and used only for the button colours;
     * clicks recheck the geometry through isHoveringOverRemoveButton(int, int) instead.
     */
    private boolean isHoveringOverRemoveButton = false;
    /**
     * Position of this row in the screen's lot list, handed unchanged to the PressAction.
     */
    private final int index;
    
    /**
     * Maps the stored category names to translation keys. Any other name is used as its own key,
     * so without a matching translation it is shown as the raw name.
     */
    private static String getCategoryDisplayText(String categoryName) {
        String key;
        switch (categoryName) {
            case "Все":
                key = "gui.novashop.category.all";
                break;
            case "Оружие":
                key = "gui.novashop.category.weapons";
                break;
            case "Броня":
                key = "gui.novashop.category.armor";
                break;
            case "Инструменты":
                key = "gui.novashop.category.tools";
                break;
            case "Расходники":
                key = "gui.novashop.category.consumables";
                break;
            case "Разное":
                key = "gui.novashop.category.misc";
                break;
            default:
                key = categoryName;
                break;
        }
        return class_2561.method_43471(key).getString();
    }
    
    @FunctionalInterface
    public interface PressAction {
        /**
         * Receives the row index of the widget whose remove button was clicked.
         */
        void onPress(int index);
    }
    
    public MyLotItemWidget(int x, int y, int width, int height, 
                          ShopData.ShopItemData shopItem, long expirationTime, 
                          PressAction onPress, class_310 client, int index) {
        // The row draws all of its own text, so the base widget gets an empty message.
        super(x, y, width, height, class_2561.method_43473());
        this.shopItem = shopItem;
        this.expirationTime = expirationTime;
        this.onPress = onPress;
        this.client = client;
        this.index = index;
    }
    
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int bgColor = 0x90303030;
        int borderColor = 0xFF707070;
        int darkBorderColor = 0xFF202020;
        
        // Half-open bounds: a pointer on the right or bottom edge pixel does not count as hovering
        // the row.
        if (mouseX >= method_46426() && mouseX < method_46426() + field_22758 && mouseY >= method_46427() && mouseY < method_46427() + field_22759) {
            bgColor = 0xA0404040;
            borderColor = 0xFF909090;
            darkBorderColor = 0xFF303030;
        }
        
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bgColor);
        
        // Light top and left edges and dark bottom and right edges give the raised look; each edge
        // is a 1-pixel fill over the background.
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, borderColor);
        context.method_25294(method_46426(), method_46427(), method_46426() + 1, method_46427() + field_22759, borderColor);
        context.method_25294(method_46426(), method_46427() + field_22759 - 1, method_46426() + field_22758, method_46427() + field_22759, darkBorderColor);
        context.method_25294(method_46426() + field_22758 - 1, method_46427(), method_46426() + field_22758, method_46427() + field_22759, darkBorderColor);
        
        int iconSize = 16;
        int iconX = method_46426() + 5;
        // Centres the 16-pixel icon vertically; with the screen's 30-pixel rows it sits 7 pixels
        // below the row top.
        int iconY = method_46427() + (field_22759 - iconSize) / 2;
        
        // If fetching or drawing the stack throws, a plain grey 16×16 square stands in for the
        // icon so the rest of the row still renders.
        try {
            class_1799 itemStack = shopItem.getItemStack();
            context.method_51427(itemStack, iconX, iconY);
            context.method_51431(client.field_1772, itemStack, iconX, iconY);
        } catch (Exception e) {
            context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xFF606060);
        }
        
        // Width left for the four columns after the margins, icon and remove area. For a 424-pixel
        // row: 424 − 10 − 26 − 85 = 303, so each column is 75 pixels (integer division).
        int availableWidth = field_22758 - 10;
        availableWidth -= iconSize + 10;
        int removeAreaWidth = 85;
        availableWidth -= removeAreaWidth;
        int columnNameWidth = availableWidth / 4;
        int columnCategoryWidth = availableWidth / 4;
        int columnPriceWidth = availableWidth / 4;
        int columnTimerWidth = availableWidth / 4;
        
        int currentX = iconX + iconSize + 10;
        int textY = method_46427() + (field_22759 - client.field_1772.field_2000) / 2 + 2;
        
        class_327 textRenderer = client.field_1772;
        String itemName = shopItem.getItemStack().method_7964().getString();
        // Text wider than the column minus 10 is trimmed to the column minus 15 and "..." is
        // appended, so with 75-pixel columns anything over 65 pixels is cut to 60 plus the dots.
        if (textRenderer.method_1727(itemName) > columnNameWidth - 10) {
            itemName = textRenderer.method_27523(itemName, columnNameWidth - 15) + "...";
        }
        // Centred in its column, then moved 9 pixels left.
        int nameTextX = currentX + (columnNameWidth - textRenderer.method_1727(itemName)) / 2 - 9;
        context.method_51433(textRenderer, itemName, nameTextX, textY, -1, false);
        
        currentX += columnNameWidth;
        context.method_25294(currentX, method_46427() + 5, currentX + 1, method_46427() + field_22759 - 5, 0xFF202020);
        context.method_25294(currentX + 1, method_46427() + 5, currentX + 2, method_46427() + field_22759 - 5, 0xFF606060);
        
        currentX += 5;
        // A null category is shown as the misc category.
        String rawCategory = shopItem.getCategory() != null ? shopItem.getCategory() : "Разное";
        String category = getCategoryDisplayText(rawCategory);
        if (textRenderer.method_1727(category) > columnCategoryWidth - 10) {
            category = textRenderer.method_27523(category, columnCategoryWidth - 15) + "...";
        }
        int categoryTextX = currentX + (columnCategoryWidth - textRenderer.method_1727(category)) / 2;
        context.method_51433(textRenderer, category, categoryTextX, textY, -1, false);
        
        currentX += columnCategoryWidth;
        context.method_25294(currentX, method_46427() + 5, currentX + 1, method_46427() + field_22759 - 5, 0xFF202020);
        context.method_25294(currentX + 1, method_46427() + 5, currentX + 2, method_46427() + field_22759 - 5, 0xFF606060);
        
        currentX += 5;
        String coinsLabel = class_2561.method_43471("gui.novashop.coins").getString();
        String freeText = class_2561.method_43471("gui.novashop.label.free").getString();
        // Zero or negative prices show the free label; a positive price is joined directly to the
        // coins label, so any spacing must come from the translation.
        String priceText = shopItem.getPrice() > 0 ? shopItem.getPrice() + coinsLabel : freeText;
        if (textRenderer.method_1727(priceText) > columnPriceWidth - 10) {
            priceText = textRenderer.method_27523(priceText, columnPriceWidth - 15) + "...";
        }
        int priceTextX = currentX + (columnPriceWidth - textRenderer.method_1727(priceText)) / 2;
        context.method_51433(textRenderer, priceText, priceTextX, textY, -1, false);
        
        currentX += columnPriceWidth;
        context.method_25294(currentX, method_46427() + 5, currentX + 1, method_46427() + field_22759 - 5, 0xFF202020);
        context.method_25294(currentX + 1, method_46427() + 5, currentX + 2, method_46427() + field_22759 - 5, 0xFF606060);
        
        currentX += 5;
        long creationTime = shopItem.getCreationTime();
        long expirationDuration = ShopData.getExpirationTime();
        // The deadline is rebuilt from the item's own creation time and the current shop
        // expiration duration, so the timer follows changes to that duration.
        long actualExpirationTime = creationTime + expirationDuration;
        long currentTime = System.currentTimeMillis();
        long timeLeft = actualExpirationTime - currentTime;
        
        String timeText;
        // Remaining time becomes minutes and seconds: 125500 ms gives 125 s, shown as "02:05".
        // Minutes are not capped, so 6000 s shows as "100:00". At 1000 ms or less the expired
        // label appears instead.
        if (timeLeft > 1000) {
            long secondsLeft = timeLeft / 1000;
            long minutes = secondsLeft / 60;
            long seconds = secondsLeft % 60;
            timeText = String.format("%02d:%02d", minutes, seconds);
        } else {
            timeText = class_2561.method_43471("gui.novashop.expired").getString();
        }
        
        if (textRenderer.method_1727(timeText) > columnTimerWidth - 10) {
            timeText = textRenderer.method_27523(timeText, columnTimerWidth - 15) + "...";
        }
        // Centred in the timer column, then moved 12 pixels left.
        int timerTextX = currentX + (columnTimerWidth - textRenderer.method_1727(timeText)) / 2 - 12;
        context.method_51433(textRenderer, timeText, timerTextX, textY, -1, false);
        
        int buttonWidth = 80;
        int buttonHeight = 16;
        // Button is 80×16, 5 pixels in from the row's right edge and centred vertically;
        // isHoveringOverRemoveButton(int, int) repeats these numbers, so both must change
        // together.
        int buttonX = method_46426() + field_22758 - buttonWidth - 5;
        int buttonY = method_46427() + (field_22759 - buttonHeight) / 2;
        
        isHoveringOverRemoveButton = mouseX >= buttonX && mouseX < buttonX + buttonWidth && 
                             mouseY >= buttonY && mouseY < buttonY + buttonHeight;
            
        int buttonColor = isHoveringOverRemoveButton ? 0xFFCC0000 : 0xFF990000;
        int buttonBorderColor = isHoveringOverRemoveButton ? 0xFFFF3333 : 0xFFBB3333;
        int buttonDarkBorderColor = isHoveringOverRemoveButton ? 0xFF880000 : 0xFF660000;
        
        context.method_25294(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight, buttonColor);
        
        // Верх и левая граница (светлая)
        context.method_25294(buttonX, buttonY, buttonX + buttonWidth, buttonY + 1, buttonBorderColor);
        context.method_25294(buttonX, buttonY, buttonX + 1, buttonY + buttonHeight, buttonBorderColor);
        
        // Низ и правая граница (тёмная)
        context.method_25294(buttonX, buttonY + buttonHeight - 1, buttonX + buttonWidth, buttonY + buttonHeight, buttonDarkBorderColor);
        context.method_25294(buttonX + buttonWidth - 1, buttonY, buttonX + buttonWidth, buttonY + buttonHeight, buttonDarkBorderColor);
        
        String buttonText = class_2561.method_43471("gui.novashop.remove_lot").getString();
        int buttonTextX = buttonX + (buttonWidth - textRenderer.method_1727(buttonText)) / 2;
        int buttonTextY = buttonY + (buttonHeight - textRenderer.field_2000) / 2 + 1;
        context.method_51433(textRenderer, buttonText, buttonTextX, buttonTextY, -1, false);
    }
    
    /**
     * Recomputes the button rectangle from the current bounds, so the answer does not depend on
     * when the last render ran. The caller must pass coordinates in the row's unscrolled space.
     */
    public boolean isHoveringOverRemoveButton(int mouseX, int mouseY) {
        int buttonWidth = 80;
        int buttonHeight = 16;
        int buttonX = method_46426() + field_22758 - buttonWidth - 5;
        int buttonY = method_46427() + (field_22759 - buttonHeight) / 2;
        return mouseX >= buttonX && mouseX < buttonX + buttonWidth && 
               mouseY >= buttonY && mouseY < buttonY + buttonHeight;
    }
    
    @Override
    public void method_25348(double mouseX, double mouseY) {
        if (client != null) {
            // Any click on the row plays the sound at a quarter volume, even when it misses the
            // remove button.
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.25F, 1.0F);
        }
        
        // Double coordinates are truncated to int before the half-open bounds test.
        if (isHoveringOverRemoveButton((int)mouseX, (int)mouseY)) {
            onPress.onPress(index);
        }
    }
    
    /**
     * Adds no narration entries for this row.
     */
    @Override
    protected void method_47399(class_6382 builder) {
    }
    
    public ShopData.ShopItemData getShopItem() {
        return shopItem;
    }
}
