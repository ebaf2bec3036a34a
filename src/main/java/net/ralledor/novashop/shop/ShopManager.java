package net.ralledor.novashop.shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1771;
import net.minecraft.class_1776;
import net.minecraft.class_1778;
import net.minecraft.class_1779;
import net.minecraft.class_1786;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1805;
import net.minecraft.class_1810;
import net.minecraft.class_1812;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1823;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_1840;
import net.minecraft.class_1843;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_746;
import net.minecraft.class_9334;
import net.minecraft.class_9362;
import net.minecraft.server.MinecraftServer;
import net.ralledor.novashop.NovaMod;
import net.ralledor.novashop.shop.data.CurrencyHelper;
import net.ralledor.novashop.shop.data.PurchaseItemPayload;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncPayloadWithSellers;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;
import net.ralledor.novashop.shop.gui.CustomShopScreen;
import net.ralledor.novashop.shop.gui.MainShopScreen;
import net.ralledor.novashop.shop.gui.ShopItem;

/**
 * Holds the client-side copy of the shop list and the static server-side commands that edit
 * ShopData and push it to every player. Each sync replaces the client list wholesale, so local
 * edits last only until the next sync.
 */
public class ShopManager {
    private static ShopManager instance;
    private List<ShopItem> shopItems;
    private boolean waitingForShopOpen = false;

    private ShopManager() {
        this.shopItems = new ArrayList<>();
        // Изначально пуст - данные должны приходить только с сервера
        initializeDefaultItems();
    }

    private void initializeDefaultItems() {
        // Больше не добавляем предустановленные товары
        // Магазин будет пустым при запуске
    }

