/*
 * Defines the /currency command, which needs permission level 2, with two branches. The add branch
 * credits a chosen player with a positive amount through CurrencyHelper and notifies both the
 * command source and the target. The get branch reports a player's balance to the source only.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.data.CurrencyHelper;

public class CurrencyCommand {
	public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
		// integer(1) rejects zero and negative amounts while parsing, so addCurrency never
		// receives an amount below 1; the player argument is resolved by class_2186.method_9315
		// inside each executes lambda.
		dispatcher.register(class_2170.method_9247("currency")
			.requires(source -> source.method_9259(2)) // Требует OP уровня 2
			.then(class_2170.method_9247("add")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
						.executes(context -> addCurrency(context,
							class_2186.method_9315(context, "player"),
							IntegerArgumentType.getInteger(context, "amount"))))))
			.then(class_2170.method_9247("get")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(context -> getCurrency(context,
						class_2186.method_9315(context, "player"))))));
	}

	private static int addCurrency(CommandContext<class_2168> context, class_3222 player, int amount) {
		CurrencyHelper.addCurrency(player, amount);
		context.getSource().method_9226(() ->
			class_2561.method_43469("command.novashop.currency_added",
				amount, player.method_5477().getString()), true);
		// The target also gets its own received_coins message, so an operator who adds to
		// themselves sees both messages.
		player.method_7353(class_2561.method_43469("command.novashop.received_coins", amount), false);
		return 1;
	}

	/**
	 * The balance is read once before the feedback is built, so the supplier lambda reports this
	 * fixed value.
	 */
	private static int getCurrency(CommandContext<class_2168> context, class_3222 player) throws CommandSyntaxException {
		int currency = CurrencyHelper.getCurrency(player);
		context.getSource().method_9226(() ->
			class_2561.method_43469("command.novashop.player_currency",
				player.method_5477().getString(), currency), true);
		return 1;
	}
}
