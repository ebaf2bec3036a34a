/*
 * Runs a fixed sequence of currency operations on one player through CurrencyHelper, discarding
 * every returned value, so its only effect is the net change to that player's balance.
 */
package net.ralledor.novashop.shop;

import net.minecraft.class_1657;
import net.ralledor.novashop.shop.data.CurrencyHelper;

public class TestCurrency {

    public static void testCurrencyOperations(class_1657 player) {
        // Initial state
        CurrencyHelper.getCurrency(player);

        // Add currency
        CurrencyHelper.addCurrency(player, 50);
        CurrencyHelper.getCurrency(player);

        // Remove currency
        CurrencyHelper.removeCurrency(player, 20);
        CurrencyHelper.getCurrency(player);

        // Try to remove more than available
        CurrencyHelper.removeCurrency(player, 1000);
        CurrencyHelper.getCurrency(player);
    }
}
