/*
 * Carries one player UUID as a request to take every stored item, under the
 * novashop:take_all_storage_items id. The codec turns the record into buffer data and back, and
 * method_56479 returns the same ID constant.
 */
package net.ralledor.novashop.shop.data;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TakeAllStorageItemsPayload(UUID playerUUID) implements class_8710 { // Пакет для запроса получения всех предметов из хранилища. Отправляет только UUID игрока

    public static final class_8710.class_9154<TakeAllStorageItemsPayload> ID = // Идентификатор пакета для получения всех предметов
            new class_8710.class_9154<>(class_2960.method_60655("novashop", "take_all_storage_items"));

    /**
     * Both the encoder and the decoder handle only the UUID, so the encoded payload is that UUID
     * and nothing more.
     */
    public static final class_9139<class_9129, TakeAllStorageItemsPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10797(payload.playerUUID());
            },
            (buf) -> {
                UUID uuid = buf.method_10790();
                return new TakeAllStorageItemsPayload(uuid);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
