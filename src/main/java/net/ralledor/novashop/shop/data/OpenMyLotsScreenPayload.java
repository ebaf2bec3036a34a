/*
 * Payload carrying item stacks, prices, categories and creation times as four separate lists, plus
 * a player UUID, under the id novashop:open_my_lots_screen.
 */
package net.ralledor.novashop.shop.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenMyLotsScreenPayload(List<class_1799> items, List<Integer> prices, List<String> categories, List<Long> creationTimes, UUID playerUUID) implements class_8710 {
	public static final class_8710.class_9154<OpenMyLotsScreenPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("novashop", "open_my_lots_screen"));

	/**
	 * Encoder and decoder must keep the same order: items, prices, categories, then the
	 * creation-time count and values, then the UUID. Moving any step makes every later field read
	 * from the wrong bytes.
	 */
	public static final class_9139<class_9129, OpenMyLotsScreenPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				// Encode items, prices, categories
				class_1799.field_48349.method_56433(class_9135.method_56363()).encode(buf, value.items());
				class_9135.field_49675.method_56433(class_9135.method_56363()).encode(buf, value.prices());
				class_9135.field_48554.method_56433(class_9135.method_56363()).encode(buf, value.categories());
				// Encode creationTimes as longs
				buf.method_53002(value.creationTimes().size());
				for (Long ts : value.creationTimes()) {
					buf.method_52974(ts);
				}
				// Encode playerUUID as a UUID
				buf.method_10797(value.playerUUID());
			},
			buf -> {
				List<class_1799> items = class_1799.field_48349.method_56433(class_9135.method_56363()).decode(buf);
				List<Integer> prices = class_9135.field_49675.method_56433(class_9135.method_56363()).decode(buf);
				List<String> categories = class_9135.field_48554.method_56433(class_9135.method_56363()).decode(buf);
				// Manually decode creationTimes
				int size = buf.readInt();
				// The count read just above drives this loop, so an empty list round-trips as a
				// count of zero and no longs.
				List<Long> creationTimes = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					creationTimes.add(buf.readLong());
				}
				// Decode playerUUID as a UUID
				UUID playerUUID = buf.method_10790();
				// Nothing here checks that the four lists have equal lengths; they are rebuilt
				// exactly as they were sent.
				return new OpenMyLotsScreenPayload(items, prices, categories, creationTimes, playerUUID);
			});

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
