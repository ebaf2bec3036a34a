/*
 * Drives the shop's client screens with the launcher's key, click, scroll and inventory calls.
 * Each test then checks the open screen through game.client.field_1755, its rendered text through
 * screenText(), and the server stores. Click points follow the rendered layout, so a moved widget
 * breaks these tests. Purchases and removals are confirmed in ConfirmPurchaseScreen, where 270,214
 * is yes and 360,214 is no.
 */
package net.ralledor.novashop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;
import net.ralledor.novashop.shop.data.PlayerCurrencyData;
import net.ralledor.novashop.shop.data.PlayerStorageData;
import net.ralledor.novashop.shop.gui.ConfirmPurchaseScreen;
import net.ralledor.novashop.shop.gui.MainShopScreen;
import net.ralledor.novashop.shop.gui.MyLotsScreen;
import net.ralledor.novashop.shop.gui.SellerShopScreen;
import net.ralledor.novashop.shop.gui.StorageScreen;

// The screens driven by keys, clicks and the wheel; points are those the launcher's "screen" verb shows
// on the 640x360 window: the first listing at 145,85, the navigation tabs at y 21, the category tabs at y 53.
class ShopScreensTest extends GameTest {
	private int coins(class_3222 player) {
		return PlayerCurrencyData.getServerState(game.server).getCurrency(player.method_5667());
	}

	// The local player's listings expire into the local player's storage: bread first, then the diamonds.
	private void fillStorage() throws Exception {
		// Zero hours lets both listings expire on the next pass; 24 is restored afterwards so
		// later listings stay.
		config("{\"item_expiration_hours\": 0}");
		sell(game.player, "minecraft:diamond", 3, 10);
		sell(game.player, "minecraft:bread", 2, 5);
		Thread.sleep(5);
		game.tick(1200);
		config("{\"item_expiration_hours\": 24}");
	}

	@Test
	void myLotsAndStorageCommandsOpenTheirScreens() throws Exception {
		sell(game.player, "minecraft:iron_sword", 1, 25);
		game.command("/mylots");
		assertInstanceOf(MyLotsScreen.class, game.client.field_1755);
		assertTrue(screenText().contains("text 'Iron Sword'"));

		fillStorage();
		game.command("/storage");
		assertInstanceOf(StorageScreen.class, game.client.field_1755);
		// Slots sit 24 pixels apart: bread's 2 at x 119, diamonds' 3 at x 143.
		assertTrue(screenText().contains("text '2' at 119,86") && screenText().contains("text '3' at 143,86"));
	}

	@Test
	void keyOOpensTheShopOnTheShopTabWithTheListings() {
		sell(bob(), "minecraft:diamond", 3, 10);
		game.key("O");
		assertInstanceOf(MainShopScreen.class, game.client.field_1755);
		String screen = screenText();
		assertTrue(screen.contains("text 'Diamond' at 164,140"));
		assertTrue(screen.contains("text 'Bob' at 176,160"));
		// One listing card carries its item name, the seller's name and the price.
		assertTrue(screen.contains("text 'Price: 10' at 158,170"));
	}

	@Test
	void categoryTabsFilterAndTheWheelScrolls() {
		// Eight stones priced 0 to 7, then the sword, the newest, which takes the first slot.
		for (int i = 0; i < 8; i++) {
			sell(game.player, "minecraft:stone", 1, i);
		}
		sell(game.player, "minecraft:iron_sword", 1, 25);
		game.key("O");
		// One notch of the wheel down moves the rows, so a stone shows lower down and the sword
		// leaves the first slot.
		game.scroll(300, 200, -1);
		assertTrue(screenText().contains("text 'Stone' at 170,230"));
		assertFalse(screenText().contains("text 'Iron Sword' at 155,140"));

		// A category tab on the y-53 row; filtering leaves only the sword, back in the first slot.
		game.click(200, 60);
		assertTrue(screenText().contains("text 'Iron Sword' at 155,140"));
		assertFalse(screenText().contains("Stone"));
	}

	@Test
	void theInventorysShopButtonOpensTheShop() {
		game.inventory();
		assertTrue(screenText().contains("widget 'Shop' at 560,5 size 70x20"));
		// 590,15 falls inside the button, which spans x 560 to 630 and y 5 to 25.
		game.click(590, 15);
		assertInstanceOf(MainShopScreen.class, game.client.field_1755);
	}

	@Test
	void clickingAListingAndYesBuysIt() {
		class_3222 bob = bob();
		sell(bob, "minecraft:diamond", 3, 10);
		game.command("/currency add Player 50");
		game.key("O");
		// Inside the first listing card, which opens the confirmation.
		game.click(185, 120);
		assertInstanceOf(ConfirmPurchaseScreen.class, game.client.field_1755);
		assertTrue(screenText().contains("text 'Buy Diamond for 10 coins?'"));
		game.click(270, 214);

		// 50 - 10 = 40; with the default tax the seller gets the full 10.
		assertEquals(40, coins(game.player));
		assertEquals(3, count(game.player, "minecraft:diamond"));
		assertEquals(10, coins(bob));
		assertEquals("You received 10 coins: Player bought your Diamond.", lastChat(bob));
		assertEquals("Item bought for 10 coins!", lastChat(game.client.field_1724));
		assertInstanceOf(MainShopScreen.class, game.client.field_1755);
		assertTrue(screenText().contains("The shop is empty."));
	}

