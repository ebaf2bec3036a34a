package net.ralledor.novashop.shop.data;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ShopSyncPayload(List<class_1799> items, List<Integer> prices) implements class_8710 { // Пакет данных для синхронизации товаров магазина. Хранит два списка:
    // items - список ItemStack товаров в магазине
    // prices - список целочисленных цен для каждого товара

    public static final class_8710.class_9154<ShopSyncPayload> ID = // Идентификатор пакета синхронизации - используется для регистрации и обработки пакета
            new class_8710.class_9154<>(class_2960.method_60655("novashop", "shop_sync"));

    /**
     * Items are encoded before prices, and this order is the wire format; the two lists are
     * index-aligned, as built by ShopData.getItemStacks and getPrices.
     */
    public static final class_9139<class_9129, ShopSyncPayload> CODEC = class_9139.method_56435(
            class_1799.field_48349.method_56433(class_9135.method_56363()),
            ShopSyncPayload::items,
            class_9135.field_49675.method_56433(class_9135.method_56363()),
            ShopSyncPayload::prices,
            ShopSyncPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
