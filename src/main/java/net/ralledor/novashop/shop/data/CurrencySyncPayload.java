/*
 * Carries one int balance; CurrencyHelper sends it from the server after a stored balance is
 * changed, and it is tagged with the id novashop:currency_sync.
 */
package net.ralledor.novashop.shop.data;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CurrencySyncPayload(int currency) implements class_8710 {
	public static final class_8710.class_9154<CurrencySyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("novashop", "currency_sync"));
	/**
	 * The codec writes and reads only the currency field and rebuilds the record through its
	 * constructor.
	 */
	public static final class_9139<class_9129, CurrencySyncPayload> CODEC = class_9139.method_56434(
			class_9135.field_49675, CurrencySyncPayload::currency,
			CurrencySyncPayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
