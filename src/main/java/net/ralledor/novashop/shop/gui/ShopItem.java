/*
 * Holds one listing: an item stack, its price, seller name and category, plus a display name and
 * an identifier read from the item when the listing is built. Every constructor leads to the
 * four-argument one; those taking class_1792 wrap it in a new class_1799 first. A seller or
 * category that is left out or null becomes "Сервер" or "Разное", so the getters never return null
 * for them.
 */
package net.ralledor.novashop.shop.gui;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class ShopItem {
    private final class_1799 itemStack;
    private final int price;
    private final class_2561 displayName;
    private final class_2960 textureId;
    private final String sellerName;
    private final String category;

    public ShopItem(class_1799 itemStack, int price) {
        this(itemStack, price, "Сервер", "Разное");
    }

    public ShopItem(class_1799 itemStack, int price, String sellerName) {
        this(itemStack, price, sellerName, "Разное");
    }

    public ShopItem(class_1799 itemStack, int price, String sellerName, String category) {
        this.itemStack = itemStack.method_7972();
        this.price = price;
        // The name is captured once here, and getDisplayName returns this value instead of reading
        // the stored stack again.
        this.displayName = itemStack.method_7964();
        this.textureId = itemStack.method_7909().method_40131().method_40237().method_29177(); // Получаем идентификатор текстуры
        this.sellerName = sellerName != null ? sellerName : "Сервер";
        this.category = category != null ? category : "Разное";
    }

    public ShopItem(class_1792 item, int price) {
        this(new class_1799(item), price);
    }

    public ShopItem(class_1792 item, int price, String sellerName) {
        this(new class_1799(item), price, sellerName);
    }

    public ShopItem(class_1792 item, int price, String sellerName, String category) {
        this(new class_1799(item), price, sellerName, category);
    }

    public class_1799 getItemStack() {
        return itemStack.method_7972();
    }

    public int getPrice() {
        return price;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_2960 getTextureId() {
        return textureId;
    }

    /**
     * Read from the stored stack on each call.
     */
    public int getQuantity() {
        return itemStack.method_7947();
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getCategory() {
        return category;
    }
}
