/*
 * Registers /storage, which sends the calling player a network payload carrying the items held for
 * their UUID in the server's PlayerStorageData, together with that UUID, then confirms in chat.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.data.OpenStorageScreenPayload;
import net.ralledor.novashop.shop.data.PlayerStorageData;

public class StorageCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("storage")
                .executes(StorageCommand::openStorage)
        );
    }

    /**
     * A source with no player gets the player-only message and result 0, and nothing is sent.
     * Otherwise the stored items are read by the player's UUID and sent in an
     * OpenStorageScreenPayload before the confirmation message, and 1 is returned.
     */
    private static int openStorage(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43471("message.novashop.player_only"));
            return 0;
        }

        // Получить список предметов из хранилища игрока
        PlayerStorageData storageData = PlayerStorageData.getServerState(source.method_9211());
        List<class_1799> items = storageData.getItems(player.method_5667());

        // Отправить пакет открытия экрана хранилища с игроком и предметами
        ServerPlayNetworking.send(player, new OpenStorageScreenPayload(items, player.method_5667()));

        source.method_9226(() -> class_2561.method_43471("message.novashop.storage_opened"), false);
        return 1;
    }
}
