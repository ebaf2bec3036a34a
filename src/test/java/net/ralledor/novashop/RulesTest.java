/*
 * Checks the shop's rules on the server side: the category given on sale, a purchase paying the
 * seller less tax, delivery into a full inventory, refusal of a listing already gone, and removal
 * by index. Purchases and removals are sent as payloads through ClientPlayNetworking.send.
 * game.settle() is called after each send and before any assertion, so the server has handled the
 * packet.
 */
package net.ralledor.novashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.ralledor.novashop.shop.data.PlayerCurrencyData;
import net.ralledor.novashop.shop.data.PurchaseItemPayload;
import net.ralledor.novashop.shop.data.RemoveShopItemPayload;
import net.ralledor.novashop.shop.data.TreasuryData;

// The rules the jobs rest on; purchases and removals are sent from the client as the screens send them.
class RulesTest extends GameTest {
	@Test
	void sellFindsTheCategoryOfEachGroup() {
		List<String> items = List.of("minecraft:iron_axe", "minecraft:iron_chestplate", "minecraft:iron_pickaxe",
				"minecraft:bread", "minecraft:ender_pearl", "minecraft:stone");
		for (String item : items) {
			// Each sold at price 1, one at a time, so each is its own listing.
			sell(game.player, item, 1, 1);
		}
		// Read back newest first: stone is miscellaneous, ender pearl and bread are consumables,
		// pickaxe is a tool, chestplate is armour and the axe counts as a weapon.
		assertEquals(List.of("Разное", "Расходники", "Расходники", "Инструменты", "Броня", "Оружие"), shop().getCategories());
	}

	@Test
	void purchasePaysTheSellerLessTaxWhichGoesToTheTreasury() throws Exception {
		config("{\"tax_percentage\": 10.0}");
		class_3222 bob = bob();
		sell(bob, "minecraft:diamond", 3, 100);
		game.command("/currency add Player 150");
		// The payload names the listing by its price and stack.
		ClientPlayNetworking.send(new PurchaseItemPayload(100, new class_1799(class_1802.field_8477, 3)));
		game.settle();

		PlayerCurrencyData coins = PlayerCurrencyData.getServerState(game.server);
		// Buyer: 150 - 100 = 50; seller: 100 less 10% = 90; the 10 withheld goes to the treasury.
		assertEquals(50, coins.getCurrency(game.player.method_5667()));
		assertEquals(90, coins.getCurrency(bob.method_5667()));
		assertEquals(10, TreasuryData.getServerState(game.server).getTreasuryBalance());
		assertEquals(List.of("You received 90 coins: Player bought your Diamond.", "(Tax collected: 10 coins)"), bob.chat.subList(bob.chat.size() - 2, bob.chat.size()));
		assertEquals(3, count(game.player, "minecraft:diamond"));
		assertTrue(shop().getShopItems().isEmpty());
	}

	@Test
	void aFullInventoryDropsThePurchase() {
		// Price 0 so the buyer needs no coins.
		sell(bob(), "minecraft:diamond", 3, 0);
		// 36 slots of 64 stones leave no room in the main inventory.
		game.give(game.player, "minecraft:stone", 36 * 64);
		ClientPlayNetworking.send(new PurchaseItemPayload(0, new class_1799(class_1802.field_8477, 3)));
		game.settle();
		assertEquals("[3 minecraft:diamond]", game.player.droppedItems.toString());
	}

	@Test
	void purchaseOfAListingAlreadyGoneIsRefused() {
		game.command("/currency add Player 40");
		// No listing matches, so the purchase is refused and the 40 coins stay.
		ClientPlayNetworking.send(new PurchaseItemPayload(10, new class_1799(class_1802.field_8477, 3)));
		game.settle();
		assertEquals("Item already bought or removed from shop!", lastChat(game.client.field_1724));
		assertEquals(40, PlayerCurrencyData.getServerState(game.server).getCurrency(game.player.method_5667()));
	}

	@Test
	void removingALotByIndexCountsOnlyTheOwnListings() {
		sell(bob(), "minecraft:diamond", 3, 10);
		// Index 0 counts only the sender's own listings; the player has none, so 0 is invalid even
		// though the shop holds one.
		ClientPlayNetworking.send(new RemoveShopItemPayload(0));
		game.settle();
		assertEquals("Invalid item index.", lastChat(game.player));
		assertEquals(1, shop().getShopItems().size());
	}
}
