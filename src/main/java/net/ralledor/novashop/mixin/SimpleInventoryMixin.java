package net.ralledor.novashop.mixin;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.ralledor.novashop.shop.ShopManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a shop button to class_490 after the screen's own init has built its widgets.
 */
@Mixin(class_490.class)
public class SimpleInventoryMixin {

    /**
     * Injected at TAIL, so the button is added at the end of every init call.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void addShopButton(CallbackInfo ci) {
        class_490 screen = (class_490) (Object) this;

        // Create the shop button
        class_4185 shopButton = class_4185.method_46430(
                class_2561.method_43471("button.novashop.shop"),
                button -> {
                    // Open the shop GUI using the ShopManager
                    ShopManager shopManager = ShopManager.getInstance();
                    shopManager.openShop();
                })
                .method_46433(screen.field_22789 - 80, 5) // Position relative to screen width
                .method_46437(70, 20) // Set button width and height
                .method_46431(); // Build the button

        // Use reflection to call addDrawableChild on the superclass
        try {
            // The method is looked up by the name "method_37063" with a class_364 parameter. If
            // the lookup or call fails, the catch below swallows the error and the screen opens
            // without the button.
            Method method = class_437.class.getDeclaredMethod("method_37063", class_364.class);
            method.setAccessible(true);
            method.invoke(screen, shopButton);
        } catch (Exception e) {
            // If reflection fails, just don't add the button
        }
    }
}
