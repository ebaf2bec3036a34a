/*
 * Balance operations that CurrencyHelper casts a player object to when it uses the player's
 * locally held copy.
 */
package net.ralledor.novashop.shop.data;

public interface PlayerCurrencyAccess {
	int novashop$getCurrency();
	void novashop$setCurrency(int amount);
	void novashop$addCurrency(int amount);
	boolean novashop$removeCurrency(int amount);
}
