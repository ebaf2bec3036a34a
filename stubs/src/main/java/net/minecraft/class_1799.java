// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

import java.util.Optional;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
	public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56438(
			(stack, buf) -> {
				if (stack.method_7960()) {
					throw new IllegalArgumentException("Empty ItemStack not allowed");
				}
				// Writes only id and count; Minecraft's codec also carries component changes.
				buf.writeString(stack.id().toString());
				buf.method_53002(stack.count);
			},
			buf -> new class_1799(class_1802.byId(class_2960.method_60654(buf.readString())), buf.readInt()));

	private final class_1792 item;
	private int count;

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_7960() {
		return item == class_1802.AIR || count <= 0;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.AIR : item;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7939(int count) {
		this.count = count;
	}

	public void method_7934(int amount) {
		this.count -= amount;
	}

	public int method_7914() {
		return item.maxCount;
	}

	public class_1799 method_7972() {
		return method_7960() ? field_8037 : new class_1799(item, count);
	}

	public class_1799 method_46651(int count) {
		return method_7960() ? field_8037 : new class_1799(item, count);
	}

	public class_2561 method_7964() {
		return method_7909().method_7848();
	}

	public class_9323 method_57353() {
		// Only the item's defaults; stacks here carry no component changes, unlike Minecraft.
		return item.components;
	}

	private class_2960 id() {
		return item.method_40131().method_40237().method_29177();
	}

	public static boolean method_7984(class_1799 left, class_1799 right) {
		return left.method_7909() == right.method_7909();
	}

	public static boolean method_7973(class_1799 left, class_1799 right) {
		// Ignores components, which Minecraft's check also compares.
		return left == right || (left.method_7947() == right.method_7947() && method_7984(left, right));
	}

	public class_2520 method_57376(class_7225.class_7874 registries, class_2520 prefix) {
		if (method_7960()) {
			throw new IllegalStateException("Cannot encode empty ItemStack");
		}
		class_2487 nbt = (class_2487) prefix;
		nbt.method_10582("id", id().toString());
		nbt.method_10569("count", count);
		return nbt;
	}

	public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
		class_2487 compound = (class_2487) nbt;
		class_1792 item = class_1802.byId(class_2960.method_60654(compound.method_10558("id")));
		return item == null ? Optional.empty() : Optional.of(new class_1799(item, compound.method_10550("count")));
	}

	@Override
	public String toString() {
		return count + " " + id();
	}
}
