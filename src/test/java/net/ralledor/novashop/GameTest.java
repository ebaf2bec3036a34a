/*
 * Base class for the game tests. Before each test it builds a Game on a fresh temporary folder.
 * config() writes the config file and reloads it; after each test the file is deleted and
 * reloaded, so the next test starts from defaults. Helpers read the last chat line, count an item
 * over all inventory slots, list an item with /sell, fetch the shop store and join the screen's
 * rendered notes.
 */
package net.ralledor.novashop;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.ralledor.novashop.config.ModConfig;
import net.ralledor.novashop.shop.data.ShopData;
import standin.Game;

// Each test starts a new server on its own world folder, as the launcher does, with the mod loaded once.
abstract class GameTest {
	/**
	 * A path relative to the working directory, so it is shared by all tests, not kept in the temp
	 * world.
	 */
	private static final Path CONFIG = Path.of("config/novashop/config.json");

	/**
	 * JUnit gives each test a new empty folder, so no saved data carries over.
	 */
	@TempDir
	Path world;
	Game game;

	@BeforeEach
	void startServer() {
		game = new Game(world);
	}

	@AfterEach
	void restoreDefaultConfig() throws IOException {
		Files.deleteIfExists(CONFIG);
		ModConfig.load();
	}

	void config(String json) throws IOException {
		Files.writeString(CONFIG, json);
		ModConfig.load();
	}

	class_3222 bob() {
		return game.join("Bob");
	}

	static String lastChat(class_1657 player) {
		// Throws if the player has no chat lines yet.
		return player.chat.get(player.chat.size() - 1);
	}

	static int count(class_1657 player, String itemId) {
		class_1792 item = class_1802.byId(class_2960.method_60654(itemId));
		int total = 0;
		// Sums the stack sizes over every slot.
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			if (player.method_31548().method_5438(i).method_7909() == item) {
				total += player.method_31548().method_5438(i).method_7947();
			}
		}
		return total;
	}

	// A player puts an item in hand and sells the whole stack with /sell.
	void sell(class_3222 seller, String itemId, int count, int price) {
		game.give(seller, itemId, count);
		game.command(seller, "/sell " + price);
	}

	ShopData shop() {
		return ShopData.getServerState(game.server);
	}

	String screenText() {
		return String.join("\n", game.render().notes);
	}
}
