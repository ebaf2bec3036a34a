/*
 * Payload holding a list of item stacks and a player UUID, under the id
 * novashop:open_storage_screen.
 */
package net.ralledor.novashop.shop.data;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenStorageScreenPayload(List<class_1799> items, UUID playerUUID) implements class_8710 {
	public static final class_8710.class_9154<OpenStorageScreenPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("novashop", "open_storage_screen"));

	/**
	 * The decoder's constructor arguments are evaluated left to right, so the item list is read
	 * before the UUID. This matches the order the encoder writes them in.
	 */
	public static final class_9139<class_9129, OpenStorageScreenPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				class_1799.field_48349.method_56433(class_9135.method_56363()).encode(buf, value.items());
				// Encode playerUUID as a UUID
				buf.method_10797(value.playerUUID());
			},
			buf -> new OpenStorageScreenPayload(
					class_1799.field_48349.method_56433(class_9135.method_56363()).decode(buf),
					buf.method_10790()
			)
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
