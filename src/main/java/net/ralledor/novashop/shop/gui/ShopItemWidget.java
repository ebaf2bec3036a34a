/*
 * Draws one listing card (80 by 100 in SellerShopScreen): a framed icon in the top 50 pixels, a
 * divider, then the name, a seller label, the seller name and the price, each centered and cut
 * with "..." when too wide. Render also records whether the mouse is over the icon and recolors
 * the seller name on hover. A click plays a sound, then opens a SellerShopScreen if it lands on
 * the seller name, and otherwise passes the ShopItem to the PressAction. Callers must pass
 * coordinates in the card's own space, which is why SellerShopScreen adds scrollOffset to mouse y.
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

public class ShopItemWidget extends class_339 {
    private final ShopItem shopItem;
    private final class_310 client;
    private final PressAction onPress;
    private final String sellerName;
    /**
     * Set on each render pass to whether the mouse is over the drawn 16-pixel icon.
     */
    private boolean isHoveringOverItemIcon = false;

    @FunctionalInterface
    public interface PressAction {
        void onPress(ShopItem shopItem);
    }

    public ShopItemWidget(int x, int y, int width, int height, ShopItem shopItem,
                          PressAction onPress, class_310 client, String sellerName) {
        super(x, y, width, height, class_2561.method_43473());
        this.shopItem = shopItem;
        this.onPress = onPress;
        this.client = client;
        // A null name falls back to "Сервер"; the shorter constructor takes the name from the
        // ShopItem.
        this.sellerName = sellerName != null ? sellerName : "Сервер";
    }

    public ShopItemWidget(int x, int y, int width, int height, ShopItem shopItem,
                          PressAction onPress, class_310 client) {
        this(x, y, width, height, shopItem, onPress, client, shopItem.getSellerName());
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int backgroundColor = 0x90303030;
        int borderColor = 0xFF505050;

        // Hover uses the given mouse values, so the -10000 coordinates SellerShopScreen passes for
        // off-band cards never count as hovering.
        boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;

        if (isHovered) {
            backgroundColor = 0xA0404040;
            borderColor = 0xFF707070;
        }

        context.method_25294(this.method_46426(), this.method_46427(),
                this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, backgroundColor);

        context.method_49601(this.method_46426(), this.method_46427(),
                this.field_22758, this.field_22759, borderColor);

        // The divider at y+50 separates the icon area from the text lines at y+55, 65, 75 and 85.
        context.method_25294(this.method_46426() + 5, this.method_46427() + 50,
                this.method_46426() + this.field_22758 - 5, this.method_46427() + 51, 0xFF404040);

        int iconSize = 16;
        int iconX = this.method_46426() + (this.field_22758 - iconSize) / 2;
        // The 16-pixel icon is centered in the top 50 pixels: for width 80 it sits at x+32, y+17.
        int iconY = this.method_46427() + (50 - iconSize) / 2;

        isHoveringOverItemIcon = mouseX >= iconX && mouseX < iconX + iconSize &&
                mouseY >= iconY && mouseY < iconY + iconSize;

        // The frame is 24 pixels, 4 beyond the icon on each side, with dark top and left edges and
        // lighter bottom and right edges.
        int frameSize = iconSize + 8;
        int frameX = iconX - 4;
        int frameY = iconY - 4;

        context.method_25294(frameX - 1, frameY - 1, frameX + frameSize + 1, frameY, 0xFF202020);
        context.method_25294(frameX - 1, frameY, frameX, frameY + frameSize + 1, 0xFF202020);

        context.method_25294(frameX, frameY + frameSize,
                frameX + frameSize + 1, frameY + frameSize + 1, 0xFF505050);
        context.method_25294(frameX + frameSize, frameY,
                frameX + frameSize + 1, frameY + frameSize, 0xFF505050);

        // If the stack fails to draw, a grey square fills the icon slot instead.
        try {
            class_1799 itemStack = shopItem.getItemStack();
            context.method_51427(itemStack, iconX, iconY);
            context.method_51431(this.client.field_1772, itemStack, iconX, iconY);
        } catch (Exception e) {
            context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xFF606060);
        }

        class_327 textRenderer = this.client.field_1772;

        String itemName = shopItem.getDisplayName().getString();
        // Text wider than width-10 (70 for an 80-wide card) is trimmed to width-15 (65) and "..."
        // is appended; the seller name uses the same rule.
        if (textRenderer.method_1727(itemName) > this.field_22758 - 10) {
            itemName = textRenderer.method_27523(itemName, this.field_22758 - 15) + "...";
        }
        int textX = this.method_46426() + (this.field_22758 - textRenderer.method_1727(itemName)) / 2;
        context.method_25303(textRenderer, itemName, textX, this.method_46427() + 55, 0xFFFFFFFF);

        String sellerLabel = class_2561.method_43471("gui.novashop.label.seller").getString();
        int sellerLabelX = this.method_46426() + (this.field_22758 - textRenderer.method_1727(sellerLabel)) / 2;
        context.method_25303(textRenderer, sellerLabel, sellerLabelX, this.method_46427() + 65, 0xFFAAAAAA);

        String sellerNameText = sellerName;
        if (textRenderer.method_1727(sellerNameText) > this.field_22758 - 10) {
            sellerNameText = textRenderer.method_27523(sellerNameText, this.field_22758 - 15) + "...";
        }

        int sellerNameX = this.method_46426() + (this.field_22758 - textRenderer.method_1727(sellerNameText)) / 2;
        // The seller-name hit area is its drawn width by one line height from y+75;
        // isHoveringOverSellerName repeats this calculation so clicks match the highlight.
        boolean isHoveringOverSeller = mouseX >= sellerNameX && mouseX < sellerNameX + textRenderer.method_1727(sellerNameText) &&
                mouseY >= this.method_46427() + 75 && mouseY < this.method_46427() + 75 + textRenderer.field_2000;

        int sellerNameColor = isHoveringOverSeller ? 0xFF5555FF : 0xFFFFFFFF;
        context.method_25303(textRenderer, sellerNameText, sellerNameX, this.method_46427() + 75, sellerNameColor);

        String pricePrefix = class_2561.method_43471("gui.novashop.label.price").getString();
        String freeText = class_2561.method_43471("gui.novashop.label.free").getString();
        // A price of 0 or less shows the translated free label instead of the prefix and number.
        String priceText = shopItem.getPrice() > 0 ? pricePrefix + shopItem.getPrice() : freeText;

        // A price line still too wide is trimmed the same way as the name.
        if (textRenderer.method_1727(priceText) > this.field_22758 - 10) {
            if (shopItem.getPrice() == 0) {
                priceText = freeText;
            }

            if (textRenderer.method_1727(priceText) > this.field_22758 - 10) {
                priceText = textRenderer.method_27523(priceText, this.field_22758 - 15) + "...";
            }
        }

        int priceTextX = this.method_46426() + (this.field_22758 - textRenderer.method_1727(priceText)) / 2;
        context.method_25303(textRenderer, priceText, priceTextX, this.method_46427() + 85, 0xFFFFD700);
    }

    /**
     * Rebuilds the trimmed seller text exactly as render does, so the hit box matches what was
     * drawn; expects card-space coordinates.
     */
    public boolean isHoveringOverSellerName(int mouseX, int mouseY) {
        class_327 textRenderer = this.client.field_1772;
        String sellerNameText = sellerName;
        if (textRenderer.method_1727(sellerNameText) > this.field_22758 - 10) {
            sellerNameText = textRenderer.method_27523(sellerNameText, this.field_22758 - 15) + "...";
        }

        int sellerNameX = this.method_46426() + (this.field_22758 - textRenderer.method_1727(sellerNameText)) / 2;

        return mouseX >= sellerNameX &&
                mouseX < sellerNameX + textRenderer.method_1727(sellerNameText) &&
                mouseY >= this.method_46427() + 75 &&
                mouseY < this.method_46427() + 75 + textRenderer.field_2000;
    }

    /**
     * Tests a 32 by 32 square centered horizontally in the top 50 pixels, x+24 to x+56 and y+9 to
     * y+41 for width 80; SellerShopScreen uses it to pick the tooltip card.
     */
    public boolean isHoveringOverItemIcon(int mouseX, int mouseY) {
        int iconSize = 32;
        int iconX = this.method_46426() + (this.field_22758 - iconSize) / 2;
        int iconY = this.method_46427() + (50 - iconSize) / 2;

        return mouseX >= iconX && mouseX < iconX + iconSize &&
                mouseY >= iconY && mouseY < iconY + iconSize;
    }

    /**
     * Center of that same 32-pixel square, (x+40, y+25) for width 80.
     */
    public int[] getItemIconCenter() {
        int iconSize = 32;
        int iconX = this.method_46426() + (this.field_22758 - iconSize) / 2;
        int iconY = this.method_46427() + (50 - iconSize) / 2;

        return new int[] {iconX + iconSize / 2, iconY + iconSize / 2};
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        if (client != null) {
            // Plays class_3417.field_15015 through client.field_1724 before either action runs.
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.25F, 1.0F);
        }

        // The seller name takes priority over the card press: a click on it opens that seller's
        // screen and skips onPress.
        if (isHoveringOverSellerName((int)mouseX, (int)mouseY)) {
            openSellerShopScreen();
            return;
        }

        onPress.onPress(shopItem);
    }

    private void openSellerShopScreen() {
        if (client != null) {
            // Replaces the current screen with a new SellerShopScreen for this card's seller,
            // passing the card's item along.
            client.method_1507(new SellerShopScreen(sellerName, shopItem));
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    public ShopItem getShopItem() {
        return shopItem;
    }

    public String getSellerName() {
        return sellerName;
    }
}
