package net.ralledor.novashop.shop.data;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Routes currency reads and writes by side: on the client to the player's own copy, on the server
 * to the persistent store, which is the authoritative balance.
 */
public class CurrencyHelper {

	public static int getCurrency(class_1657 player) {
		if (player.method_37908().method_8608()) {
			// On client side, get currency from player data 
			return ((PlayerCurrencyAccess) player).novashop$getCurrency();
		} else {
			// On server side, get currency from persistent data
			MinecraftServer server = player.method_5682();
			if (server != null) {
				PlayerCurrencyData serverData = PlayerCurrencyData.getServerState(server);
				return serverData.getCurrency(player.method_5667());
			}
		}
		// Reached only on the server side when the player has no server; the balance reads as zero
		// instead of failing.
		return 0;
	}

	/**
	 * The amount is passed through unchecked, so a negative value lowers the balance and a large
	 * one can overflow int.
	 */
	public static void addCurrency(class_1657 player, int amount) {
		if (player.method_37908().method_8608()) {
			// On client side, use player data (will be synced from server)
			((PlayerCurrencyAccess) player).novashop$addCurrency(amount);
		} else {
			// On server side, update persistent data and sync
			MinecraftServer server = player.method_5682();
			if (server != null) {
				PlayerCurrencyData serverData = PlayerCurrencyData.getServerState(server);
				serverData.addCurrency(player.method_5667(), amount);

				// Sync with client
				if (player instanceof class_3222 serverPlayer) {
					syncWithClient(serverPlayer);
				}
			}
		}
	}

	/**
	 * Returns false if the balance is too low or there is no server; the client is synced only
	 * after a successful removal.
	 */
	public static boolean removeCurrency(class_1657 player, int amount) {
		if (player.method_37908().method_8608()) {
			// On client side, use player data (will be synced from server)
			boolean result = ((PlayerCurrencyAccess) player).novashop$removeCurrency(amount);
			return result;
		} else {
			// On server side, update persistent data and sync
			MinecraftServer server = player.method_5682();
			if (server != null) {
				PlayerCurrencyData serverData = PlayerCurrencyData.getServerState(server);
				boolean success = serverData.removeCurrency(player.method_5667(), amount);

				// Sync with client
				if (success && player instanceof class_3222 serverPlayer) {
					syncWithClient(serverPlayer);
				}

				return success;
			}
		}
		return false;
	}

	/**
	 * Reads the stored balance back rather than applying the caller's delta, so the player copy
	 * and the packet both carry the persisted value.
	 */
	private static void syncWithClient(class_3222 player) {
		// Get current currency from server storage and sync to client
		int serverCurrency = PlayerCurrencyData.getServerState(player.method_5682()).getCurrency(player.method_5667());
		((PlayerCurrencyAccess) player).novashop$setCurrency(serverCurrency);
		ServerPlayNetworking.send(player, new CurrencySyncPayload(serverCurrency));
	}
}
