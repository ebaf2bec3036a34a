/*
 * Broadcasts the server's current shop listing to every connected player as one payload built from
 * four lists read from ShopData: item stacks, prices, seller names and categories. Any exception
 * while reading the data or sending is logged and swallowed, so the caller never sees it.
 */
package net.ralledor.novashop.shop;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.ralledor.novashop.NovaMod;
import net.ralledor.novashop.shop.data.ShopData;
import net.ralledor.novashop.shop.data.ShopSyncPayloadWithSellers;

public class ShopServerManager {

    public static void syncShopWithAllPlayers(MinecraftServer server) {
        try {
            ShopData serverData = ShopData.getServerState(server);

            // Get the shop data lists
            List<class_1799> itemStacks = serverData.getItemStacks();
            List<Integer> prices = serverData.getPrices();
            List<String> sellerNames = serverData.getSellerNames();
            List<String> categories = serverData.getCategories();

            // Create sync payload with sellers
            ShopSyncPayloadWithSellers payload = new ShopSyncPayloadWithSellers(
                itemStacks,
                prices,
                sellerNames,
                categories
            );

            // Send to all players
            for (class_3222 player : server.method_3760().method_14571()) {
                // The same payload instance goes to each player; a send that throws ends the loop,
                // so players later in the list receive nothing.
                ServerPlayNetworking.send(player, payload);
            }
        } catch (Exception e) {
            NovaMod.LOGGER.error("Failed to sync shop with all players", e);
        }
    }
}
