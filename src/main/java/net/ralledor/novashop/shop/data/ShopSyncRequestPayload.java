package net.ralledor.novashop.shop.data;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// Единый пакет для запроса данных магазина
public record ShopSyncRequestPayload(int requestType) implements class_8710 { // Пакет для запроса различных типов данных с сервера. requestType определяет, какие данные нужно синхронизировать: 0 = товары магазина, 1 = "Мои лоты" игрока, 2 = хранилище игрока

    public static final class_8710.class_9154<ShopSyncRequestPayload> ID = // Идентификатор пакета запроса - используется для регистрации
            new class_8710.class_9154<>(class_2960.method_60655("novashop", "shop_sync_request"));

    // Типы запросов
    public static final int REQUEST_TYPE_SHOP = 0; // Товары магазина
    public static final int REQUEST_TYPE_MY_LOTS = 1; // "Мои лоты" игрока
    public static final int REQUEST_TYPE_STORAGE = 2; // Хранилище игрока

    /**
     * Only the int goes over the wire; values other than the three constants above are not
     * rejected by this codec.
     */
    public static final class_9139<class_9129, ShopSyncRequestPayload> CODEC = class_9139.method_56434(
            class_9135.field_49675,
            ShopSyncRequestPayload::requestType,
            ShopSyncRequestPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
