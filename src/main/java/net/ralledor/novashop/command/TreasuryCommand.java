/*
 * Registers an operator-only treasury command tree with balance, add, remove and set subcommands,
 * each routed to a private handler that looks up the server's TreasuryData and reports the outcome
 * to the caller. The three amount-taking branches parse a long with a minimum of 0, so negative
 * input is rejected by the argument parser before any handler runs. Every handler returns 1 on
 * success; only remove can refuse, returning 0 and sending an error message instead of changing
 * the balance.
 */
package net.ralledor.novashop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;
import net.ralledor.novashop.shop.data.TreasuryData;

public class TreasuryCommand {

    /**
     * Every literal below the root inherits the single requires check, so the permission is stated
     * once. Each "amount" argument name must match the string passed to getLong in its executes
     * lambda, or Brigadier throws when the command runs.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("treasury")
                .requires(source -> source.method_9259(2)) // Require OP level 2
                .then(class_2170.method_9247("balance")
                        .executes(TreasuryCommand::checkBalance))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(0L))
                                .executes(context -> addToTreasury(context, LongArgumentType.getLong(context, "amount")))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(0L))
                                .executes(context -> removeFromTreasury(context, LongArgumentType.getLong(context, "amount")))))
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(0L))
                                .executes(context -> setTreasury(context, LongArgumentType.getLong(context, "amount")))))
        );
    }

    private static int checkBalance(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        TreasuryData treasury = TreasuryData.getServerState(source.method_9211());
        // The balance is read into a local before the message is built, so the supplier lambda
        // reports exactly the value read here.
        long balance = treasury.getTreasuryBalance();

        // The false flag on this read-only query differs from the true passed by each of the three
        // handlers that change the balance.
        source.method_9226(() -> class_2561.method_43470(
                "Treasury balance: " + balance + " coins"), false);

        return 1;
    }

    private static int addToTreasury(CommandContext<class_2168> context, long amount) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        TreasuryData treasury = TreasuryData.getServerState(source.method_9211());

        treasury.addToTreasury(amount);

        // The new balance in the message is read back from the treasury after the call rather than
        // computed here, so it shows whatever addToTreasury stored.
        source.method_9226(() -> class_2561.method_43470(
                "Added " + amount + " coins to treasury. New balance: " + treasury.getTreasuryBalance()), true);

        return 1;
    }

    private static int removeFromTreasury(CommandContext<class_2168> context, long amount) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        TreasuryData treasury = TreasuryData.getServerState(source.method_9211());

        // Checking first keeps this command from taking the balance below zero: with a balance of
        // 100, removing 150 takes the else branch and leaves 100, while removing 100 leaves 0.
        if (treasury.getTreasuryBalance() >= amount) {
            treasury.removeFromTreasury(amount);

            source.method_9226(() -> class_2561.method_43470(
                    "Removed " + amount + " coins from treasury. New balance: " + treasury.getTreasuryBalance()), true);
        } else {
            source.method_9213(class_2561.method_43470("Not enough coins in treasury!"));
            // A zero result tells the dispatcher the command did nothing, unlike the 1 returned on
            // every success path.
            return 0;
        }

        return 1;
    }

    private static int setTreasury(CommandContext<class_2168> context, long amount) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        TreasuryData treasury = TreasuryData.getServerState(source.method_9211());

        // Set overwrites unconditionally, and the message echoes the requested amount rather than
        // rereading the treasury.
        treasury.setTreasuryBalance(amount);

        source.method_9226(() -> class_2561.method_43470(
                "Treasury balance set to: " + amount), true);

        return 1;
    }
}
