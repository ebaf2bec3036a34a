/*
 * Field-less signal payload tagged with the id novashop:item_delivery.
 */
package net.ralledor.novashop.shop.data;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ItemDeliveryPayload() implements class_8710 {
	public static final class_8710.class_9154<ItemDeliveryPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("novashop", "item_delivery"));

	/**
	 * The codec is built from one shared instance, which is enough because a record with no
	 * components has every instance equal.
	 */
	public static final class_9139<class_9129, ItemDeliveryPayload> CODEC =
			class_9139.method_56431(new ItemDeliveryPayload());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
