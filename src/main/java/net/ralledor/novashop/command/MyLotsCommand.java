/*
 * Runs /mylots on the server: it scans every listing in ShopData for the caller's own ones and
 * sends them to that client in an OpenMyLotsScreenPayload. The client receiver for that payload
 * then opens or refreshes a lots screen.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.data.OpenMyLotsScreenPayload;
import net.ralledor.novashop.shop.data.ShopData;

public class MyLotsCommand {
	public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
		dispatcher.register(class_2170.method_9247("mylots")
			.executes(MyLotsCommand::openMyLots));
	}

	private static int openMyLots(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_2168 source = context.getSource();
		class_3222 player = source.method_44023();
		
		if (player == null) {
			source.method_9213(class_2561.method_43471("message.novashop.player_only"));
			return 0;
		}

		// Получаем данные магазина с сервера
		ShopData serverData = ShopData.getServerState(source.method_9211());
		List<ShopData.ShopItemData> allItems = serverData.getShopItems();
		
		// Фильтруем только предметы текущего игрока
		List<class_1799> playerItems = new ArrayList<>();
		// The four lists are filled in the same loop, so index i refers to one listing in each
		// list, and the client zips them back together by index.
		List<Integer> prices = new ArrayList<>();
		List<String> categories = new ArrayList<>();
		List<Long> creationTimes = new ArrayList<>();
		UUID playerUUID = player.method_5667();
		
		for (ShopData.ShopItemData item : allItems) {
			// Listings with a null seller UUID are skipped before equals is called, so they never
			// match the player.
			if (item.getSellerUUID() != null && item.getSellerUUID().equals(playerUUID)) {
				playerItems.add(item.getItemStack());
				prices.add(item.getPrice());
				categories.add(item.getCategory());
				creationTimes.add(item.getCreationTime());
			}
		}
		
		// Отправляем данные игроку
		ServerPlayNetworking.send(player, new OpenMyLotsScreenPayload(
			playerItems, prices, categories, creationTimes, playerUUID));
		
		// An empty result still sends a payload and returns 1; the feedback is sent with false
		// after the payload.
		source.method_9226(() -> class_2561.method_43471("message.novashop.mylots_opened"), false);
		
		return 1;
	}
}
