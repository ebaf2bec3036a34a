/*
 * Adds an integer currency balance to the mixed-in class and exposes it through
 * PlayerCurrencyAccess, persisting it in NBT under the key NovaShopCurrency. The write hook runs
 * at the tail of the existing save so the value joins the same compound, and the read hook only
 * overwrites the field when the key is present, so an entity without saved data starts at zero.
 */
package net.ralledor.novashop.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.ralledor.novashop.shop.data.PlayerCurrencyAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements PlayerCurrencyAccess {

	@Unique
	private int novashop_currencyAmount = 0;

	@Override
	public int novashop$getCurrency() {
		return this.novashop_currencyAmount;
	}

	@Override
	public void novashop$setCurrency(int amount) {
		this.novashop_currencyAmount = amount;
	}

	@Override
	public void novashop$addCurrency(int amount) {
		this.novashop_currencyAmount += amount;
	}

	@Override
	public boolean novashop$removeCurrency(int amount) {
		// Removal is all-or-nothing: holding 30, removing 50 returns false and leaves 30, while
		// removing 30 leaves 0.
		if (this.novashop_currencyAmount >= amount) {
			this.novashop_currencyAmount -= amount;
			return true;
		}
		return false;
	}

	@Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
	private void novashop$writeCurrencyData(class_2487 nbt, CallbackInfo ci) {
		nbt.method_10569("NovaShopCurrency", this.novashop_currencyAmount);
	}

	@Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
	private void novashop$readCurrencyData(class_2487 nbt, CallbackInfo ci) {
		if (nbt.method_10545("NovaShopCurrency")) {
			this.novashop_currencyAmount = nbt.method_10550("NovaShopCurrency");
		}
	}

	@Inject(method = "initDataTracker", at = @At("TAIL"))
	private void novashop$initCurrency(CallbackInfo ci) {
	}
}
