/*
 * Carries an item stack and a player UUID as a request to take one stored item, under the
 * novashop:take_storage_item id. The codec writes the stack first and then the UUID. The decoder
 * reads them back in that same order to rebuild the record.
 */
package net.ralledor.novashop.shop.data;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TakeStorageItemPayload(class_1799 itemStack, UUID playerUUID) implements class_8710 { // Пакет для запроса получения предмета из хранилища. Хранит ItemStack предмета и UUID игрока

    public static final class_8710.class_9154<TakeStorageItemPayload> ID = // Идентификатор пакета для получения предмета из хранилища
            new class_8710.class_9154<>(class_2960.method_60655("novashop", "take_storage_item"));

    public static final class_9139<class_9129, TakeStorageItemPayload> CODEC = class_9139.method_56438( // Кодек для сериализации/десериализации пакета
            (payload, buf) -> {
                class_1799.field_48349.encode(buf, payload.itemStack());
                buf.method_10797(payload.playerUUID());
            },
            (buf) -> {
                // The read order must match the write order in the encoder above, stack before
                // UUID. Swapping either side would read the fields from the wrong bytes.
                class_1799 itemStack = class_1799.field_48349.decode(buf);
                UUID uuid = buf.method_10790();
                return new TakeStorageItemPayload(itemStack, uuid);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
