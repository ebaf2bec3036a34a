/*
 * Payload reporting a purchase outcome as a success flag, a message string and a cost, under the
 * id novashop:purchase_result.
 */
package net.ralledor.novashop.shop.data;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PurchaseResultPayload(boolean success, String message, int cost) implements class_8710 {
	public static final class_8710.class_9154<PurchaseResultPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("novashop", "purchase_result"));
	/**
	 * Fields are encoded and decoded in declaration order: success, message, cost. The three codec
	 * and getter pairs must stay in step with the constructor's parameters.
	 */
	public static final class_9139<class_9129, PurchaseResultPayload> CODEC = class_9139.method_56436(
			class_9135.field_48547, PurchaseResultPayload::success,
			class_9135.field_48554, PurchaseResultPayload::message,
			class_9135.field_49675, PurchaseResultPayload::cost,
			PurchaseResultPayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
