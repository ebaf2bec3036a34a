/*
 * Registers the /shop admin command tree and a separate /sell command, and turns each subcommand
 * into a call on ShopManager or ShopData followed by chat feedback to the command source. The add,
 * remove and update executors delegate to ShopManager's static methods. Listing and suggestions
 * read ShopManager.getInstance().getShopItems(). /sell and the public addItem write straight into
 * the server's ShopData and then call ShopServerManager.syncShopWithAllPlayers so every player
 * gets the new listing. Executors return 1 on success and 0 on failure.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.ShopManager;
import net.ralledor.novashop.shop.ShopServerManager;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.gui.ShopItem;

public class ShopCommand {

    /**
     * Builds both command trees; the item arguments are created from registryAccess, so this must
     * run with the registry access the server hands to command registration. Under "shop", each of
     * add, remove, update, update_by_index, list and list_indexed demands permission level 2 on
     * its own node. The by_index and all children of remove are reachable only through remove, so
     * they share its gate. The categories branch and the sell command carry no requirement.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // Each item argument becomes a stack through method_9781(count, false), with a count of 1
        // unless a quantity argument follows. Quantities are limited to 1–64 and prices start at
        // 0. When update_by_index is run without new_quantity, its executor passes -1, a value
        // outside the 1–64 range a typed quantity can take.
        dispatcher.register(
                class_2170.method_9247("shop")
                        .then(class_2170.method_9247("add")
                                .requires(source -> source.method_9259(2)) // Требуется разрешение оператора
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .then(class_2170.method_9244("price", IntegerArgumentType.integer(0))
                                                .executes(context -> addItem(context, class_2287.method_9777(context, "item").method_9781(1, false), IntegerArgumentType.getInteger(context, "price")))
                                                .then(class_2170.method_9244("quantity", IntegerArgumentType.integer(1, 64))
                                                        .executes(context -> addItem(context, class_2287.method_9777(context, "item").method_9781(IntegerArgumentType.getInteger(context, "quantity"), false), IntegerArgumentType.getInteger(context, "price"))))
                                        )))
                        .then(class_2170.method_9247("remove")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .suggests((context, builder) -> {
                                            // Suggestions for remove offer one identifier per
                                            // current shop listing, reached from each stack's item
                                            // through its registry entry and key. The suggestions
                                            // only cover listed items, but any item id can still
                                            // be typed.
                                            ShopManager shopManager = ShopManager.getInstance();
                                            List<ShopItem> shopItems = shopManager.getShopItems();
                                            for (int i = 0; i < shopItems.size(); i++) {
                                                ShopItem shopItem = shopItems.get(i);
                                                class_1799 itemStack = shopItem.getItemStack();
                                                class_2960 identifier = itemStack.method_7909().method_40131().method_40237().method_29177();
                                                builder.suggest(identifier.toString());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> removeItem(context, class_2287.method_9777(context, "item").method_9781(1, false))))
                                .then(class_2170.method_9247("by_index")
                                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                                .executes(context -> removeItemByIndex(context, IntegerArgumentType.getInteger(context, "index")))))
                                .then(class_2170.method_9247("all")
                                        .executes(ShopCommand::removeAllItems)))
                        .then(class_2170.method_9247("update")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .suggests((context, builder) -> {
                                            // Same suggestion source as remove: update is offered
                                            // the identifiers of items the shop already lists.
                                            ShopManager shopManager = ShopManager.getInstance();
                                            List<ShopItem> shopItems = shopManager.getShopItems();
                                            for (int i = 0; i < shopItems.size(); i++) {
                                                ShopItem shopItem = shopItems.get(i);
                                                class_1799 itemStack = shopItem.getItemStack();
                                                class_2960 identifier = itemStack.method_7909().method_40131().method_40237().method_29177();
                                                builder.suggest(identifier.toString());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .then(class_2170.method_9244("new_price", IntegerArgumentType.integer(0))
                                                .executes(context -> updateItem(context, class_2287.method_9777(context, "item").method_9781(1, false), IntegerArgumentType.getInteger(context, "new_price")))
                                                .then(class_2170.method_9244("new_quantity", IntegerArgumentType.integer(1, 64))
                                                        .executes(context -> updateItem(context, class_2287.method_9777(context, "item").method_9781(IntegerArgumentType.getInteger(context, "new_quantity"), false), IntegerArgumentType.getInteger(context, "new_price"), IntegerArgumentType.getInteger(context, "new_quantity")))))
                                ))
                        .then(class_2170.method_9247("update_by_index")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                        .then(class_2170.method_9244("new_price", IntegerArgumentType.integer(0))
                                                .executes(context -> updateItemByIndex(context, IntegerArgumentType.getInteger(context, "index"), IntegerArgumentType.getInteger(context, "new_price"), -1))
                                                .then(class_2170.method_9244("new_quantity", IntegerArgumentType.integer(1, 64))
                                                        .executes(context -> updateItemByIndex(context, IntegerArgumentType.getInteger(context, "index"), IntegerArgumentType.getInteger(context, "new_price"), IntegerArgumentType.getInteger(context, "new_quantity"))))
                                        )))
                        .then(class_2170.method_9247("list")
                                .requires(source -> source.method_9259(2))
                                .executes(ShopCommand::listItems))
                        .then(class_2170.method_9247("list_indexed")
                                .requires(source -> source.method_9259(2))
                                .executes(ShopCommand::listItemsWithIndices))
                        .then(class_2170.method_9247("categories")
                                .executes(ShopCommand::listCategories))
        );

        // Отдельная команда для продажи предмета
        dispatcher.register(
                class_2170.method_9247("sell")
                        .then(class_2170.method_9244("price", IntegerArgumentType.integer(0))
                                .executes(context -> sellItemFromHand(context, IntegerArgumentType.getInteger(context, "price")))
                        )
        );
    }

    /**
     * Puts the whole main-hand stack on sale at the given price. The stack is copied with its full
     * count, the hand stack's count is set to 0, and the copy is stored in ShopData with the
     * seller's UUID, name and an automatically chosen category. All players are then resynced. Any
     * exception thrown on the way is printed and reported as an add error with result 0.
     */
    public static int sellItemFromHand(CommandContext<class_2168> context, int price) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        try {
            class_3222 player = source.method_44023();
            class_1799 itemInHand = player.method_6047(); // Получаем предмет в основной руке

            // An empty hand is rejected before anything is copied or changed, so neither the
            // inventory nor the shop is touched.
            if (itemInHand.method_7960()) {
                source.method_9213(class_2561.method_43471("message.novashop.hold_item_to_sell"));
                return 0;
            }

            // Переносим весь стак
            int quantity = itemInHand.method_7947();
            // Count and copy are taken here, before the hand stack is zeroed below, so the listing
            // keeps the full count; a hand holding 16 lists 16 items.
            class_1799 itemToSell = itemInHand.method_46651(quantity);

            ShopData serverData = ShopData.getServerState(source.method_9211());
            // The category comes from the copied stack, so zeroing the hand stack afterwards does
            // not affect it.
            String category = ShopData.determineCategoryAutomatically(itemToSell);

            itemInHand.method_7939(0); // Удаляем предмет из руки

            UUID sellerUUID = player.method_5667();
            String sellerName = player.method_5477().getString();

            ShopData.ShopItemData itemData = new ShopData.ShopItemData(itemToSell, price, sellerUUID, sellerName, category);
            serverData.addItem(itemData);
            // The resync follows the add so each player's view includes the new listing.
            ShopServerManager.syncShopWithAllPlayers(source.method_9211());

            String freeText = class_2561.method_43471("gui.novashop.label.free").getString();
            String coinsLabel = class_2561.method_43471("gui.novashop.coins").getString();
            // A price above 0 is shown as the number joined directly to the coins label with no
            // space added, so 50 gives "50" plus the label; a price of 0 shows the free label
            // instead.
            String priceText = price > 0 ? price + coinsLabel : freeText;

            // The feedback shows the copied stack's count, so selling a full hand of 64 reports
            // (64).
            String feedbackMessage = class_2561.method_43471("message.novashop.item_added").getString() +
                    itemToSell.method_7909().method_7848().getString() + " (" + itemToSell.method_7947() + ") " + priceText;
            source.method_9226(() -> class_2561.method_43470(feedbackMessage), false);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43471("message.novashop.item_add_error"));
            return 0;
        }
    }

    /**
     * Lists a given stack for the source's player under a fixed category. Players in creative mode
     * list it without giving anything up. Other players must hold at least the stack's count of
     * matching items, which are then taken from their inventory. Returns false when they hold too
     * few or when any exception occurs. Returns true after the listing is stored and all players
     * are resynced.
     */
    public static boolean addItem(class_2168 source, class_1799 itemStack, int price) {
        try {
            class_3222 player = source.method_44023();
            ShopData serverData = ShopData.getServerState(source.method_9211());

            String category = "Разное";
            boolean isCreative = player.method_7337();

            if (!isCreative) {
                class_1661 inventory = player.method_31548();
                int requiredCount = itemStack.method_7947();
                int foundCount = 0;

                // Проверить, достаточно ли предметов в инвентаре
                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        foundCount += stack.method_7947();
                    }
                }

                // The requested amount may be spread over several slots; only the total across all
                // matching slots is compared.
                if (foundCount < requiredCount) {
                    return false;
                }

                // Удалить предметы из инвентаря
                int remaining = requiredCount;
                // The second pass takes from slots in inventory order until the requested count is
                // met and stops once nothing remains. Asking for 10 with matching slots of 6 and 8
                // empties the first slot and leaves 4 in the second.
                for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        int toRemove = Math.min(stack.method_7947(), remaining);
                        stack.method_7934(toRemove);
                        remaining -= toRemove;
                        // A stack drained to zero is also removed from its slot through the
                        // inventory instead of being left there at count 0.
                        if (stack.method_7960()) {
                            inventory.method_5441(i);
                        }
                    }
                }
            }

            // Seller identity is stored with the listing even for creative players, who gave up no
            // items.
            UUID sellerUUID = player.method_5667();
            String sellerName = player.method_5477().getString();

            ShopData.ShopItemData itemData = new ShopData.ShopItemData(itemStack, price, sellerUUID, sellerName, category);
            serverData.addItem(itemData);

            // Синхронизация данных
            ShopServerManager.syncShopWithAllPlayers(source.method_9211());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles /shop add by delegating to ShopManager.addItem. On true, it reports the item name
     * and price with the same price wording as sellItemFromHand. On false, it shows the inventory
     * error message.
     */
    private static int addItem(CommandContext<class_2168> context, class_1799 itemStack, int price) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        boolean added = ShopManager.addItem(source, itemStack, price);
        if (added) {
            String freeText = class_2561.method_43471("gui.novashop.label.free").getString();
            String coinsLabel = class_2561.method_43471("gui.novashop.coins").getString();
            String priceText = price > 0 ? price + coinsLabel : freeText;
            String feedbackMessage = class_2561.method_43471("message.novashop.item_added").getString() +
                    itemStack.method_7909().method_7848().getString() + " " + priceText;
            source.method_9226(() -> class_2561.method_43470(feedbackMessage), false);
        } else {
            source.method_9213(class_2561.method_43471("message.novashop.item_add_inventory_error"));
        }
        return added ? 1 : 0;
    }

    /**
     * Handles /shop remove for an item given by id with count 1. The boolean from
     * ShopManager.removeItem alone picks between the removal and the not-found message.
     */
    private static int removeItem(CommandContext<class_2168> context, class_1799 itemStack) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        boolean removed = ShopManager.removeItem(source, itemStack);
        if (removed) {
            source.method_9226(() -> class_2561.method_43470("Товар удален из магазина: " + itemStack.method_7909().method_7848().getString()), false);
        } else {
            source.method_9213(class_2561.method_43470("Товар не найден в магазине: " + itemStack.method_7909().method_7848().getString()));
        }
        return removed ? 1 : 0;
    }

    /**
     * Bounds-checks the index against ShopData's list and reads the entry before removal, so its
     * name and count can still be shown after ShopManager.removeItemByIndex changes the list. With
     * 3 items, index 3 fails the check and reports that nothing was found, without calling the
     * manager.
     */
    private static int removeItemByIndex(CommandContext<class_2168> context, int index) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        ShopData serverData = ShopData.getServerState(source.method_9211());
        List<ShopData.ShopItemData> items = serverData.getShopItems();
        if (index >= 0 && index < items.size()) {
            ShopData.ShopItemData itemToRemove = items.get(index);
            boolean removed = ShopManager.removeItemByIndex(source, index);
            if (removed) {
                source.method_9226(() -> class_2561.method_43470("Товар удален по индексу " + index + ": " + itemToRemove.getItemStack().method_7964().getString() + " (Количество: " + itemToRemove.getItemStack().method_7947() + ")"), false);
            } else {
                source.method_9213(class_2561.method_43470("Не удалось удалить товар по индексу: " + index));
            }
            return removed ? 1 : 0;
        } else {
            source.method_9213(class_2561.method_43470("Не удалось найти товар по индексу: " + index));
            return 0;
        }
    }

    /**
     * Price-only update: the item argument was built with count 1, so 1 is passed as the quantity
     * and echoed in the feedback.
     */
    private static int updateItem(CommandContext<class_2168> context, class_1799 itemStack, int newPrice) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        boolean updated = ShopManager.updateItem(source, itemStack, newPrice, itemStack.method_7947());
        if (updated) {
            String priceText = newPrice > 0 ? newPrice + " монет" : "БЕСПЛАТНО!";
            source.method_9226(() -> class_2561.method_43470("Товар обновлен: " + itemStack.method_7909().method_7848().getString() + " (Количество: " + itemStack.method_7947() + ") теперь стоит " + priceText), false);
        } else {
            source.method_9213(class_2561.method_43470("Товар не найден в магазине: " + itemStack.method_7909().method_7848().getString()));
        }
        return updated ? 1 : 0;
    }

    /**
     * Quantity form: new_quantity is passed explicitly, and the stack's own count already equals
     * it because the item argument was built with that count.
     */
    private static int updateItem(CommandContext<class_2168> context, class_1799 itemStack, int newPrice, int newQuantity) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        boolean updated = ShopManager.updateItem(source, itemStack, newPrice, newQuantity);
        if (updated) {
            String priceText = newPrice > 0 ? newPrice + " монет" : "БЕСПЛАТНО!";
            source.method_9226(() -> class_2561.method_43470("Товар обновлен: " + itemStack.method_7909().method_7848().getString() + " (Количество: " + newQuantity + ") теперь стоит " + priceText), false);
        } else {
            source.method_9213(class_2561.method_43470("Товар не найден в магазине: " + itemStack.method_7909().method_7848().getString()));
        }
        return updated ? 1 : 0;
    }

    /**
     * Index-based update. newQuantity is -1 when the price-only form was used, and the feedback
     * mentions only the index and price. Unlike the other feedback calls in this class, it passes
     * true as the second argument of method_9226.
     */
    private static int updateItemByIndex(CommandContext<class_2168> context, int index, int newPrice, int newQuantity) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        boolean updated = ShopManager.updateItemByIndex(source, index, newPrice, newQuantity);
        if (updated) {
            String priceText = newPrice > 0 ? newPrice + " монет" : "БЕСПЛАТНО!";
            source.method_9226(() -> class_2561.method_43470("Товар обновлен по индексу " + index + " теперь стоит " + priceText), true);
        } else {
            source.method_9213(class_2561.method_43470("Товар не найден в магазине по индексу: " + index));
        }
        return updated ? 1 : 0;
    }

    /**
     * Always reports success and returns 1; no result from ShopManager.removeAllItems is checked.
     */
    private static int removeAllItems(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        ShopManager.removeAllItems(source);
        context.getSource().method_9226(() -> class_2561.method_43471("message.novashop.all_items_removed"), false);
        return 1;
    }

    /**
     * Builds a single multi-line message with one line per listing: display name, item name,
     * category, quantity and price. An empty shop sends just the header.
     */
    private static int listItems(CommandContext<class_2168> context) throws CommandSyntaxException {
        ShopManager shopManager = ShopManager.getInstance();
        StringBuilder message = new StringBuilder("Товары в магазине:\n");
        for (ShopItem item : shopManager.getShopItems()) {
            String priceText = item.getPrice() > 0 ? item.getPrice() + " монет" : "БЕСПЛАТНО!";
            message.append("- ").append(item.getDisplayName().getString())
                    .append(" (").append(item.getItemStack().method_7909().method_7848().getString()).append(")")
                    .append(" Категория: ").append(item.getCategory())
                    .append(" Количество: ").append(item.getQuantity())
                    .append(": ").append(priceText).append("\n");
        }
        context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
        return 1;
    }

    /**
     * Same lines as listItems, each prefixed by its position in ShopManager's list, counted from
     * 0, which is the minimum the index arguments allow.
     */
    private static int listItemsWithIndices(CommandContext<class_2168> context) throws CommandSyntaxException {
        ShopManager shopManager = ShopManager.getInstance();
        StringBuilder message = new StringBuilder("Товары в магазине (с индексами):\n");
        List<ShopItem> items = shopManager.getShopItems();
        for (int i = 0; i < items.size(); i++) {
            ShopItem item = items.get(i);
            String priceText = item.getPrice() > 0 ? item.getPrice() + " монет" : "БЕСПЛАТНО!";
            message.append(i).append(". ").append(item.getDisplayName().getString())
                    .append(" (").append(item.getItemStack().method_7909().method_7848().getString()).append(")")
                    .append(" Категория: ").append(item.getCategory())
                    .append(" Количество: ").append(item.getQuantity())
                    .append(": ").append(priceText).append("\n");
        }
        context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
        return 1;
    }

    /**
     * Lists ShopManager's category names one per line. Unlike list and list_indexed, this branch
     * has no permission requirement.
     */
    private static int listCategories(CommandContext<class_2168> context) throws CommandSyntaxException {
        ShopManager shopManager = ShopManager.getInstance();
        List<String> categories = shopManager.getCategories();
        StringBuilder message = new StringBuilder("Доступные категории:\n");
        for (String category : categories) {
            message.append("- ").append(category).append("\n");
        }
        context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
        return 1;
    }
}
