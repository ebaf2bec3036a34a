package net.ralledor.novashop.shop;

public class TestShopClient {

    // This method can be called from client-side functionality to test the shop operations
    public static void testShopFunctionality() {
        // Buys the entry at the hard-coded index 10. The currency reads before and after are not
        // used.
        ShopManager shopManager = ShopManager.getInstance();

        // Initially get player currency
        shopManager.getPlayerCurrency();

        // Try to purchase the item at index 10
        shopManager.purchaseItem(10);

        // Get currency after purchase
        shopManager.getPlayerCurrency();
    }

    // Method to test adding currency
    public static void addTestCurrency(int amount) {
        ShopManager shopManager = ShopManager.getInstance();
        // The amount is passed on without any range check.
        shopManager.addCurrency(amount);
    }
}