    /**
     * Created on the first call; every caller shares this one instance and its list.
     */
    public static ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    /**
     * Replaces the whole list with entries built from the server data, discarding anything added
     * locally. The seller UUID is not carried into ShopItem.
     */
    public void syncShopItems(List<ShopData.ShopItemData> serverItems) {
        shopItems = serverItems.stream()
            .map(data -> new ShopItem(data.getItemStack(), data.getPrice(), data.getSellerName(), data.getCategory()))
            .collect(Collectors.toList());
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not reach this
     * manager.
     */
    public void syncShopItemsFromServer(List<ShopItem> serverItems) {
        this.shopItems = new ArrayList<>(serverItems);
        
        // Обновляем интерфейс, если он открыт
        class_310 client = class_310.method_1551();
        if (client != null) {
            // This flag is set only by openShop after it sends a sync request. The first sync that
            // follows opens the main screen. Every later sync only refreshes whichever shop screen
            // is already open, and none is opened if no shop screen is shown.
            if (waitingForShopOpen) {
                // Это синхронизация для открытия магазина
                waitingForShopOpen = false;
                
                // Открываем MainShopScreen после получения данных
                client.method_1507(new MainShopScreen(UUID.randomUUID(), new ArrayList<>()));
            } else if (client.field_1755 instanceof MainShopScreen) {
                MainShopScreen mainShopScreen = (MainShopScreen) client.field_1755;
                // Обновляем GUI
                mainShopScreen.refreshAllScreens();
            } else if (client.field_1755 instanceof CustomShopScreen) {
                CustomShopScreen customShopScreen = (CustomShopScreen) client.field_1755;
                // Обновляем GUI
                customShopScreen.updateScreen();
            }
        }
    }

    /**
     * With a connection the screen is not opened here; it opens when the reply reaches
     * syncShopItemsFromServer. Without one it opens at once with the list already held.
     */
    public void openShop() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            // Если есть соединение с сервером, запрашиваем данные
            if (client.method_1562() != null) {
                // The flag is set after the request is sent. If no reply arrives, it stays true,
                // and the next sync of any origin opens the main screen.
                ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_SHOP));
                // Устанавливаем флаг, что мы ждем открытия магазина
                this.waitingForShopOpen = true;
            } else {
                // Иначе открываем обычный MainShopScreen с текущими данными
                client.method_1507(new MainShopScreen(UUID.randomUUID(), new ArrayList<>()));
            }
        }
    }

    /**
     * Returns 0 when there is no client player, so 0 does not always mean an empty balance.
     */
    public int getPlayerCurrency() {
        // Get currency from the client player
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            return CurrencyHelper.getCurrency(player);
        }
        return 0;
    }

    /**
     * With a connection this always returns false, even when the purchase later succeeds, because
     * only the server decides. Callers must wait for the server's reply rather than trust the
     * return value. Only the offline path can return true.
     */
    public boolean purchaseItem(int cost) {
        // Use Minecraft client player
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            // Проверяем, есть ли соединение с сервером
            if (client.method_1562() != null) {
                // Отправляем запрос на покупку с пустым ItemStack
                ClientPlayNetworking.send(new PurchaseItemPayload(cost, class_1799.field_8037));
                // Результат покупки определяет сервер
                return false;
            } else {
                // Без соединения проверяем баланс локально
                // Use the CurrencyHelper to check and remove currency
                if (CurrencyHelper.removeCurrency(player, cost)) {
                    // Show success message
                    player.method_7353(class_2561.method_43469("message.novashop.item_bought", cost, class_2561.method_43471("gui.novashop.coins").getString()), false);
                    return true;
                } else {
                    // Show error message
                    player.method_7353(class_2561.method_43471("message.novashop.not_enough_coins"), false);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as the one-argument overload. Offline, the stack is given only after the currency
     * was taken, and dropped through method_7328 when method_7394 returns false.
     */
    public boolean purchaseItem(int cost, class_1799 itemStack) {
        // Use Minecraft client player
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            // Проверяем, есть ли соединение с сервером
            if (client.method_1562() != null) {
                // Отправляем запрос на покупку с предметом
                ClientPlayNetworking.send(new PurchaseItemPayload(cost, itemStack));
                // Результат покупки определяет сервер
                return false;
            } else {
                // Без соединения проверяем баланс локально
                // Use the CurrencyHelper to check and remove currency
                if (CurrencyHelper.removeCurrency(player, cost)) {
                    // Add the purchased item to the player's inventory
                    if (!player.method_31548().method_7394(itemStack)) {
                        // If player's inventory is full, drop the item in the world
                        player.method_7328(itemStack, false);
                    }
                    // Show success message
                    player.method_7353(class_2561.method_43469("message.novashop.item_bought", cost, class_2561.method_43471("gui.novashop.coins").getString()), false);
                    return true;
                } else {
                    // Show error message
                    player.method_7353(class_2561.method_43471("message.novashop.not_enough_coins"), false);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a client player; the stack is then neither given nor dropped.
     */
    public void deliverItem(class_1799 item) {
        // Add the item to the player's inventory
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            if (!player.method_31548().method_7394(item)) {
                // If player's inventory is full, drop the item in the world
                player.method_7328(item, false);
            }
        }
    }

    /**
     * Does nothing without a client player; amount is passed to CurrencyHelper unchecked.
     */
    public void addCurrency(int amount) {
        // Add currency to the player
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            CurrencyHelper.addCurrency(player, amount);
        }
    }

    // Метод для автоматического определения категории товара
    public static String determineCategoryAutomatically(class_1799 itemStack) {
        // Checks run in order and the first match wins, so the order decides the category. Each
        // check matches a substring of the simple or full class name, or the instanceof test. The
        // full name includes the package, so a keyword in the package name matches too. Returned
        // strings must stay identical to those in getCategories, since filtering compares them
        // with equals.
        class_1792 item = itemStack.method_7909();

        // Проверяем по имени класса предмета и по его типу
        String className = item.getClass().getSimpleName();
        String fullClassName = item.getClass().getName();

        // Проверяем, является ли предмет бронёй
        if (className.contains("Armor") || fullClassName.contains("Armor") ||
            item instanceof class_1738) {
            return "Броня";
        }

        // Проверяем на оружие
        if (className.contains("Sword") || fullClassName.contains("Sword") ||
            item instanceof class_1829) {
            return "Оружие";
        }

        // Any class name containing "Pickaxe" also contains "Axe", so such names are classified
        // here as "Оружие" and never reach the Pickaxe check below. Moving this check changes that
        // result.
        if (className.contains("Axe") || fullClassName.contains("Axe") ||
            item instanceof class_1743) {
            return "Оружие";
        }

        if (className.contains("Mace") || fullClassName.contains("Mace") ||
            item instanceof class_9362) {
            return "Оружие";
        }

        if (className.contains("Bow") || fullClassName.contains("Bow") ||
            item instanceof class_1753) {
            return "Оружие";
        }

        if (className.contains("Trident") || fullClassName.contains("Trident") ||
            item instanceof class_1835) {
            return "Оружие";
        }

        // A name containing "Crossbow" already contains "Bow" and returns at the check above; both
        // give "Оружие", so the result is the same.
        if (className.contains("Crossbow") || fullClassName.contains("Crossbow") ||
            item instanceof class_1764) {
            return "Оружие";
        }

        // Проверяем на инструменты
        if (className.contains("Pickaxe") || fullClassName.contains("Pickaxe") ||
            item instanceof class_1810) {
            return "Инструменты";
        }

        if (className.contains("Shovel") || fullClassName.contains("Shovel") ||
            item instanceof class_1821) {
            return "Инструменты";
        }

        if (className.contains("Hoe") || fullClassName.contains("Hoe") ||
            item instanceof class_1794) {
            return "Инструменты";
        }

        if (className.contains("Shears") || fullClassName.contains("Shears") ||
            item instanceof class_1820) {
            return "Инструменты";
        }

        if (className.contains("FlintAndSteel") || fullClassName.contains("FlintAndSteel") ||
            item instanceof class_1786) {
            return "Инструменты";
        }

        if (className.contains("FishingRod") || fullClassName.contains("FishingRod") ||
            item instanceof class_1787) {
            return "Инструменты";
        }

        // Проверяем, является ли предмет съедобным - для расходников
        try {
            // The food component check runs before the name checks below, so any stack with that
            // component is "Расходники" whatever its name. Exceptions here are swallowed and
            // classification continues.
            if (itemStack.method_57353() != null &&
                !itemStack.method_57353().method_57837()) {
                // Проверяем, есть ли у предмета компонент еды
                class_4174 foodComponent = itemStack.method_57353().method_57829(class_9334.field_50075);
                if (foodComponent != null) {
                    return "Расходники";
                }
            }
        } catch (Exception e) {
            // Если не удалось получить компонент еды, продолжаем другие проверки
        }

        // Проверяем на расходники (зелья, молоко, эндер перлы, снежки, яйца и т.д.)
        if (className.contains("Potion") || fullClassName.contains("Potion") ||
            item instanceof class_1812) {
            return "Расходники";
        }

        if (className.contains("MilkBucket") || fullClassName.contains("MilkBucket") ||
            item instanceof class_1805) {
            return "Расходники";
        }

        if (className.contains("EnderPearl") || fullClassName.contains("EnderPearl") ||
            item instanceof class_1776) {
            return "Расходники";
        }

        if (className.contains("Snowball") || fullClassName.contains("Snowball") ||
            item instanceof class_1823) {
            return "Расходники";
        }

        // This matches any class name containing "Egg", not only one kind of item.
        if (className.contains("Egg") || fullClassName.contains("Egg") ||
            item instanceof class_1771) {
            return "Расходники";
        }

        if (className.contains("ExperienceBottle") || fullClassName.contains("ExperienceBottle") ||
            item instanceof class_1779) {
            return "Расходники";
        }

        if (className.contains("FireCharge") || fullClassName.contains("FireCharge") ||
            item instanceof class_1778) {
            return "Расходники";
        }

        // Книги тоже считаются расходниками
        if (className.contains("WrittenBook") || fullClassName.contains("WrittenBook") ||
            item instanceof class_1843) {
            return "Расходники";
        }

        if (className.contains("WritableBook") || fullClassName.contains("WritableBook") ||
            item instanceof class_1840) {
            return "Расходники";
        }

        // Остальные предметы помещаем в "Разное"
        return "Разное";
    }

    // Методы для управления товарами в магазине

    /**
     * Добавляет предмет в магазин
     */
    public static boolean addItem(class_2168 source, class_1799 itemStack, int price) {
        // Any exception is printed and reported as false rather than thrown.
        try {
            class_3222 player = source.method_44023();
            // The category comes from ShopData.determineCategoryAutomatically, not from the method
            // of the same name in this class.
            ShopData serverData = ShopData.getServerState(source.method_9211());

            // Автоматически определяем категорию на основе типа предмета
            String category = ShopData.determineCategoryAutomatically(itemStack);

            // Проверяем, не находится ли игрок в креативе
            boolean isCreative = player.method_7337();

            // Если игрок не в креативе, проверяем встроенный инвентарь
            if (!isCreative) {
                // Creative players skip this block, so nothing is taken from their inventory.
                // Counting runs in a full pass before anything is removed, so a shortfall returns
                // false with the inventory untouched. Listing 20 with stacks of 16 and 8 present
                // finds 24, empties the first stack and takes 4 from the second.
                class_1661 inventory = player.method_31548();
                int requiredCount = itemStack.method_7947();
                int foundCount = 0;

                // Ищем предмет в инвентаре
                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        foundCount += stack.method_7947();
                    }
                }

                // Проверяем, достаточно ли предметов
                if (foundCount < requiredCount) {
                    return false; // Недостаточно предметов
                }

                // Удаляем предметы из инвентаря
                int remaining = requiredCount;
                // The loop stops as soon as remaining reaches 0, so later matching slots are left
                // alone.
                for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        int toRemove = Math.min(stack.method_7947(), remaining);
                        stack.method_7934(toRemove);
                        remaining -= toRemove;

                        // Если стак опустел, очищаем слот
                        if (stack.method_7960()) {
                            inventory.method_5441(i);
                        }
                    }
                }
            }

            // Добавляем предмет в магазин
            UUID sellerUUID = player.method_5667();
            String sellerName = player.method_5477().getString();
            ShopData.ShopItemData itemData = new ShopData.ShopItemData(itemStack, price, sellerUUID, sellerName, category);
            serverData.addItem(itemData);

            // Синхронизируем с клиентами
            syncShopWithAllPlayers(source.method_9211());
            return true;
        } catch (Exception e) {
            // Выводим ошибку для отладки
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Добавляет предмет в магазин с указанием категории
     */
    public static boolean addItem(class_2168 source, class_1799 itemStack, int price, String category) {
        // Same steps as the overload above, but the category is used as given, without checking it
        // against getCategories. Failures are logged instead of printed.
        try {
            class_3222 player = source.method_44023();
            ShopData serverData = ShopData.getServerState(source.method_9211());

            // Проверяем, не находится ли игрок в креативе
            boolean isCreative = player.method_7337();

            // Если игрок не в креативе, проверяем встроенный инвентарь
            if (!isCreative) {
                class_1661 inventory = player.method_31548();
                int requiredCount = itemStack.method_7947();
                int foundCount = 0;

                // Ищем предмет в инвентаре
                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        foundCount += stack.method_7947();
                    }
                }

                // Проверяем, достаточно ли предметов
                if (foundCount < requiredCount) {
                    return false; // Недостаточно предметов
                }

                // Удаляем предметы из инвентаря
                int remaining = requiredCount;
                for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        int toRemove = Math.min(stack.method_7947(), remaining);
                        stack.method_7934(toRemove);
                        remaining -= toRemove;

                        // Если стак опустел, очищаем слот
                        if (stack.method_7960()) {
                            inventory.method_5441(i);
                        }
                    }
                }
            }

            // Добавляем предмет в магазин
            UUID sellerUUID = player.method_5667();
            String sellerName = player.method_5477().getString();
            ShopData.ShopItemData itemData = new ShopData.ShopItemData(itemStack, price, sellerUUID, sellerName, category);
            serverData.addItem(itemData);

            // Синхронизируем с клиентами
            syncShopWithAllPlayers(source.method_9211());
            return true;
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to add item to shop", e);
            return false;
        }
    }

    /**
     * Редактирует существующий предмет в магазине
     */
    public static boolean updateItem(class_2168 source, class_1799 itemStack, int newPrice, int newQuantity) {
        try {
            class_3222 player = source.method_44023();
            ShopData serverData = ShopData.getServerState(source.method_9211());

            // Проверяем, не находится ли игрок в креативе
            boolean isCreative = player.method_7337();

            // Если игрок не в креативе, проверяем встроенный инвентарь на новое количество
            if (!isCreative) {
                // Only the difference between newQuantity and the listed count is taken from the
                // inventory. With 10 listed and newQuantity 16, 6 are taken. With newQuantity 8,
                // requiredCount is -2, the check passes and the removal loop does not run.
                // Creative players skip this lookup, so a missing listing is then left to
                // updateItemPriceAndQuantity to report.
                class_1661 inventory = player.method_31548();
                // Берём из инвентаря только разницу с количеством, уже выставленным в магазине
                ShopData.ShopItemData listed = serverData.getShopItems().stream()
                        .filter(item -> class_1799.method_7973(item.getItemStack(), itemStack)).findFirst().orElse(null);
                if (listed == null) {
                    return false; // Товар не найден в магазине
                }
                int requiredCount = newQuantity - listed.getItemStack().method_7947();
                int foundCount = 0;
                
                // Ищем предмет в инвентаре
                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        foundCount += stack.method_7947();
                    }
                }
                
                // Проверяем, достаточно ли предметов
                if (foundCount < requiredCount) {
                    return false; // Недостаточно предметов
                }
                
                // Удаляем предметы из инвентаря
                int remaining = requiredCount;
                for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (class_1799.method_7984(stack, itemStack)) {
                        int toRemove = Math.min(stack.method_7947(), remaining);
                        stack.method_7934(toRemove);
                        remaining -= toRemove;
                        
                        // Если стак опустел, очищаем слот
                        if (stack.method_7960()) {
                            inventory.method_5441(i);
                        }
                    }
                }
            }

            // Обновляем предмет в магазине
            boolean updated = serverData.updateItemPriceAndQuantity(itemStack, newPrice, newQuantity);

            // Players are synced only when the update reported success.
            if (updated) {
                // Синхронизируем с клиентами
                syncShopWithAllPlayers(source.method_9211());
            }

            return updated;
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to update item in shop", e);
            return false;
        }
    }

    /**
     * Редактирует существующий предмет в магазине по индексу
     */
    public static boolean updateItemByIndex(class_2168 source, int index, int newPrice, int newQuantity) {
        // This never touches the player's inventory, in any game mode. The index refers to the
        // order of serverData.getShopItems().
        try {
            ShopData serverData = ShopData.getServerState(source.method_9211());

            // Получаем предмет по индексу
            List<ShopData.ShopItemData> items = serverData.getShopItems();
            if (index < 0 || index >= items.size()) {
                return false; // Неверный индекс
            }

            ShopData.ShopItemData itemToUpdate = items.get(index);

            // Создаем новый ItemStack с обновленным количеством
            class_1799 newItemStack = itemToUpdate.getItemStack().method_7972();
            // Any value of 0 or below keeps the current count, not only -1. With a count of 32,
            // newQuantity 0 leaves 32 and newQuantity 5 gives 5.
            newItemStack.method_7939(newQuantity > 0 ? newQuantity : newItemStack.method_7947()); // -1: quantity unchanged

            // Удаляем старую запись и добавляем новую
            serverData.removeItem(itemToUpdate.getItemStack());

            // The old entry is removed before the new one is added. Seller UUID, seller name and
            // category carry over; only price and count change. Where the new entry lands is
            // decided by ShopData.addItem.
            ShopData.ShopItemData updatedItem = new ShopData.ShopItemData(
                newItemStack,
                newPrice,
                itemToUpdate.getSellerUUID(),
                itemToUpdate.getSellerName(),
                itemToUpdate.getCategory()
            );

            serverData.addItem(updatedItem);

            // Синхронизируем с клиентами
            syncShopWithAllPlayers(source.method_9211());

            return true;
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to update item in shop by index", e);
            return false;
        }
    }

    /**
     * Убирает предмет из магазина
     */
    public static boolean removeItem(class_2168 source, class_1799 itemStack) {
        try {
            ShopData serverData = ShopData.getServerState(source.method_9211());
            boolean removed = serverData.removeItem(itemStack);

            if (removed) {
                // Синхронизируем с клиентами
                syncShopWithAllPlayers(source.method_9211());
            }

            return removed;
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to remove item from shop", e);
            return false;
        }
    }

    /**
     * Убирает предмет из магазина по индексу
     */
    public static boolean removeItemByIndex(class_2168 source, int index) {
        // The entry is found by index but removed by its stack through removeItem, so the result
        // is whatever that call reports.
        try {
            ShopData serverData = ShopData.getServerState(source.method_9211());
            List<ShopData.ShopItemData> items = serverData.getShopItems();
            
            if (index < 0 || index >= items.size()) {
                return false; // Неверный индекс
            }
            
            ShopData.ShopItemData itemToRemove = items.get(index);
            boolean removed = serverData.removeItem(itemToRemove.getItemStack());
            
            if (removed) {
                // Синхронизируем с клиентами
                syncShopWithAllPlayers(source.method_9211());
            }
            
            return removed;
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to remove item from shop by index", e);
            return false;
        }
    }

    /**
     * Очищает всё содержимое магазина
     */
    public static void removeAllItems(class_2168 source) {
        // Failures are only logged; the caller gets no signal.
        try {
            ShopData serverData = ShopData.getServerState(source.method_9211());
            
            serverData.removeAllItems();
            
            // Синхронизируем с клиентами
            syncShopWithAllPlayers(source.method_9211());
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to remove all items from shop", e);
        }
    }

    /**
     * Синхронизация магазина со всеми игроками
     */
    public static void syncShopWithAllPlayers(MinecraftServer server) {
        // One payload object is built and sent to every connected player. An exception stops the
        // remaining sends and is logged, not thrown.
        try {
            ShopData serverData = ShopData.getServerState(server);
            
            List<class_1799> itemStacks = serverData.getItemStacks();
            List<Integer> prices = serverData.getPrices();
            List<String> sellerNames = serverData.getSellerNames();
            List<String> categories = serverData.getCategories();
            
            // Создаем payload с данными о продавцах
            ShopSyncPayloadWithSellers payload = new ShopSyncPayloadWithSellers(itemStacks, prices, sellerNames, categories);
            
            // Отправляем данные всем подключенным игрокам
            server.method_3760().method_14571().forEach(player -> {
                ServerPlayNetworking.send(player, payload);
            });
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to sync shop with all players", e);
        }
    }

    /**
     * A new list is built on each call, so callers may change it. "Всё" is not a real category:
     * getItemsByCategory treats it as no filter. The others must match the strings
     * determineCategoryAutomatically returns.
     */
    public List<String> getCategories() {
        List<String> categories = new ArrayList<>();
        categories.add("Всё");
        categories.add("Оружие");
        categories.add("Броня");
        categories.add("Инструменты");
        categories.add("Расходники");
        categories.add("Разное");
        return categories;
    }

    /**
     * Always returns a new list. category must not be null once the list has entries, since equals
     * is called on it.
     */
    public List<ShopItem> getItemsByCategory(String category) {
        if ("Всё".equals(category)) {
            return new ArrayList<>(shopItems);
        }
        
        return shopItems.stream()
            .filter(item -> category.equals(item.getCategory()))
            .collect(Collectors.toList());
    }
    
    /**
     * Matches by seller display name, so sellers sharing a name are returned together.
     */
    public List<ShopItem> getItemsBySeller(String sellerName) {
        return shopItems.stream()
            .filter(item -> sellerName.equals(item.getSellerName()))
            .collect(Collectors.toList());
    }

    private String determineCategory(class_1799 itemStack) {
        // This method is not used
        return "misc";
    }

    /**
     * Inserting at 0 shifts every existing index by one, so an index saved before this call points
     * at a different entry.
     */
    public void addItem(ShopItem item) {
        // Добавляем новый предмет в начало списка, чтобы он отображался первым
        shopItems.add(0, item);
    }

    /**
     * Only the first entry that matches by method_7984 and has the same count is removed. A
     * listing with a different count stays.
     */
    public boolean removeItem(class_1799 itemStack) {
        // Find and remove the item with the same ItemStack and count
        Iterator<ShopItem> iterator = shopItems.iterator();
        while (iterator.hasNext()) {
            ShopItem item = iterator.next();
            if (class_1799.method_7984(item.getItemStack(), itemStack) && 
                
                item.getItemStack().method_7947() == itemStack.method_7947()) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }
    
    public boolean removeItemByIndex(int index) {
        // Проверяем, что индекс находится в допустимом диапазоне
        if (index >= 0 && index < shopItems.size()) {
            shopItems.remove(index);
            return true;
        }
        return false;
    }

    /**
     * The replacement is built from the passed stack, not the stored one, through the two-argument
     * constructor. Seller and category of the old entry are not passed to it. It moves to the
     * front, shifting entries that were before it.
     */
    public boolean updateItemPrice(class_1799 itemStack, int newPrice) {
        // Find and update the price of the item
        for (int i = 0; i < shopItems.size(); i++) {
            ShopItem item = shopItems.get(i);
            if (class_1799.method_7984(item.getItemStack(), itemStack) && 
                
                item.getItemStack().method_7947() == itemStack.method_7947()) {
                // Создаем новый элемент с обновленной ценой и добавляем его в начало списка
                ShopItem updatedItem = new ShopItem(itemStack, newPrice);
                shopItems.remove(i);
                shopItems.add(0, updatedItem);
                return true;
            }
        }
        return false;
    }

    /**
     * The replacement is built from the stored stack with its count set to newQuantity, and moved
     * to the front. A match at index 3 becomes 0, and entries 0 to 2 move to 1 to 3. newQuantity
     * is not checked.
     */
    public boolean updateItemPriceAndQuantity(class_1799 itemStack, int newPrice, int newQuantity) {
        // Find and update the price and quantity of the item
        for (int i = 0; i < shopItems.size(); i++) {
            ShopItem item = shopItems.get(i);
            if (class_1799.method_7984(item.getItemStack(), itemStack) && 
                
                item.getItemStack().method_7947() == itemStack.method_7947()) {
                // Создаем новый элемент с обновленной ценой и количеством, добавляем его в начало списка
                class_1799 newItemStack = item.getItemStack().method_7972();
                newItemStack.method_7939(newQuantity);
                ShopItem updatedItem = new ShopItem(newItemStack, newPrice);
                shopItems.remove(i);
                shopItems.add(0, updatedItem);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same rules by index. An index outside the list returns false with no change.
     */
    public boolean updateItemByIndex(int index, int newPrice, int newQuantity) {
        // Проверяем, что индекс находится в допустимом диапазоне
        if (index >= 0 && index < shopItems.size()) {
            // Получаем элемент по индексу
            ShopItem item = shopItems.get(index);
            // Создаем новый элемент с обновленной ценой и количеством
            class_1799 newItemStack = item.getItemStack().method_7972();
            newItemStack.method_7939(newQuantity);
            ShopItem updatedItem = new ShopItem(newItemStack, newPrice);
            // Удаляем старый элемент и добавляем новый в начало
            shopItems.remove(index);
            shopItems.add(0, updatedItem);
            return true;
        }
        return false;
    }

    public void removeAllItems() {
        shopItems.clear();
    }

    /**
     * The list is new but holds the same ShopItem objects.
     */
    public List<ShopItem> getShopItems() {
        return new ArrayList<>(shopItems);
    }
    
    /**
     * Returns null out of range, so callers must check.
     */
    public ShopItem getShopItemByIndex(int index) {
        if (index >= 0 && index < shopItems.size()) {
            return shopItems.get(index);
        }
        return null;
    }
}
