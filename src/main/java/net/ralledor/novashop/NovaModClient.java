/*
 * Wires up the client side of the shop: a key binding that opens the shop through ShopManager,
 * plus one network receiver per server payload. Each receiver moves its work onto the client
 * thread with context.client().execute before it touches the player, the screens or ShopManager.
 * Sync payloads arrive as parallel lists. They are zipped by index into ShopItem or
 * ShopData.ShopItemData objects and handed to ShopManager or to the open screen. The storage and
 * my-lots payloads either refresh the screen that is already open or open a new one, and a
 * successful purchase asks the server for fresh shop data.
 */
package net.ralledor.novashop;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.ralledor.novashop.shop.ShopManager;
import net.ralledor.novashop.shop.data.CurrencySyncPayload;
import net.ralledor.novashop.shop.data.ItemDeliveryPayload;
import net.ralledor.novashop.shop.data.OpenMyLotsScreenPayload;
import net.ralledor.novashop.shop.data.OpenStorageScreenPayload;
import net.ralledor.novashop.shop.data.PlayerCurrencyAccess;
import net.ralledor.novashop.shop.data.PurchaseResultPayload;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncPayload;
import net.ralledor.novashop.shop.data.ShopSyncPayloadWithSellers;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;
import net.ralledor.novashop.shop.gui.MainShopScreen;
import net.ralledor.novashop.shop.gui.MyLotsScreen;
import net.ralledor.novashop.shop.gui.ShopItem;
import net.ralledor.novashop.shop.gui.StorageScreen;

public class NovaModClient implements ClientModInitializer {

	/**
	 * Assigned once in onInitializeClient before the tick callback is registered, so the callback
	 * never reads it unset.
	 */
	private static class_304 shopKeyBinding;

