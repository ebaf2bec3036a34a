/*
 * Keeps one server-wide long balance as persistent world state, fetched through getServerState and
 * stored in NBT under "treasury_balance". Each method that changes the balance calls method_80 to
 * mark the state dirty, so the new value is written on the next save.
 */
package net.ralledor.novashop.shop.data;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class TreasuryData extends class_18 {
    private static final String DATA_NAME = "novashop_treasury";

    // Баланс сервера (Казна)
    private long treasury_balance = 0;

    /**
     * Looks the state up under DATA_NAME in the overworld's persistent state manager. When nothing
     * is stored yet it builds a new state with the no-arg constructor; otherwise it reads the
     * saved data with createFromNbt.
     */
    public static TreasuryData getServerState(MinecraftServer server) {
        class_26 persistentStateManager = server.method_3847(class_1937.field_25179).method_17983();

        return persistentStateManager.method_17924(
                new class_18.class_8645<>(TreasuryData::new, TreasuryData::createFromNbt, null),
                DATA_NAME);
    }

    // Получение текущего баланса
    public long getTreasuryBalance() {
        return treasury_balance;
    }

    // Добавление средств в Казну
    public void addToTreasury(long amount) {
        this.treasury_balance += amount;
        this.method_80();
    }

    // Списание средств (только если баланса хватает)
    public void removeFromTreasury(long amount) {
        // If the amount is larger than the balance, neither the balance nor the dirty flag
        // changes, and the caller gets no sign that the withdrawal was refused.
        if (this.treasury_balance >= amount) {
            this.treasury_balance -= amount;
            this.method_80();
        }
    }

    // Установка баланса
    public void setTreasuryBalance(long amount) {
        this.treasury_balance = amount;
        this.method_80();
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        nbt.method_10544("treasury_balance", treasury_balance);
        return nbt;
    }

    public static TreasuryData createFromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        TreasuryData data = new TreasuryData();
        data.treasury_balance = nbt.method_10537("treasury_balance");
        return data;
    }
}
