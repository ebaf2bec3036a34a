/*
 * Runs the chat commands as a player and from the console, then checks the last chat line and the
 * shop, currency and treasury stores. The host player, named Player, may use the admin branches. A
 * second joined player gets the dispatcher's unknown-command reply for them, because branches it
 * may not use are skipped while parsing. The shop tests also show the listing order and how a
 * listing is matched: by item, price and count, or by index, where index 0 is the newest listing.
 */
package net.ralledor.novashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;
import net.ralledor.novashop.shop.data.PlayerCurrencyAccess;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.TreasuryData;

class ChatCommandsTest extends GameTest {
	@Test
	void balanceShowsCoinsAndTheConsoleIsRefused() {
		game.command("/currency add Player 7");
		game.command("/balance");
		assertEquals("Your balance: 7 coins", lastChat(game.player));
		game.command("/bal");
		assertEquals("Your balance: 7 coins", lastChat(game.player));

		// The console has no player, so the refusal goes to the server's console lines and not to
		// a chat.
		game.console("/balance");
		// Exactly one console line, so the refusal is the only output.
		assertEquals(List.of("This command can only be run by a player."), game.server.console);
	}

	@Test
	void currencyAddTellsTheReceiverAndSyncsItsClient() {
		class_3222 bob = bob();
		game.command("/currency add Bob 100");
		assertEquals("Added 100 coins to Bob", lastChat(game.player));
		assertEquals("You received 100 coins", lastChat(bob));

		game.command("/currency add Player 30");
		// The client-side player's copy must show 30 once the server has synced it.
		assertEquals(30, ((PlayerCurrencyAccess) game.client.field_1724).novashop$getCurrency());

		game.command("/currency get Bob");
		assertEquals("Bob has 100 coins", lastChat(game.player));
		game.command(bob, "/currency get Bob");
		// Lacking permission, the second player never reaches the currency branch and gets the
		// generic unknown-command reply.
		assertEquals("Unknown or incomplete command, see below for error", lastChat(bob));
	}

	@Test
	void sellListsTheWholeStackInHand() {
		sell(game.player, "minecraft:diamond", 5, 12);
		ShopData.ShopItemData listing = shop().getShopItems().get(0);
		assertEquals("5 minecraft:diamond", listing.getItemStack().toString());
		assertEquals(12, listing.getPrice());
		assertEquals("Player", listing.getSellerName());
		// The whole held stack of 5 went into the listing, leaving none in the inventory.
		assertEquals(0, count(game.player, "minecraft:diamond"));

		// With the hand now empty, the second /sell is refused and the shop still has one listing.
		game.command("/sell 12");
		assertEquals("Hold an item in your main hand to sell it.", lastChat(game.player));
		assertEquals(1, shop().getShopItems().size());
	}

	@Test
	void shopAddTakesFromASurvivalInventoryOnly() {
		game.give(game.player, "minecraft:diamond", 5);
		// The arguments are item, price and count: 3 of the 5 diamonds are taken, leaving 2.
		game.command("/shop add minecraft:diamond 20 3");
		assertEquals(2, count(game.player, "minecraft:diamond"));
		assertEquals("3 minecraft:diamond", shop().getShopItems().get(0).getItemStack().toString());

		// Only 2 diamonds remain against the 3 needed, so nothing is listed.
		game.command("/shop add minecraft:diamond 20 3");
		assertEquals("You don't have enough of that item in your inventory.", lastChat(game.player));
		assertEquals(1, shop().getShopItems().size());

		game.command("/shop update minecraft:diamond 25 3");
		assertEquals(25, shop().getShopItems().get(0).getPrice());
		// Count is part of the match: no listing has 2 diamonds, so the update fails and the
		// inventory stays at 2.
		game.command("/shop update minecraft:diamond 25 2");
		assertEquals("Товар не найден в магазине: Diamond", lastChat(game.player));
		assertEquals(2, count(game.player, "minecraft:diamond"));

		// In creative mode the add takes nothing from the inventory, and the new bread listing
		// comes first, at index 0.
		game.player.creative = true;
		game.command("/shop add minecraft:bread 5 2");
		assertEquals("2 minecraft:bread", shop().getShopItems().get(0).getItemStack().toString());
		assertEquals(2, count(game.player, "minecraft:diamond"));
	}

	@Test
	void shopRemoveAndUpdateFindListingsOrSayWhy() {
		game.player.creative = true;
		// With no count given, one item is listed, as the later '1 minecraft:iron_sword' shows.
		game.command("/shop add minecraft:stone 1");
		game.command("/shop add minecraft:iron_sword 40");
		game.command("/shop update minecraft:iron_sword 30");
		assertEquals(30, shop().getShopItems().get(0).getPrice());
		// Index 0 is the sword because it was added last.
		game.command("/shop update_by_index 0 35 1");
		assertEquals(35, shop().getShopItems().get(0).getPrice());

		game.command("/shop remove minecraft:stone");
		assertEquals(List.of("1 minecraft:iron_sword"), shop().getShopItems().stream().map(i -> i.getItemStack().toString()).toList());
		game.command("/shop remove minecraft:stone");
		// The second removal finds no stone, and the reply names the item.
		assertTrue(lastChat(game.player).contains("Stone"));
		// Only index 0 exists; removing and updating at 3 each give their own error.
		game.command("/shop remove by_index 3");
		assertEquals("Не удалось найти товар по индексу: 3", lastChat(game.player));
		game.command("/shop update_by_index 3 10");
		assertEquals("Товар не найден в магазине по индексу: 3", lastChat(game.player));

		game.command("/shop remove by_index 0");
		assertTrue(shop().getShopItems().isEmpty());
		game.command("/shop add minecraft:stone 1");
		game.command("/shop remove all");
		assertEquals("All items removed from the shop.", lastChat(game.player));
		assertTrue(shop().getShopItems().isEmpty());
	}

	@Test
	void shopListsAndCategories() {
		sell(bob(), "minecraft:iron_sword", 1, 25);
		game.command("/shop list_indexed");
		// One sword listed for 25 coins shows with its index, its category and its count.
		assertTrue(lastChat(game.player).contains("0. Iron Sword (Iron Sword) Категория: Оружие Количество: 1: 25 монет"));
		game.command("/shop list");
		assertTrue(lastChat(game.player).contains("- Iron Sword (Iron Sword) Категория: Оружие"));
		// The listing commands are admin-only, while /shop categories below is open to any player.
		game.command(bob(), "/shop list");
		assertEquals("Unknown or incomplete command, see below for error", lastChat(bob()));
		game.command(bob(), "/shop categories");
		// Categories come back in a fixed order, starting with the catch-all tab.
		assertEquals("Доступные категории:\n- Всё\n- Оружие\n- Броня\n- Инструменты\n- Расходники\n- Разное\n", lastChat(bob()));
	}

	@Test
	void treasuryCommandsKeepTheBalance() {
		game.command("/treasury add 5");
		game.command("/treasury remove 2");
		game.command("/treasury balance");
		// 5 added, 2 removed, leaves 3.
		assertEquals("Treasury balance: 3 coins", lastChat(game.player));
		// 50 is more than the 3 held, so the balance is not changed.
		game.command("/treasury remove 50");
		assertEquals("Not enough coins in treasury!", lastChat(game.player));
		game.command("/treasury set 80");
		assertEquals(80, TreasuryData.getServerState(game.server).getTreasuryBalance());
		game.command(bob(), "/treasury set 0");
		// A non-admin's set is refused and 80 stays.
		assertEquals(80, TreasuryData.getServerState(game.server).getTreasuryBalance());
	}
}