	@Override
	public void onInitializeClient() {

		// Регистрация клавиши для открытия магазина
		shopKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.novashop.shop",
			class_3675.class_307.field_1668,
			79, // Клавиша O
			"category.novashop.shop"
		));

		// Обработка нажатий клавиш
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The while loop calls openShop once for every time method_1436 returns true in this
			// tick, not just once per tick.
			while (shopKeyBinding.method_1436()) {
				// Presses made while field_1724 is null are still consumed by the loop but open
				// nothing.
				if (client.field_1724 != null) {
					// Открываем магазин напрямую без проверки NPC
					ShopManager shopManager = ShopManager.getInstance();
					shopManager.openShop();
				}
			}
		});

		// Регистрируем получение синхронизации валюты
		ClientPlayNetworking.registerGlobalReceiver(CurrencySyncPayload.ID, (payload, context) -> {
			// The currency is read from the payload on the network thread and captured by the
			// lambda; only the store into the player runs on the client thread.
			int currency = payload.currency();
			context.client().execute(() -> {
				// Обновляем валюту игрока
				if (context.client().field_1724 != null) {
					((PlayerCurrencyAccess)context.client().field_1724).novashop$setCurrency(currency);

					if (context.client().field_1755 instanceof MainShopScreen) {
						// Валюта всегда обновляется в реальном времени
					}
				}
			});
		});

		// Регистрируем получение доставки предметов
		ClientPlayNetworking.registerGlobalReceiver(ItemDeliveryPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				if (context.client().field_1724 != null) {
				}
			});
		});

		// Обрабатываем результаты покупки
		ClientPlayNetworking.registerGlobalReceiver(PurchaseResultPayload.ID, (payload, context) -> {
			// All payload fields are copied out here so the client-thread task below needs only
			// these captured values.
			boolean success = payload.success();
			String message = payload.message();
			int cost = payload.cost();

			context.client().execute(() -> {
				if (context.client().field_1724 != null) {
					class_5250 displayMessage;
					// Only the item_bought key on a success gets the cost as a formatting argument
					// via method_43469; every other message, failures included, goes to
					// method_43470 unchanged and without the cost.
					if (success && message.equals("message.novashop.item_bought")) {
						displayMessage = class_2561.method_43469("message.novashop.item_bought", cost);
					} else {
						displayMessage = class_2561.method_43470(message);
					}

					context.client().field_1724.method_7353(displayMessage, false);

					// Если покупка успешна, обновляем магазин
					if (success) {
						// The refresh is requested only while MainShopScreen is the current
						// screen; a successful purchase under any other screen sends no request.
						if (context.client().field_1755 instanceof MainShopScreen) {
							// Запрашиваем актуальные данные магазина с сервера
							ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_SHOP));
						}
					}
				}
			});
		});

		// Получаем данные магазина с сервера
		ClientPlayNetworking.registerGlobalReceiver(ShopSyncPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				try {
					// Обновляем данные магазина на клиенте
					ShopManager shopManager = ShopManager.getInstance();
					
					List<ShopItem> shopItems = new ArrayList<>();

					// Используем "Server" как продавца
					List<class_1799> items = payload.items();
					List<Integer> prices = payload.prices();

					// Items and prices are paired by index, and extra entries in the longer list
					// are dropped; for example, 5 items and 4 prices yield 4 ShopItems.
					int size = Math.min(items.size(), prices.size());

					for (int i = 0; i < size; i++) {
						class_1799 itemStack = items.get(i);
						int price = prices.get(i);
						
						// Every entry gets the fixed seller name "Server" through the
						// three-argument constructor, so no category is set here.
						ShopItem shopItem = new ShopItem(itemStack, price, "Server");
						shopItems.add(shopItem);
					}

					shopManager.syncShopItemsFromServer(shopItems);

				} catch (Exception e) {
					// An exception thrown while building the list is logged and swallowed, and
					// syncShopItemsFromServer is then never called, so ShopManager keeps whatever
					// it held before.
					NovaMod.LOGGER.error("Failed to sync shop data on client", e);
				}
			});
		});

		// Обрабатываем список предметов от других игроков
		ClientPlayNetworking.registerGlobalReceiver(ShopSyncPayloadWithSellers.ID, (payload, context) -> {
			context.client().execute(() -> {
				try {
					// Обновляем данные магазина на клиенте
					ShopManager shopManager = ShopManager.getInstance();
					List<ShopItem> shopItems = new ArrayList<>();

					List<class_1799> items = payload.items();
					List<Integer> prices = payload.prices();
					List<String> sellers = payload.sellerNames();
					List<String> categories = payload.categories();

					// All four lists are cut to the shortest one; for example, sizes 10, 10, 9 and
					// 10 give 9 iterations.
					int size = Math.min(items.size(), Math.min(prices.size(), 
						Math.min(sellers.size(), categories.size())));

					for (int i = 0; i < size; i++) {
						class_1799 itemStack = items.get(i);
						int price = prices.get(i);
						String sellerName = sellers.get(i);
						String category = categories.get(i);
						
						// Stacks for which method_7960 returns true are skipped, so shopItems can
						// end up shorter than size.
						if (!itemStack.method_7960()) {
							ShopItem shopItem = new ShopItem(itemStack, price, sellerName, category);
							shopItems.add(shopItem);
						}
					}

					shopManager.syncShopItemsFromServer(shopItems);

				} catch (Exception e) {
					NovaMod.LOGGER.error("Failed to sync shop data on client", e);
				}
			});
		});

		// Регистрируем обработчик открытия экрана хранилища
		ClientPlayNetworking.registerGlobalReceiver(OpenStorageScreenPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				try {
					// Если экран MainShopScreen уже открыт, обновляем данные, иначе открываем StorageScreen
					class_437 currentScreen = context.client().field_1755;
					// The pattern variable binds the open MainShopScreen so its storage data is
					// updated in place instead of replacing the screen.
					if (currentScreen instanceof MainShopScreen mainShopScreen) {
						// Обновляем данные на MainShopScreen
						mainShopScreen.updateStorageData(payload.items());
					} else {
						// Создаем и открываем экран хранилища отдельно
						class_310.method_1551().method_1507(new StorageScreen(payload.playerUUID(), payload.items()));
					}

				} catch (Exception e) {
					NovaMod.LOGGER.error("Failed to open storage screen", e);
				}
			});
		});

		// Регистрируем обработчик открытия экрана предметов игрока
		ClientPlayNetworking.registerGlobalReceiver(OpenMyLotsScreenPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				try {
					// Преобразуем данные из payload в ShopItemData
					List<ShopData.ShopItemData> playerLots = new ArrayList<>();
					
					List<class_1799> items = payload.items();
					List<Integer> prices = payload.prices();
					List<String> categories = payload.categories();
					List<Long> creationTimes = payload.creationTimes();
					// This one UUID is applied to every lot, and each lot gets the fixed seller
					// name "Player".
					UUID playerUUID = payload.playerUUID();
					
					// Same truncation to the shortest of the four parallel lists as in the seller
					// sync above.
					int size = Math.min(items.size(), Math.min(prices.size(), 
						Math.min(categories.size(), creationTimes.size())));
					
					for (int i = 0; i < size; i++) {
						class_1799 itemStack = items.get(i);
						int price = prices.get(i);
						String category = categories.get(i);
						long creationTime = creationTimes.get(i);
						
						ShopData.ShopItemData itemData = new ShopData.ShopItemData(itemStack, price, playerUUID, 
							"Player", category, creationTime);
						playerLots.add(itemData);
					}

					// Если открыт основной экран магазина, обновляем его, иначе обновляем открытый MyLotsScreen
					class_437 currentScreen = context.client().field_1755;
					// MainShopScreen is checked first, then MyLotsScreen, so a repeated payload
					// refreshes whichever of them is open.
					if (currentScreen instanceof MainShopScreen mainShopScreen) {
						// Обновляем данные на основном экране
						mainShopScreen.updateMyLotsData(playerLots);
					} else if (currentScreen instanceof MyLotsScreen myLotsScreen) {
						// Обновляем данные на существующем экране
						myLotsScreen.updatePlayerLots(playerLots);
					} else {
						// A new MyLotsScreen is opened only when neither known screen is current.
						class_310.method_1551().method_1507(new MyLotsScreen(playerUUID, playerLots));
					}

				} catch (Exception e) {
					NovaMod.LOGGER.error("Failed to open my lots screen", e);
				}
			});
		});
	}
}
