/*
 * Keeps each player's currency balance, keyed by UUID, as saved world state. getServerState loads
 * or creates the one shared instance on the overworld. Each mutator changes the map and marks the
 * state as changed, and method_75 and createFromNbt convert it to and from a "players" compound
 * with one int per UUID string.
 */
package net.ralledor.novashop.shop.data;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class PlayerCurrencyData extends class_18 {
	/**
	 * A player with no entry counts as having a balance of 0 in every read and update.
	 */
	private final HashMap<UUID, Integer> playerCurrency = new HashMap<>();

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
		class_2487 playersNbt = new class_2487();
		// Each UUID becomes a string key holding that player's int balance.
		playerCurrency.forEach((uuid, amount) -> playersNbt.method_10569(uuid.toString(), amount));
		nbt.method_10566("players", playersNbt);
		return nbt;
	}

	public static PlayerCurrencyData createFromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
		PlayerCurrencyData data = new PlayerCurrencyData();
		class_2487 playersNbt = nbt.method_10562("players");

		for (String key : playersNbt.method_10541()) {
			UUID uuid = UUID.fromString(key);
			data.playerCurrency.put(uuid, playersNbt.method_10550(key));
		}

		return data;
	}

	public int getCurrency(UUID playerUuid) {
		// Unknown players read as 0 without an entry being created.
		return playerCurrency.getOrDefault(playerUuid, 0);
	}

	/**
	 * Overwrites the balance, whatever it was before.
	 */
	public void setCurrency(UUID playerUuid, int amount) {
		playerCurrency.put(playerUuid, amount);
		method_80();
	}

	public void addCurrency(UUID playerUuid, int amount) {
		int current = playerCurrency.getOrDefault(playerUuid, 0);
		// Negative amounts are accepted and lower the balance. The int sum wraps if it exceeds the
		// int range.
		playerCurrency.put(playerUuid, current + amount);
		method_80();
	}

	public boolean removeCurrency(UUID playerUuid, int amount) {
		int current = playerCurrency.getOrDefault(playerUuid, 0);
		// With a balance of 50, removing 30 leaves 20 and returns true. Removing 60 returns false,
		// leaves the balance unchanged and does not mark the state as changed.
		if (current >= amount) {
			playerCurrency.put(playerUuid, current - amount);
			method_80();
			return true;
		}
		return false;
	}

	// Server side getter
	public static PlayerCurrencyData getServerState(MinecraftServer server) {
		// The state is stored on the overworld, so it stays the same across dimensions.
		class_3218 world = server.method_3847(class_1937.field_25179);
		class_26 persistentStateManager = world.method_17983();

		// Under the key novashop_currency, this returns the existing instance, or builds one from
		// saved data with createFromNbt, or starts an empty one.
		return persistentStateManager.method_17924(
				new class_18.class_8645<PlayerCurrencyData>(
						PlayerCurrencyData::new,
						PlayerCurrencyData::createFromNbt,
						null
				),
				"novashop_currency"
		);
	}

	public static void register() {
	}
}
