package net.ralledor.novashop;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.ralledor.novashop.command.BalanceCommand;
import net.ralledor.novashop.command.CurrencyCommand;
import net.ralledor.novashop.command.MyLotsCommand;
import net.ralledor.novashop.command.ShopCommand;
import net.ralledor.novashop.command.StorageCommand;
import net.ralledor.novashop.command.TreasuryCommand;
import net.ralledor.novashop.component.ModDataComponentTypes;
import net.ralledor.novashop.config.ModConfig;
import net.ralledor.novashop.shop.ShopServerManager;
import net.ralledor.novashop.shop.data.CurrencySyncPayload;
import net.ralledor.novashop.shop.data.ItemDeliveryPayload;
import net.ralledor.novashop.shop.data.OpenMyLotsScreenPayload;
import net.ralledor.novashop.shop.data.OpenStorageScreenPayload;
import net.ralledor.novashop.shop.data.PlayerCurrencyData;
import net.ralledor.novashop.shop.data.PlayerStorageData;
import net.ralledor.novashop.shop.data.PurchaseItemPayload;
import net.ralledor.novashop.shop.data.PurchaseResultPayload;
import net.ralledor.novashop.shop.data.RemoveShopItemPayload;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncPayload;
import net.ralledor.novashop.shop.data.ShopSyncPayloadWithSellers;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;
import net.ralledor.novashop.shop.data.TakeAllStorageItemsPayload;
import net.ralledor.novashop.shop.data.TakeStorageItemPayload;
import net.ralledor.novashop.shop.data.TreasuryData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NovaMod implements ModInitializer {
	public static final String MOD_ID = "novashop";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	
	// Счетчик для периодической проверки истечения времени товаров
	private static int shopExpirationCheckCounter = 0;
	private static final int SHOP_EXPIRATION_CHECK_INTERVAL = 1200; // Каждую минуту (20 тиков * 60)

	@Override
	public void onInitialize() {
		ModConfig.load();
		ModDataComponentTypes.registerDataComponentTypes();

		CommandRegistrationCallback.EVENT.register(BalanceCommand::register);
		CommandRegistrationCallback.EVENT.register(CurrencyCommand::register);
		CommandRegistrationCallback.EVENT.register(MyLotsCommand::register);
		CommandRegistrationCallback.EVENT.register(ShopCommand::register);
		CommandRegistrationCallback.EVENT.register(StorageCommand::register);
		CommandRegistrationCallback.EVENT.register(TreasuryCommand::register);

		PlayerCurrencyData.register();
		PlayerStorageData.register(); // Register storage data manager

		// Регистрируем пакеты до обработчиков
		PayloadTypeRegistry.playS2C().register(CurrencySyncPayload.ID, CurrencySyncPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(PurchaseItemPayload.ID, PurchaseItemPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ItemDeliveryPayload.ID, ItemDeliveryPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(PurchaseResultPayload.ID, PurchaseResultPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ShopSyncPayload.ID, ShopSyncPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ShopSyncPayloadWithSellers.ID, ShopSyncPayloadWithSellers.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenStorageScreenPayload.ID, OpenStorageScreenPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenMyLotsScreenPayload.ID, OpenMyLotsScreenPayload.CODEC); // Register OpenMyLotsScreen
		PayloadTypeRegistry.playC2S().register(TakeStorageItemPayload.ID, TakeStorageItemPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(TakeAllStorageItemsPayload.ID, TakeAllStorageItemsPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopSyncRequestPayload.ID, ShopSyncRequestPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RemoveShopItemPayload.ID, RemoveShopItemPayload.CODEC);
		
		// Регистрируем обработчики сетевых пакетов
		ServerPlayNetworking.registerGlobalReceiver(PurchaseItemPayload.ID, (payload, context) -> {
			// The client's cost is only a starting value. It is replaced by the listing's price
			// when a listing matches, and the handler returns when none does, so the sent cost is
			// never what gets charged.
			int cost = payload.cost();
			class_1799 purchasedItemStack = payload.itemStack();
			
			// Получаем текущую валюту игрока на сервере
			PlayerCurrencyData serverData = PlayerCurrencyData.getServerState(context.player().method_5682());
			int currentCurrency = serverData.getCurrency(context.player().method_5667());
			
			// Проверяем, существует ли этот предмет в магазине
			ShopData serverShopData = ShopData.getServerState(context.player().method_5682());
			boolean itemExists = false;
			for (ShopData.ShopItemData shopItem : serverShopData.getShopItems()) {
				// The first listing whose stack matches wins. With two identical listings, the
				// price here and the seller found below both come from the earlier one.
				if (class_1799.method_7973(shopItem.getItemStack(), purchasedItemStack)) {
					itemExists = true;
					cost = shopItem.getPrice(); // the listing's own price, not the one the client sent
					break;
				}
			}
			
			if (!itemExists) {
				ServerPlayNetworking.send(context.player(), new PurchaseResultPayload(
					false, 
					"Item already bought or removed from shop!",
					0
				));
				return;
			}
			
			// The balance check uses the listing price found above. The buyer's new balance is
			// synced before the item is handed over.
			if (currentCurrency >= cost) {
				// Снимаем валюту на сервере
				serverData.removeCurrency(context.player().method_5667(), cost);
				
				// Отправляем обновлённые данные валюты клиенту
				int newCurrency = serverData.getCurrency(context.player().method_5667());
				ServerPlayNetworking.send(context.player(), new CurrencySyncPayload(newCurrency));
				
				// Добавляем товар в инвентарь игрока
				if (purchasedItemStack != null && !purchasedItemStack.method_7960()) {
					// Create a copy for later removal
					class_1799 itemForRemoval = purchasedItemStack.method_7972();
					if (!context.player().method_31548().method_7394(purchasedItemStack)) {
						context.player().method_7328(purchasedItemStack, false);
					}
					
					try {
						// Сохраняем информацию о продавце с помощью поиска по предмету
						ShopData.ShopItemData sellerItemData = null;
						
						// Получаем все предметы магазина
						for (ShopData.ShopItemData shopItem : serverShopData.getShopItems()) {
							class_1799 shopItemStack = shopItem.getItemStack();
							// This repeats the match from the existence check to recover the
							// seller record. It must run before removeItem, which takes the
							// listing out of the list.
							if (class_1799.method_7973(shopItemStack, itemForRemoval)) {
								sellerItemData = shopItem;
								break;
							}
						}
						
						// Удаляем предмет из магазина
						boolean itemRemoved = serverShopData.removeItem(itemForRemoval);
						
						// The seller is paid, and all players are re-synced, only when the listing
						// was actually removed.
						if (itemRemoved) {
							// Переводим деньги продавцу, если товар продан игроком
							if (sellerItemData != null && sellerItemData.getSellerUUID() != null) {
								UUID sellerUUID = sellerItemData.getSellerUUID();
								
								// Calculate tax
								double taxPercentage = ModConfig.getTaxPercentage();
								// Tax is floored and the seller gets the rest, so rounding always
								// favours the seller. With a cost of 250 at 5%: 250 * 5 / 100 =
								// 12.5, floored to 12, and the seller receives 238.
								long taxAmount = (long)Math.floor((double)cost * taxPercentage / 100.0);
								// cost - taxAmount is never above cost, so narrowing back to int
								// cannot overflow when the percentage is between 0 and 100.
								int sellerAmount = (int)(cost - taxAmount);
								
								// Add tax to treasury
								if (taxAmount > 0) {
									TreasuryData treasury = TreasuryData.getServerState(context.player().method_5682());
									treasury.addToTreasury(taxAmount);
								}
								
								// Give money to seller
								serverData.addCurrency(sellerUUID, sellerAmount);
								
								// Находим игрока-продавца на сервере
								class_3222 sellerPlayer = context.player().method_5682().method_3760().method_14602(sellerUUID);
								// An offline seller is still credited above. Only the chat
								// messages and the currency sync are skipped.
								if (sellerPlayer != null) {
									// Отправляем сообщение о продаже
									sellerPlayer.method_7353(
										class_2561.method_43469(
											"message.novashop.item_sold_to",
											sellerAmount,
											context.player().method_5477().getString(),
											sellerItemData.getItemStack().method_7909().method_7848().getString()
										),
										false
									);
									
									// Отправляем информацию о налоге, если он был взят
									if (taxAmount > 0) {
										sellerPlayer.method_7353(
											class_2561.method_43470("(Tax collected: " + taxAmount + " coins)"),
											false
										);
									}
									
									// Отправляем обновленные данные валюты продавцу
									int sellerCurrency = serverData.getCurrency(sellerUUID);
									ServerPlayNetworking.send(sellerPlayer, new CurrencySyncPayload(sellerCurrency));
								}
							}
							
							// Синхронизируем обновленный магазин со всеми игроками
							ShopServerManager.syncShopWithAllPlayers(context.player().method_5682());
						} else {
							LOGGER.warn("Failed to remove item from shop: {} (count: {})", 
								itemForRemoval.method_7909().method_7848().getString(), 
								itemForRemoval.method_7947());
						}
					} catch (Exception e) {
						LOGGER.error("Failed to remove item from shop after purchase", e);
					}
				}
				
				// Отправляем сообщение о покупке
				ServerPlayNetworking.send(context.player(), new PurchaseResultPayload(true, "message.novashop.item_bought", cost));
			} else {
				// Отправляем текущую валюту игрока, но не изменяем её
				ServerPlayNetworking.send(context.player(), new CurrencySyncPayload(currentCurrency));
				
				// Отправляем сообщение об ошибке
				ServerPlayNetworking.send(context.player(), new PurchaseResultPayload(false, "Not enough coins!", 0));
			}
		});
		
		// Обработчик синхронизации магазина с клиентом
		ServerPlayNetworking.registerGlobalReceiver(ShopSyncRequestPayload.ID, (payload, context) -> {
			// The work is deferred to the server thread, so the shop and storage state is read
			// there rather than on the network thread.
			context.server().execute(() -> {
				try {
					// Handle different request types (1 - my lots, 2 - storage, otherwise - shop)
					if (payload.requestType() == ShopSyncRequestPayload.REQUEST_TYPE_MY_LOTS) {
						// Request to open my lots screen - collect player's items
						handleMyLotsRequest(context);
					} else if (payload.requestType() == ShopSyncRequestPayload.REQUEST_TYPE_STORAGE) {
						// Request to open storage screen - collect player's storage items
						handleStorageRequest(context);
					} else {
						// Регулярная синхронизация магазина
						handleShopSyncRequest(context);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to sync shop data with player", e);
				}
			});
		});
		
		// Обработка взятия предмета из хранилища
		ServerPlayNetworking.registerGlobalReceiver(TakeStorageItemPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				try {
					PlayerStorageData storageData = PlayerStorageData.getServerState(context.server());
					class_3222 player = context.player();
					
					// Найдем предмет в хранилище игрока на стороне сервера
					List<class_1799> playerItems = storageData.getItems(player.method_5667());
					class_1799 itemToTake = payload.itemStack();
					
					boolean itemFound = false;
					
					// Перебираем все предметы в хранилище игрока
					for (class_1799 storedItem : playerItems) {
						// Используем стандартное сравнение стеков для точного сравнения предметов
						if (class_1799.method_7973(storedItem, itemToTake)) {
							itemFound = true;
							break;
						}
					}
					
					if (itemFound) {
						// Удаляем предмет из хранилища и выдаем игроку
						storageData.removeItem(player.method_5667(), itemToTake);
						// The same two-copy pattern applies: the payload's stack is never placed
						// in the world itself. Removal from storage happens first, before the item
						// is given.
						if (!player.method_31548().method_7394(itemToTake.method_7972())) {
							player.method_7328(itemToTake.method_7972(), false);
						}
						
						// Отправляем сообщение об успехе
						player.method_7353(class_2561.method_43470("Item " + itemToTake.method_7909().method_7848().getString() + " (Count: " + itemToTake.method_7947() + ") taken from storage."), false);

					} else {
						player.method_7353(class_2561.method_43470("Item not found in storage."), false);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to take storage item", e);
					context.player().method_7353(class_2561.method_43470("Error taking item from storage."), false);
				}
			});
		});
		
		// Обработка взятия всех предметов из хранилища
		ServerPlayNetworking.registerGlobalReceiver(TakeAllStorageItemsPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				try {
					PlayerStorageData storageData = PlayerStorageData.getServerState(context.server());
					class_3222 player = context.player();

					// Получаем все предметы игрока
					List<class_1799> playerItems = storageData.getItems(player.method_5667());

					// On empty storage nothing is cleared and only the message is sent.
					if (!playerItems.isEmpty()) {
						int itemsGiven = 0;
						
						// Добавляем все предметы в инвентарь игрока
						for (class_1799 item : playerItems) {
							// Empty stacks are neither given nor counted, yet removeItems still
							// clears them with the rest.
							if (!item.method_7960()) {
								if (!player.method_31548().method_7394(item.method_7972())) {
									player.method_7328(item.method_7972(), false);
								}
								itemsGiven++;
							}
						}

						// Очищаем хранилище после выдачи предметов
						storageData.removeItems(player.method_5667());

						// Отправляем сообщение об успехе
						player.method_7353(class_2561.method_43470("All items (" + itemsGiven + ") taken from storage."), false);

					} else {
						player.method_7353(class_2561.method_43470("Storage is empty."), false);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to take all storage items", e);
					context.player().method_7353(class_2561.method_43470("Error taking items from storage."), false);
				}
			});
		});
		
		// Обработчик удаления предмета с продажи
		ServerPlayNetworking.registerGlobalReceiver(RemoveShopItemPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				try {
					class_3222 player = context.player();
					ShopData serverData = ShopData.getServerState(context.server());
					List<ShopData.ShopItemData> items = serverData.getShopItems();
					// The range check below is made against this filtered list. Index 0 is the
					// player's first lot in shop order, not the shop's first item.
					items.removeIf(item -> !player.method_5667().equals(item.getSellerUUID())); // the index counts the player's own lots, as the lots screen lists them
					
					int index = payload.index();
					// A negative index, or one at or past the player's lot count, is rejected
					// without touching the shop.
					if (index >= 0 && index < items.size()) {
						ShopData.ShopItemData itemToRemove = items.get(index);
						
						// Проверяем, что этот предмет принадлежит игроку
						if (itemToRemove.getSellerUUID() != null && itemToRemove.getSellerUUID().equals(player.method_5667())) {
							// Удаляем предмет из магазина
							boolean removed = serverData.removeItem(itemToRemove.getItemStack());
							
							// The stack is returned only after removal succeeds, so a failed
							// removal neither returns the item nor leaves two copies.
							if (removed) {
								// Возвращаем предмет игроку
								if (!player.method_31548().method_7394(itemToRemove.getItemStack().method_7972())) {
									player.method_7328(itemToRemove.getItemStack().method_7972(), false);
								}
								
								// Отправляем сообщение об успехе
								player.method_7353(class_2561.method_43470("Item " + itemToRemove.getItemStack().method_7909().method_7848().getString() + 
									" (Count: " + itemToRemove.getItemStack().method_7947() + ") removed from sale."), false);
								
								// Синхронизируем обновленный магазин со всеми игроками
								ShopServerManager.syncShopWithAllPlayers(context.server());
							} else {
								player.method_7353(class_2561.method_43470("Failed to remove item from sale."), false);
							}
						} else {
							player.method_7353(class_2561.method_43470("Cannot remove someone else's item."), false);
						}
					} else {
						player.method_7353(class_2561.method_43470("Invalid item index."), false);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to remove shop item", e);
					context.player().method_7353(class_2561.method_43470("Error removing item from sale."), false);
				}
			});
		});
		
		// Register server tick event to periodically check for expired items
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			shopExpirationCheckCounter++;
			// The check runs on every 1200th tick after the reset. The counter is static, so it
			// keeps counting across server instances within one JVM.
			if (shopExpirationCheckCounter >= SHOP_EXPIRATION_CHECK_INTERVAL) {
				shopExpirationCheckCounter = 0;
				checkAndReturnExpiredItems(server);
			}
		});
		
		// Add server join event to notify players of items in storage
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// The storage check is deferred the same way, and runs once the join has been handled.
			server.execute(() -> {
				// Get player UUID
				UUID playerUUID = handler.field_14140.method_5667();
				
				// Check if player has items in their storage
				PlayerStorageData storageData = PlayerStorageData.getServerState(server);
				if (storageData.hasItems(playerUUID)) {
					handler.field_14140.method_7353(class_2561.method_43470("You have items in storage. Use /storage to get them."), false);
				}
			});
		});
	}
	
	/**
	 * Sends the full shop to the requesting player only. Errors are logged and no reply is sent.
	 */
	private static void handleShopSyncRequest(ServerPlayNetworking.Context context) {
		try {
			ShopData serverData = ShopData.getServerState(context.server());
			ShopSyncPayloadWithSellers responsePayload = new ShopSyncPayloadWithSellers(
					serverData.getItemStacks(),
					serverData.getPrices(),
					serverData.getSellerNames(),
					serverData.getCategories());
			
			ServerPlayNetworking.send(context.player(), responsePayload);
		} catch (Exception e) {
			LOGGER.error("Failed to sync shop data with player", e);
		}
	}
	
	// Helper method to handle my lots request
	private static void handleMyLotsRequest(ServerPlayNetworking.Context context) {
		// The four lists are index-aligned: entry i of each describes the same lot, in shop order,
		// and this is the order the remove index counts in.
		try {
			class_3222 player = context.player();
			ShopData serverData = ShopData.getServerState(context.server());
			
			// Collect all items in shop that belong to this player
			List<ShopData.ShopItemData> allItems = serverData.getShopItems();
			List<class_1799> playerItems = new ArrayList<>();
			List<Integer> prices = new ArrayList<>();
			List<String> categories = new ArrayList<>();
			List<Long> creationTimes = new ArrayList<>();
			UUID playerUUID = player.method_5667();
			
			// Filter items belonging to player
			for (ShopData.ShopItemData item : allItems) {
				if (item.getSellerUUID() != null && item.getSellerUUID().equals(playerUUID)) {
					playerItems.add(item.getItemStack());
					prices.add(item.getPrice());
					categories.add(item.getCategory());
					creationTimes.add(item.getCreationTime());
				}
			}
			
			// Send player's items to client
			OpenMyLotsScreenPayload responsePayload = new OpenMyLotsScreenPayload(
				playerItems, prices, categories, creationTimes, playerUUID
			);
			ServerPlayNetworking.send(player, responsePayload);
			
		} catch (Exception e) {
			LOGGER.error("Failed to sync player lots data", e);
		}
	}
	
	// Helper method to handle storage request
	private static void handleStorageRequest(ServerPlayNetworking.Context context) {
		try {
			class_3222 player = context.player();
			PlayerStorageData storageData = PlayerStorageData.getServerState(context.server());
			
			// Get player's storage items
			List<class_1799> playerItems = storageData.getItems(player.method_5667());
			
			// Send storage items to client
			OpenStorageScreenPayload responsePayload = new OpenStorageScreenPayload(playerItems, player.method_5667());
			ServerPlayNetworking.send(player, responsePayload);
			
		} catch (Exception e) {
			LOGGER.error("Failed to sync storage data", e);
		}
	}
	
	// Check for expired items and return them to the sellers
	private static void checkAndReturnExpiredItems(MinecraftServer server) {
		try {
			ShopData serverData = ShopData.getServerState(server);
			List<ShopData.ShopItemData> expiredItems = serverData.getExpiredItems();
			
			// When nothing has expired, no sync is sent and storage is not loaded.
			if (!expiredItems.isEmpty()) {
				PlayerStorageData storageData = PlayerStorageData.getServerState(server);
				List<UUID> playersWithExpiredItems = new ArrayList<>();
				
				for (ShopData.ShopItemData item : expiredItems) {
					UUID sellerUUID = item.getSellerUUID();
					String sellerName = item.getSellerName();
					class_1799 itemStack = item.getItemStack();
					
					// Expired listings lacking a seller UUID or name are not stored for anyone.
					// They are still dropped by removeExpiredItems below.
					if (sellerUUID != null && sellerName != null) {
						// Add item to seller's storage
						storageData.addItem(sellerUUID, itemStack.method_7972());
						
						// Track which players need to be notified
						if (!playersWithExpiredItems.contains(sellerUUID)) {
							// This list is used as a set, so each seller gets one lots refresh.
							// The chat message below is still sent once per expired item.
							playersWithExpiredItems.add(sellerUUID);
						}
						
						// Try to notify the player if they're online
						class_3222 sellerPlayer = server.method_3760().method_14602(sellerUUID);
						if (sellerPlayer != null) {
							sellerPlayer.method_7353(
								class_2561.method_43470("Your items didn't sell. You can get them from storage."), false
							);
						}
					}
				}
				
				// Remove expired items from shop
				serverData.removeExpiredItems();
				
				// Sync shop with all players
				ShopServerManager.syncShopWithAllPlayers(server);
				
				// Send updated "my lots" data to each affected player who is online
				for (UUID playerUUID : playersWithExpiredItems) {
					class_3222 player = server.method_3760().method_14602(playerUUID);
					if (player != null) {
						// The refresh runs after removal and the shop sync, so the sent lots no
						// longer include the expired ones.
						handleMyLotsRequestForPlayer(server, player);
					}
				}
				
				// The count includes expired items that went to no storage because they had no
				// seller.
				LOGGER.info("Returned {} expired items to sellers", expiredItems.size());
			}
		} catch (Exception e) {
			LOGGER.error("Failed to check and return expired items", e);
		}
	}
	
	// Helper method to sync "my lots" for a specific player
	private static void handleMyLotsRequestForPlayer(MinecraftServer server, class_3222 player) {
		// This builds the same payload as handleMyLotsRequest, but takes the server and player
		// directly because the tick handler has no network context.
		try {
			ShopData serverData = ShopData.getServerState(server);
			
			// Collect all items in shop that belong to this player
			List<ShopData.ShopItemData> allItems = serverData.getShopItems();
			List<class_1799> playerItems = new ArrayList<>();
			List<Integer> prices = new ArrayList<>();
			List<String> categories = new ArrayList<>();
			List<Long> creationTimes = new ArrayList<>();
			UUID playerUUID = player.method_5667();
			
			// Filter items belonging to player
			for (ShopData.ShopItemData item : allItems) {
				if (item.getSellerUUID() != null && item.getSellerUUID().equals(playerUUID)) {
					playerItems.add(item.getItemStack());
					prices.add(item.getPrice());
					categories.add(item.getCategory());
					creationTimes.add(item.getCreationTime());
				}
			}
			
			// Send player's items to client
			ServerPlayNetworking.send(player, new OpenMyLotsScreenPayload(
				playerItems, prices, categories, creationTimes, playerUUID
			));
			
		} catch (Exception e) {
			LOGGER.error("Failed to sync my lots data", e);
		}
	}
}
