/*
 * Checks the server's timed and saved behaviour: listings that expire into the seller's storage,
 * the notice shown on join, every store surviving a restart, and config loading. A test sets the
 * expiry through config(), lists items with sell(), then advances the game with game.tick so the
 * expiry pass runs. It reads state back through each store's getServerState lookup. A restart is a
 * new Game on the same world folder after game.save().
 */
package net.ralledor.novashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.ralledor.novashop.config.ModConfig;
import net.ralledor.novashop.shop.data.PlayerCurrencyAccess;
import net.ralledor.novashop.shop.data.PlayerCurrencyData;
import net.ralledor.novashop.shop.data.PlayerStorageData;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.TreasuryData;
import standin.Game;

class BackgroundTest extends GameTest {
	@Test
	void expiredListingsMoveToTheSellersStorage() throws Exception {
		// Zero hours makes any listing with a nonzero age count as expired.
		config("{\"item_expiration_hours\": 0}");
		class_3222 bob = bob();
		sell(bob, "minecraft:diamond", 3, 10);
		// A few milliseconds pass so the listing's age is above zero when the zero-hour expiry is
		// checked.
		Thread.sleep(5);
		// These tests expect the expiry pass to have run by the end of 1200 ticks.
		game.tick(1200);
		assertTrue(shop().getShopItems().isEmpty());
		// The whole stack of 3 is kept under the seller's UUID, printed as a list of stacks.
		assertEquals("[3 minecraft:diamond]", PlayerStorageData.getServerState(game.server).getItems(bob.method_5667()).toString());
		assertTrue(bob.chat.contains("Your items didn't sell. You can get them from storage."));
	}

	@Test
	void anExpiredListingLeavesItsNewerTwinInTheShop() {
		// 25 hours back is past the default 24-hour expiry, so only this listing is stale.
		long dayAgo = System.currentTimeMillis() - 25 * 3600_000L;
		// Added directly so it can carry the old timestamp; it matches the listing below in item,
		// count and seller, so expiry must pick it by age and not by content.
		shop().addItem(new ShopData.ShopItemData(new class_1799(class_1802.field_8477, 3), 10, game.player.method_5667(), "Player", "Разное", dayAgo));
		sell(game.player, "minecraft:diamond", 3, 20);
		game.tick(1200);
		// Only the fresh 20-coin listing remains.
		assertEquals(List.of(20), shop().getPrices());
		assertEquals("[3 minecraft:diamond]", PlayerStorageData.getServerState(game.server).getItems(game.player.method_5667()).toString());
	}

	@Test
	void listingsYoungerThanTheExpiryStay() {
		sell(game.player, "minecraft:diamond", 3, 10);
		// With the default 24 hours, a listing just made survives the same 1200 ticks.
		game.tick(1200);
		assertEquals(1, shop().getShopItems().size());
		assertTrue(PlayerStorageData.getServerState(game.server).getItems(game.player.method_5667()).isEmpty());
	}

	@Test
	void joiningWithItemsInStorageTellsThePlayer() throws Exception {
		config("{\"item_expiration_hours\": 0}");
		sell(bob(), "minecraft:diamond", 3, 10);
		Thread.sleep(5);
		game.tick(1200);
		// Saving writes the stores into the world folder so the new Game below can load them.
		game.save();

		// Joining again with the same name must find the storage filled before the restart.
		class_3222 bob = new Game(world).join("Bob");
		assertTrue(bob.chat.contains("You have items in storage. Use /storage to get them."));
	}

	@Test
	void shopCoinsStorageAndTreasurySurviveARestart() throws Exception {
		config("{\"item_expiration_hours\": 0}");
		sell(bob(), "minecraft:diamond", 3, 10);
		Thread.sleep(5);
		game.tick(1200);
		// Puts 24 hours back so the sword listed next does not expire too.
		config("{\"item_expiration_hours\": 24}");
		sell(bob(), "minecraft:iron_sword", 1, 25);
		game.command("/currency add Player 30");
		game.command("/treasury set 7");
		game.save();

		Game restarted = new Game(world);
		assertEquals("1 minecraft:iron_sword", ShopData.getServerState(restarted.server).getShopItems().get(0).getItemStack().toString());
		assertEquals(30, PlayerCurrencyData.getServerState(restarted.server).getCurrency(restarted.player.method_5667()));
		// The restarted player's own balance, read through PlayerCurrencyAccess, must agree with
		// the stored 30.
		assertEquals(30, ((PlayerCurrencyAccess) restarted.player).novashop$getCurrency());
		assertEquals(7, TreasuryData.getServerState(restarted.server).getTreasuryBalance());
		// The second player must rejoin before its UUID can be used to look up storage.
		assertEquals("[3 minecraft:diamond]", PlayerStorageData.getServerState(restarted.server).getItems(restarted.join("Bob").method_5667()).toString());
	}

	@Test
	void configIsCreatedWithDefaultsAndReadWhenPresent() throws Exception {
		Path file = Path.of("config/novashop/config.json");
		// Deleting the file makes load() write a new one with the defaults.
		Files.deleteIfExists(file);
		ModConfig.load();
		assertTrue(Files.readString(file).contains("\"tax_percentage\": 0.0"));
		assertEquals(24, ModConfig.getItemExpirationHours());

		config("{\"tax_percentage\": 10.0, \"item_expiration_hours\": 2}");
		assertEquals(10.0, ModConfig.getTaxPercentage());
		assertEquals(2, ModConfig.getItemExpirationHours());

		// An empty file gives 24 hours again rather than the 2 loaded just before.
		config("");
		assertEquals(24, ModConfig.getItemExpirationHours());
		// A truncated file gives 0.0 rather than keeping the 10.0 loaded before, so a file that
		// fails to parse resets to defaults.
		config("{\"tax_percentage\": ");
		assertEquals(0.0, ModConfig.getTaxPercentage());
	}
}
