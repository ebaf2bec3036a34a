package net.ralledor.novashop.shop.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Lists of item stacks are kept per player UUID in the overworld's persistent state under
 * "novashop_player_storage". Stacks are copied on the way in.
 */
public class PlayerStorageData extends class_18 {
	private Map<UUID, List<class_1799>> playerStorage = new HashMap<>();

	@Override
	public class_2487 method_75(class_2487 tag, class_7225.class_7874 registryLookup) {
		class_2487 storageTag = new class_2487();

		for (Map.Entry<UUID, List<class_1799>> entry : playerStorage.entrySet()) {
			UUID playerUUID = entry.getKey();
			List<class_1799> items = entry.getValue();

			// Create a list to store the items
			class_2499 itemsList = new class_2499();

			// Serialize each ItemStack
			for (class_1799 item : items) {
				// Empty stacks are skipped when saving, so they never survive a reload.
				if (!item.method_7960()) {
					class_2487 itemTag = new class_2487();

					itemTag.method_10566("ItemStack", item.method_57376(registryLookup, new class_2487()));

					itemsList.add(itemTag);
				}
			}

			// Store the list of items for this player
			storageTag.method_10566(playerUUID.toString(), itemsList);
		}

		tag.method_10566("PlayerStorage", storageTag);
		return tag;
	}

	public static PlayerStorageData createFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
		PlayerStorageData state = new PlayerStorageData();
		class_2487 storageTag = tag.method_10562("PlayerStorage");

		for (String key : storageTag.method_10541()) {
			// A bad UUID key or a malformed list drops only that player's entry; other players
			// still load.
			try {
				UUID playerUUID = UUID.fromString(key);
				class_2499 itemsList = storageTag.method_10554(key, 10); // Compound type

				List<class_1799> items = new ArrayList<>();
				for (int i = 0; i < itemsList.size(); i++) {
					class_2487 itemTag = itemsList.method_10602(i);
					// A stack that fails to parse becomes empty and is skipped, so one bad item
					// does not lose the rest of the list.
					class_1799 itemStack = class_1799.method_57360(registryLookup, itemTag.method_10562("ItemStack")).orElse(class_1799.field_8037);
					if (!itemStack.method_7960()) {
						items.add(itemStack);
					}
				}

				state.playerStorage.put(playerUUID, items);
			} catch (Exception e) {
				// Skip invalid entries
			}
		}

		return state;
	}

	public static PlayerStorageData getServerState(MinecraftServer server) {
		// Get the overworld to store persistent data
		var overworld = server.method_3847(class_1937.field_25179);

		// Create or retrieve our persistent state
		return overworld.method_17983().method_17924(
				new class_18.class_8645<PlayerStorageData>(
						PlayerStorageData::new,
						PlayerStorageData::createFromNbt,
						null
				),
				"novashop_player_storage"
		);
	}

	public static void register() {
	}

	public List<class_1799> getItems(UUID playerUUID) {
		// For a stored player this returns the live list, and changing it does not mark the state
		// changed. An unknown player gets a fresh list that is never stored.
		return playerStorage.getOrDefault(playerUUID, new ArrayList<>());
	}

	public void addItem(UUID playerUUID, class_1799 item) {
		if (item.method_7960()) return;

		// Create a new list if this player doesn't have one
		playerStorage.computeIfAbsent(playerUUID, k -> new ArrayList<>()).add(item.method_7972());
		method_80(); // Mark the state as changed
	}

	/**
	 * Adds multiple items to a player's storage at once
	 */
	public void addItems(UUID playerUUID, List<class_1799> items) {
		// An empty input returns without marking changed. A list holding only empty stacks still
		// creates an entry and marks changed.
		if (items.isEmpty()) return;

		List<class_1799> playerItems = playerStorage.computeIfAbsent(playerUUID, k -> new ArrayList<>());
		for (class_1799 item : items) {
			if (!item.method_7960()) {
				playerItems.add(item.method_7972());
			}
		}
		method_80(); // Mark the state as changed
	}

	/**
	 * Removes and returns all items for a player
	 */
	public List<class_1799> removeItems(UUID playerUUID) {
		// The player's entry is taken out and handed to the caller. The state is marked changed
		// even when nothing was stored.
		List<class_1799> items = playerStorage.remove(playerUUID);
		if (items == null) {
			items = new ArrayList<>();
		}
		method_80(); // Mark the state as changed
		return items;
	}

	/**
	 * Checks if a player has items in storage
	 */
	public boolean hasItems(UUID playerUUID) {
		List<class_1799> items = playerStorage.get(playerUUID);
		return items != null && !items.isEmpty();
	}

	public boolean removeItem(UUID playerUUID, class_1799 item) {
		List<class_1799> playerItems = playerStorage.get(playerUUID);
		if (playerItems != null) {
			for (int i = 0; i < playerItems.size(); i++) {
				class_1799 storedItem = playerItems.get(i);
				// Only the first stack that matches under method_7973 is removed; any other
				// matching stacks stay.
				if (class_1799.method_7973(storedItem, item)) {
					playerItems.remove(i);
					method_80();
					return true;
				}
			}
		}
		return false;	}
}
