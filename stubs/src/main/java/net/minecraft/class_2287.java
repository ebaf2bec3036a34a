// Stand-in for Minecraft's ItemStackArgumentType (class_2287): an item id such as minecraft:diamond.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2287 implements ArgumentType<class_2290> {
	public static class_2287 method_9776(class_7157 registryAccess) {
		return new class_2287();
	}

	@Override
	public class_2290 parse(StringReader reader) throws CommandSyntaxException {
		// Reads one unquoted word and no item components, unlike Minecraft, which reads a
		// namespaced id with optional components.
		String id = reader.readUnquotedString();
		class_1792 item = class_1802.byId(class_2960.method_60654(id));
		if (item == null) {
			throw new CommandSyntaxException(() -> "Unknown item '" + id + "'");
		}
		return new class_2290(item);
	}

	public static class_2290 method_9777(CommandContext<class_2168> context, String name) {
		return context.getArgument(name, class_2290.class);
	}
}
