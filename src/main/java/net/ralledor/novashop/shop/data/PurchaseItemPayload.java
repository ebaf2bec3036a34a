/*
 * Payload carrying a cost and an item stack, under the id novashop:purchase_item.
 */
package net.ralledor.novashop.shop.data;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PurchaseItemPayload(int cost, class_1799 itemStack) implements class_8710 {
	public static final class_8710.class_9154<PurchaseItemPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("novashop", "purchase_item"));
	/**
	 * The cost is written first and then the stack, and they are decoded in that same order into
	 * the constructor.
	 */
	public static final class_9139<class_9129, PurchaseItemPayload> CODEC = class_9139.method_56435(
			class_9135.field_49675, PurchaseItemPayload::cost,
			class_1799.field_48349, PurchaseItemPayload::itemStack,
			PurchaseItemPayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}

	@Override
	public String toString() {
		return "PurchaseItemPayload{" +
				"cost=" + cost +
				", itemStack=" + itemStack +
				'}';
	}
}
