package net.ralledor.novashop.shop.data;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ShopSyncPayloadWithSellers(List<class_1799> items, List<Integer> prices, List<String> sellerNames, List<String> categories) implements class_8710 { // Расширенный пакет данных для синхронизации товаров с информацией о продавцах. Хранит четыре списка:
    // items - список ItemStack товаров в магазине
    // prices - список целочисленных цен для каждого товара
    // sellerNames - список строковых имен продавцов
    // categories - список категорий товаров

    public static final class_8710.class_9154<ShopSyncPayloadWithSellers> ID = // Идентификатор расширенного пакета синхронизации
            new class_8710.class_9154<>(class_2960.method_60655("novashop", "shop_sync_sellers"));

    /**
     * The four lists are encoded in this order; index i in each describes one offer, matching
     * ShopData.getItemStacks, getPrices, getSellerNames and getCategories.
     */
    public static final class_9139<class_9129, ShopSyncPayloadWithSellers> CODEC = class_9139.method_56905(
            class_1799.field_48349.method_56433(class_9135.method_56363()),
            ShopSyncPayloadWithSellers::items,
            class_9135.field_49675.method_56433(class_9135.method_56363()),
            ShopSyncPayloadWithSellers::prices,
            class_9135.field_48554.method_56433(class_9135.method_56363()),
            ShopSyncPayloadWithSellers::sellerNames,
            class_9135.field_48554.method_56433(class_9135.method_56363()),
            ShopSyncPayloadWithSellers::categories,
            ShopSyncPayloadWithSellers::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
