package net.ralledor.novashop.shop.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.class_18;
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
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4174;
import net.minecraft.class_7225;
import net.minecraft.class_9334;
import net.minecraft.class_9362;
import net.minecraft.server.MinecraftServer;
import net.ralledor.novashop.NovaMod;
import net.ralledor.novashop.config.ModConfig;

/**
 * Сохраняемые данные о товарах в магазине
 * Управляет списком ShopItemData и их сериализацией/десериализацией через NBT
 */
public class ShopData extends class_18 { // Управляет всеми товарами в магазине, их сериализацией/десериализацией. Каждый товар хранится как ShopItemData с ItemStack, ценой, продавцом и временем создания

    /**
     * Newest first: addItem and updateItemPriceAndQuantity insert at index 0, and saving and
     * loading keep the order, so index 0 is always the latest listed or edited offer.
     */
    private List<ShopItemData> shopItems = new ArrayList<>(); // Хранит список всех товаров в магазине. Содержит объекты ShopItemData, каждый из которых имеет ItemStack, цену, информацию о продавце и время создания

    public ShopData() {
    }

    /**
     * Entries are written in list order, so createFromNbt restores the same newest-first order.
     */
    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) { // Сохраняет данные магазина в NBT. 1) Создает список для товаров 2) Для каждого ShopItemData сохраняет его данные через метод toNbt() 3) Помещает список товаров под ключом "ShopItems"
        class_2499 shopItemsList = new class_2499(); // Создает список для хранения всех товаров
        for (ShopItemData item : shopItems) {
            class_2487 itemNbt = item.toNbt(registryLookup); // Сериализует каждый ShopItemData отдельно
            shopItemsList.add(itemNbt);
        }
        nbt.method_10566("ShopItems", shopItemsList); // Сохраняет весь список в NBT
        return nbt;
    }

    public static ShopData createFromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) { // Загружает данные магазина из NBT. 1) Создает новый объект ShopData 2) Получает список товаров из NBT 3) Для каждого элемента создает ShopItemData через ShopItemData.fromNbt() 4) Возвращает готовый объект с загруженными товарами
        ShopData state = new ShopData();

        // An entry for which fromNbt returns null (empty stack or read failure) is skipped, so one
        // broken entry drops one offer, not the whole shop.
        class_2499 shopItemsList = nbt.method_10554("ShopItems", 10); // Получает список всех сохраненных товаров
        for (int i = 0; i < shopItemsList.size(); i++) {
            class_2487 itemNbt = shopItemsList.method_10602(i);
            ShopItemData itemData = ShopItemData.fromNbt(itemNbt, registryLookup); // Десериализует каждый ShopItemData
            if (itemData != null) {
                state.shopItems.add(itemData);
            }
        }

        return state;
    }

    /**
     * "novashop_shop" is the key of the saved state; renaming it means earlier saved offers are no
     * longer found and a new empty ShopData is used.
     */
    public static ShopData getServerState(MinecraftServer server) { // Получает данные магазина с сервера. Статический метод, который: 1) Получает мир верхнего мира 2) Вызывает getOrCreate() у менеджера сохраняемых данных 3) Передает стандартный конструктор, метод десериализации и уникальный ID "novashop_shop"
        var persistentStateManager = server
                .method_3847(class_1937.field_25179).method_17983();

        return persistentStateManager.method_17924(
                new class_18.class_8645<>(
                        ShopData::new,
                        ShopData::createFromNbt,
                        null
                ),
                "novashop_shop"
        );
    }

    public static long getExpirationTime() { // Получает время истечения товаров из конфигурации. Возвращает значение в миллисекундах
        int expirationHours = ModConfig.getItemExpirationHours();
        // Example: 24 hours gives 24 * 3,600,000 = 86,400,000 ms; the L literal keeps the product
        // in long.
        return expirationHours * (60 * 60 * 1000L); // в мс
    }

    /**
     * Callers get a new list, so adding to or removing from it leaves the shop unchanged; all
     * changes must go through the methods below.
     */
    public List<ShopItemData> getShopItems() { // Возвращает копию списка всех товаров
        return new ArrayList<>(shopItems);
    }

    public void addItem(ShopItemData item) { // Добавляет новый товар в начало списка. 1) Добавляет переданный ShopItemData на позицию 0 (в начало) 2) Помечает данные как изменённые для автоматического сохранения
        shopItems.add(0, item);
        // Every method here that changes shopItems calls method_80 after the change; keep that
        // pairing in any new mutator.
        method_80();
    }

    /**
     * Удаляет товар из магазина по полному совпадению ItemStack
     */
    public boolean removeItem(class_1799 itemStack) { // Удаляет товар из магазина. 1) Ищет товар по полному совпадению через areShopItemsEqual() 2) Если найден: удаляет и помечает данные как изменённые 3) Возвращает true/false в зависимости от результата
        // Only the first match is removed; since the list is newest first, that is the newest
        // offer equal in item, count and components.
        for (int i = 0; i < shopItems.size(); i++) {
            ShopItemData shopItem = shopItems.get(i);
            class_1799 shopItemStack = shopItem.getItemStack();

            // Сравниваем предмет, количество и компоненты
            if (areShopItemsEqual(shopItemStack, itemStack)) {
                shopItems.remove(i);
                method_80();
                return true;
            }
        }
        return false;
    }

    /**
     * Сравнивает два ItemStack полностью: предмет, количество и компоненты
     */
    private boolean areShopItemsEqual(class_1799 stack1, class_1799 stack2) {
        // Count is part of the comparison, so a stack with a different quantity finds nothing.
        return class_1799.method_7973(stack1, stack2);
    }

    /**
     * Сравнивает два ShopItemData по типу предмета, количеству и категории
     */
    @SuppressWarnings("unused")
    private boolean areShopItemsIdentical(ShopItemData item1, ShopItemData item2) {  // Сравнивает два товара. 1) Сравнивает тип предмета 2) Сравнивает количество товаров 3) Сравнивает категорию 4) Возвращает true только если все свойства совпадают
        // Сравниваем тип предмета
        if (!class_1799.method_7984(item1.getItemStack(), item2.getItemStack())) {
            return false;
        }

        // Сравниваем количество
        if (item1.getItemStack().method_7947() != item2.getItemStack().method_7947()) {
            return false;
        }

        // Сравниваем категорию
        if (!item1.getCategory().equals(item2.getCategory())) {
            return false;
        }

        return true;
    }

    /**
     * Обновляет цену и количество товара в магазине
     */
    public boolean updateItemPriceAndQuantity(class_1799 itemStack, int newPrice, int newQuantity) {
        // The lookup uses full equality, so itemStack must carry the current quantity, not
        // newQuantity.
        for (int i = 0; i < shopItems.size(); i++) {
            ShopItemData shopItem = shopItems.get(i);
            class_1799 shopItemStack = shopItem.getItemStack();

            // Сравниваем предмет, количество и компоненты
            if (areShopItemsEqual(shopItemStack, itemStack)) {
                // Обновляем цену и количество
                class_1799 newItemStack = shopItemStack.method_46651(newQuantity);
                // This constructor stamps creationTime with the current time, so an update
                // restarts the expiration clock as well as moving the offer to the front.
                ShopItemData newShopItem = new ShopItemData(newItemStack, newPrice, shopItem.getSellerUUID(), shopItem.getSellerName(), shopItem.getCategory());

                // Удаляем старый товар и добавляем новый с обновленными данными
                shopItems.remove(i);
                shopItems.add(0, newShopItem); // Добавляем в начало
                method_80();
                return true;
            }
        }
        return false;
    }

    /**
     * Удаляет все товары из магазина
     */
    public void removeAllItems() {
        shopItems.clear();
        method_80();
    }

    /**
     * Возвращает список просроченных товаров (старше определённого времени)
     */
    public List<ShopItemData> getExpiredItems() { // Находит просроченные товары. 1) Перебирает все товары 2) Если время создания больше 0 и разница с текущим временем больше лимита, добавляет в список 3) Возвращает список просроченных товаров
        // Expired items are collected first and removed afterwards in removeExpiredItems, so
        // shopItems is not changed while this loop runs.
        List<ShopItemData> expiredItems = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        for (ShopItemData item : shopItems) {
            // Проверяем, просрочен ли товар (старше getExpirationTime())
            if (item.getCreationTime() > 0 && (currentTime - item.getCreationTime()) > getExpirationTime()) {
                expiredItems.add(item);
            }
        }

        return expiredItems;
    }

    /**
     * Удаляет просроченные товары из магазина
     */
    public void removeExpiredItems() {
        List<ShopItemData> expiredItems = getExpiredItems();

        for (ShopItemData expiredItem : expiredItems) {
            // Находим и удаляем именно этот товар: более новый с таким же ItemStack остаётся
            for (int i = 0; i < shopItems.size(); i++) {
                ShopItemData shopItem = shopItems.get(i);
                // Reference comparison, so an offer with an equal stack but a later creation time
                // is kept.
                if (shopItem == expiredItem) {
                    shopItems.remove(i);
                    break; // Удаляем только первое совпадение
                }
            }
        }

        // method_80 is called only when something was actually removed.
        if (!expiredItems.isEmpty()) {
            method_80();
        }
    }

    /**
     * All fields are final; a change means building a new instance, as updateItemPriceAndQuantity
     * does.
     */
    public static class ShopItemData { // Представляет один товар в магазине. 1) Содержит ItemStack, цену, информацию о продавце, категорию и время создания 2) Имеет несколько конструкторов для разных сценариев (простой, с продавцом, с категорией, с временем) 3) Имеет методы сериализации (toNbt) и десериализации (fromNbt)
        private final class_1799 itemStack;
        private final int price;
        private final UUID sellerUUID; // null для товаров сервера
        private final String sellerName; // null для товаров сервера
        private final String category;
        private final long creationTime; // Время создания товара в мс

        public ShopItemData(class_1799 itemStack, int price) {
            this.itemStack = itemStack.method_7972();
            this.price = price;
            this.sellerUUID = null; // Товары сервера
            this.sellerName = null; // Товары сервера
            this.category = "Разное"; // Категория по умолчанию
            this.creationTime = System.currentTimeMillis(); // Устанавливаем текущее время создания
        }

        public ShopItemData(class_1799 itemStack, int price, UUID sellerUUID, String sellerName) {
            this.itemStack = itemStack.method_7972();
            this.price = price;
            this.sellerUUID = sellerUUID;
            this.sellerName = sellerName;
            this.category = "Разное"; // Категория по умолчанию
            this.creationTime = System.currentTimeMillis(); // Устанавливаем текущее время создания
        }

        public ShopItemData(class_1799 itemStack, int price, UUID sellerUUID, String sellerName, String category) {
            this.itemStack = itemStack.method_7972();
            this.price = price;
            this.sellerUUID = sellerUUID;
            this.sellerName = sellerName;
            this.category = category != null ? category : "Разное";
            this.creationTime = System.currentTimeMillis(); // Устанавливаем текущее время создания
        }

        /**
         * Used by fromNbt to keep the saved time; 0 marks an item that never expires.
         */
        public ShopItemData(class_1799 itemStack, int price, UUID sellerUUID, String sellerName, String category, long creationTime) {
            this.itemStack = itemStack.method_7972();
            this.price = price;
            this.sellerUUID = sellerUUID;
            this.sellerName = sellerName;
            this.category = category != null ? category : "Разное";
            this.creationTime = creationTime; // Используем переданное время создания
        }

        public class_1799 getItemStack() {
            return itemStack.method_7972();
        }

        public int getPrice() {
            return price;
        }

        public UUID getSellerUUID() {
            return sellerUUID;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getCategory() {
            return category;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public class_2487 toNbt(class_7225.class_7874 registryLookup) { // Сериализует ShopItemData в NBT. 1) Сохраняет ItemStack под ключом "ItemStack" 2) Сохраняет цену под ключом "Price" 3) Если есть продавец - сохраняет UUID и имя 4) Сохраняет категорию и время создания
            class_2487 nbt = new class_2487();
            nbt.method_10566("ItemStack", itemStack.method_57376(registryLookup, new class_2487()));
            nbt.method_10569("Price", price);
            // Seller keys are written only when set; fromNbt leaves missing keys as null, so
            // server items with no seller load back the same way.
            if (sellerUUID != null) {
                nbt.method_10582("SellerUUID", sellerUUID.toString());
            }
            if (sellerName != null) {
                nbt.method_10582("SellerName", sellerName);
            }
            if (category != null) {
                nbt.method_10582("Category", category);
            }
            nbt.method_10544("CreationTime", creationTime); // Сохраняем время создания
            return nbt;
        }

        public static ShopItemData fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) { // Десериализует ShopItemData из NBT. 1) Восстанавливает ItemStack из NBT 2) Читает цену 3) Проверяет, есть ли данные о продавце 4) Читает категорию и время создания 5) Создает и возвращает новый ShopItemData с восстановленными данными
            try {
                // An empty or unreadable stack returns null and the caller drops the entry.
                class_1799 itemStack = class_1799.method_57360(registryLookup, nbt.method_10562("ItemStack")).orElse(class_1799.field_8037);
                if (itemStack.method_7960()) {
                    return null;
                }
                int price = nbt.method_10550("Price");

                UUID sellerUUID = null;
                String sellerName = null;
                String category = "Разное"; // Категория по умолчанию
                // Stays 0 when CreationTime is missing, which getExpiredItems treats as never
                // expiring.
                long creationTime = 0; // Значение по умолчанию

                if (nbt.method_10545("SellerUUID")) {
                    // UUID.fromString throws on a malformed string; the catch below turns that
                    // into a skipped entry.
                    sellerUUID = UUID.fromString(nbt.method_10558("SellerUUID"));
                }
                if (nbt.method_10545("SellerName")) {
                    sellerName = nbt.method_10558("SellerName");
                }
                if (nbt.method_10545("Category")) {
                    category = nbt.method_10558("Category");
                }
                if (nbt.method_10545("CreationTime")) {
                    creationTime = nbt.method_10537("CreationTime");
                }

                return new ShopItemData(itemStack, price, sellerUUID, sellerName, category, creationTime);
            } catch (Exception e) {
                NovaMod.LOGGER.error("Failed to load a shop item, it is left out", e);
                return null;
            }
        }
    }

    // Геттеры отдельных полей всех товаров
    public List<class_1799> getItemStacks() {
        // These getters all walk shopItems in the same order, so index i of each list describes
        // the same offer.
        List<class_1799> items = new ArrayList<>();
        for (ShopItemData item : shopItems) {
            items.add(item.getItemStack());
        }
        return items;
    }

    public List<Integer> getPrices() {
        List<Integer> prices = new ArrayList<>();
        for (ShopItemData item : shopItems) {
            prices.add(item.getPrice());
        }
        return prices;
    }

    public List<String> getSellerNames() {
        List<String> sellerNames = new ArrayList<>();
        for (ShopItemData item : shopItems) {
            // A null seller becomes "Сервер", so the list holds no nulls and stays the same length
            // as the others.
            sellerNames.add(item.getSellerName() != null ? item.getSellerName() : "Сервер");
        }
        return sellerNames;
    }

    public List<String> getCategories() {
        List<String> categories = new ArrayList<>();
        for (ShopItemData item : shopItems) {
            categories.add(item.getCategory());
        }
        return categories;
    }

    /**
     * Автоматически определяет категорию предмета
     */
    public static String determineCategoryAutomatically(class_1799 itemStack) { // Автоматически определяет категорию товара по типу. 1) Проверяет по имени класса предмета 2) Сначала идет проверка на броню, затем на оружие, на инструменты и так далее 3) Возвращает строку с названием категории
        // The first matching rule wins: armor before weapons, weapons before tools, then
        // consumables; anything else is "Разное".
        class_1792 item = itemStack.method_7909();
        String className = item.getClass().getSimpleName();
        String fullClassName = item.getClass().getName();

        // Броня
        if (className.contains("Armor") || fullClassName.contains("Armor") || item instanceof class_1738) {
            return "Броня";
        }

        // Оружие
        if (className.contains("Sword") || fullClassName.contains("Sword") || item instanceof class_1829) {
            return "Оружие";
        }
        if (className.contains("Axe") || fullClassName.contains("Axe") || item instanceof class_1743) {
            return "Оружие";
        }
        if (className.contains("Mace") || fullClassName.contains("Mace") || item instanceof class_9362) {
            return "Оружие";
        }
        if (className.contains("Bow") || fullClassName.contains("Bow") || item instanceof class_1753) {
            return "Оружие";
        }
        if (className.contains("Trident") || fullClassName.contains("Trident") || item instanceof class_1835) {
            return "Оружие";
        }
        if (className.contains("Crossbow") || fullClassName.contains("Crossbow") || item instanceof class_1764) {
            return "Оружие";
        }

        // Инструменты
        if (className.contains("Pickaxe") || fullClassName.contains("Pickaxe") || item instanceof class_1810) {
            return "Инструменты";
        }
        if (className.contains("Shovel") || fullClassName.contains("Shovel") || item instanceof class_1821) {
            return "Инструменты";
        }
        if (className.contains("Hoe") || fullClassName.contains("Hoe") || item instanceof class_1794) {
            return "Инструменты";
        }
        if (className.contains("Shears") || fullClassName.contains("Shears") || item instanceof class_1820) {
            return "Инструменты";
        }
        if (className.contains("FlintAndSteel") || fullClassName.contains("FlintAndSteel") || item instanceof class_1786) {
            return "Инструменты";
        }
        if (className.contains("FishingRod") || fullClassName.contains("FishingRod") || item instanceof class_1787) {
            return "Инструменты";
        }

        // Расходники (еда, зелья)
        try {
            // Any exception while reading the food component is ignored and the checks below still
            // run.
            if (itemStack.method_57353() != null && !itemStack.method_57353().method_57837()) {
                class_4174 foodComponent = itemStack.method_57353().method_57829(class_9334.field_50075);
                if (foodComponent != null) {
                    return "Расходники";
                }
            }
        } catch (Exception e) {
        }

        if (className.contains("Potion") || fullClassName.contains("Potion") || item instanceof class_1812) {
            return "Расходники";
        }
        if (className.contains("MilkBucket") || fullClassName.contains("MilkBucket") || item instanceof class_1805) {
            return "Расходники";
        }
        if (className.contains("EnderPearl") || fullClassName.contains("EnderPearl") || item instanceof class_1776) {
            return "Расходники";
        }
        if (className.contains("Snowball") || fullClassName.contains("Snowball") || item instanceof class_1823) {
            return "Расходники";
        }
        if (className.contains("Egg") || fullClassName.contains("Egg") || item instanceof class_1771) {
            return "Расходники";
        }
        if (className.contains("ExperienceBottle") || fullClassName.contains("ExperienceBottle") || item instanceof class_1779) {
            return "Расходники";
        }
        if (className.contains("FireCharge") || fullClassName.contains("FireCharge") || item instanceof class_1778) {
            return "Расходники";
        }
        if (className.contains("WrittenBook") || fullClassName.contains("WrittenBook") || item instanceof class_1843) {
            return "Расходники";
        }
        if (className.contains("WritableBook") || fullClassName.contains("WritableBook") || item instanceof class_1840) {
            return "Расходники";
        }

        // По умолчанию - разное
        return "Разное";
    }
}
