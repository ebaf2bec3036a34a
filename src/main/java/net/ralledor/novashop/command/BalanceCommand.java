/*
 * Registers /balance and the alias /bal, both bound to checkBalance, which reads the caller's
 * currency through CurrencyHelper and sends it back to that player as a translated message.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.data.CurrencyHelper;

public class BalanceCommand {
	public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
		dispatcher.register(class_2170.method_9247("balance")
			.executes(BalanceCommand::checkBalance));
		
		// Короткий псевдоним /bal
		dispatcher.register(class_2170.method_9247("bal")
			.executes(BalanceCommand::checkBalance));
	}

	private static int checkBalance(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_2168 source = context.getSource();
		class_3222 player = source.method_44023();
		
		// When method_44023 gives null the source has no player, so the player_only error is sent
		// and 0 is returned; otherwise the command returns 1.
		if (player == null) {
			source.method_9213(class_2561.method_43471("message.novashop.player_only"));
			return 0;
		}

		int balance = CurrencyHelper.getCurrency(player);
		player.method_7353(class_2561.method_43469("command.novashop.your_balance", balance), false);

		return 1;
	}
}