	@Test
	void thePurchaseCostsTheListingsPriceWhenItChangedAfterTheClick() {
		class_3222 bob = bob();
		sell(bob, "minecraft:diamond", 3, 10);
		game.command("/currency add Player 50");
		game.key("O");
		game.click(185, 120);
		// The price changes while the confirmation is open; the buyer pays the new 30, leaving 20,
		// and the seller gets 30.
		game.command("/shop update_by_index 0 30");
		game.click(270, 214);
		assertEquals(20, coins(game.player));
		assertEquals(30, coins(bob));
	}

	@Test
	void aLowerRowTakesClicksInATallerWindow() {
		for (int i = 0; i < 5; i++) {
			sell(game.player, "minecraft:stone", 1, i);
		}
		game.key("O");
		// Re-initialises the screen at 640x600, so the rows below the first must still take clicks
		// at their new places.
		game.client.field_1755.method_25410(game.client, 640, 600);
		game.click(185, 340);
		assertInstanceOf(ConfirmPurchaseScreen.class, game.client.field_1755);
	}

	@Test
	void noCancelsAndWantOfCoinsIsShownInChat() {
		sell(bob(), "minecraft:diamond", 3, 10);
		game.command("/currency add Player 5");
		game.key("O");
		game.click(185, 120);
		// No returns to the shop and leaves the listing there.
		game.click(360, 214);
		assertInstanceOf(MainShopScreen.class, game.client.field_1755);
		assertEquals(1, shop().getShopItems().size());

		game.click(185, 120);
		// 5 coins fall short of 10, so the purchase is refused, the coins stay and the listing
		// remains.
		game.click(270, 214);
		assertEquals("Not enough coins!", lastChat(game.client.field_1724));
		assertEquals(5, coins(game.player));
		assertEquals(1, shop().getShopItems().size());
	}

	@Test
	void theSellersNameShowsTheSellersListingsByTab() {
		sell(bob(), "minecraft:diamond", 3, 10);
		sell(bob(), "minecraft:iron_axe", 1, 4);
		sell(game.player, "minecraft:iron_sword", 1, 25);
		game.key("O");
		// A seller name of the second player; the seller screen then lists only that player's axe
		// and diamonds.
		game.click(270, 163);
		assertInstanceOf(SellerShopScreen.class, game.client.field_1755);
		String screen = screenText();
		assertTrue(screen.contains("text 'Iron Axe'") && screen.contains("text 'Diamond'"));
		assertFalse(screen.contains("Iron Sword"));

		// A tab in the seller screen that keeps the axe and drops the diamonds.
		game.click(200, 30);
		assertTrue(screenText().contains("text 'Iron Axe'"));
		assertFalse(screenText().contains("Diamond"));
	}

	@Test
	void myLotsTabShowsTimeLeftAndRemoveReturnsTheItem() {
		sell(game.player, "minecraft:iron_sword", 1, 25);
		game.key("O");
		// The navigation tab for the player's own listings.
		game.click(240, 30);
		String screen = screenText();
		assertTrue(screen.contains("text 'Iron Sword' at 137,102"));
		assertTrue(screen.contains("text '25 coins' at 312,102"));
		// 24 hours is 1440 minutes, so a moment after listing the time left reads 1439 minutes and
		// some fifty seconds.
		assertTrue(screen.contains("text '1439:5"));

		// The remove button on the row at y 102, then yes.
		game.click(480, 105);
		game.click(270, 214);
		assertTrue(shop().getShopItems().isEmpty());
		assertEquals(1, count(game.player, "minecraft:iron_sword"));
		assertFalse(screenText().contains("Iron Sword"));
	}

	@Test
	void removingMyLotBehindSomeoneElsesListingReturnsMine() {
		// The second player's diamonds are listed after the sword, so the own-listings row maps to
		// a listing behind another seller's.
		sell(game.player, "minecraft:iron_sword", 1, 25);
		sell(bob(), "minecraft:diamond", 3, 10);
		game.key("O");
		game.click(240, 30);
		game.click(480, 105);
		game.click(270, 214);
		assertEquals("Item Iron Sword (Count: 1) removed from sale.", lastChat(game.player));
		assertEquals(1, count(game.player, "minecraft:iron_sword"));
		assertEquals("3 minecraft:diamond", shop().getShopItems().get(0).getItemStack().toString());
	}

	@Test
	void storageTabTakesOneItemOrAll() throws Exception {
		fillStorage();
		game.key("O");
		game.click(390, 30);
		assertTrue(screenText().contains("text '2' at 119,86") && screenText().contains("text '3' at 143,86"));

		// Clicking the first slot takes the whole bread stack of 2; the diamonds shift into that
		// slot.
		game.click(115, 85);
		assertEquals(2, count(game.player, "minecraft:bread"));
		assertEquals("[3 minecraft:diamond]", PlayerStorageData.getServerState(game.server).getItems(game.player.method_5667()).toString());
		assertTrue(screenText().contains("text '3' at 119,86"));

		// The take-all control empties storage into the inventory.
		game.click(320, 290);
		assertEquals(3, count(game.player, "minecraft:diamond"));
		assertFalse(PlayerStorageData.getServerState(game.server).hasItems(game.player.method_5667()));
	}

	@Test
	void theSeventhStorageRowTakesClicks() throws Exception {
		config("{\"item_expiration_hours\": 0}");
		// 6 × 18 + 1 = 109 single stones fill six rows of 18, leaving one stone alone in the
		// seventh.
		for (int i = 0; i < 6 * 18 + 1; i++) {
			sell(game.player, "minecraft:stone", 1, 1);
		}
		Thread.sleep(5);
		game.tick(1200);
		game.command("/storage");
		// Rows start at y 86 and step by 24, so the seventh lies at 86 + 6 × 24 = 230, which the
		// click at y 229 hits.
		game.click(115, 229);
		assertEquals(1, count(game.player, "minecraft:stone"));
	}
}
