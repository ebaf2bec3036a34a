/*
 * Registers a key binding with default key code 79 and, at the end of every client tick, opens the
 * shop through ShopManager for each buffered press while a player is present.
 */
package net.ralledor.novashop.shop;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class ShopTestMod implements ModInitializer {
    private static class_304 shopKeyBinding;

    @Override
    public void onInitialize() {
        shopKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.novashop.shop",
                class_3675.class_307.field_1668,
                79, // O key
                "category.novashop.shop"
        ));

        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            // The while loop drains every press queued since the last tick, so two presses in one
            // tick call openShop twice, and presses made with no player are consumed and dropped.
            while (shopKeyBinding.method_1436()) {
                if (client.field_1724 != null) {
                    // Open the shop GUI using the ShopManager
                    ShopManager shopManager = ShopManager.getInstance();
                    shopManager.openShop();
                }
            }
        });
    }
}
