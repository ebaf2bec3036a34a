// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, slot 0 in the main hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	private final class_1799[] main = new class_1799[36];

	public class_1661() {
		Arrays.fill(main, class_1799.field_8037);
	}

	/**
	 * Gives 36; Minecraft's inventory also counts armor and offhand, 41 slots.
	 */
	public int method_5439() {
		return main.length;
	}

	public class_1799 method_5438(int slot) {
		return main[slot];
	}

	public class_1799 method_5441(int slot) {
		class_1799 stack = main[slot];
		main[slot] = class_1799.field_8037;
		return stack;
	}

	/**
	 * Always slot 0; Minecraft uses the selected hotbar slot.
	 */
	public class_1799 getMainHandStack() {
		return main[0];
	}

	// Merges into stacks of the same item, then fills empty slots; true when any of the stack went in.
	public boolean method_7394(class_1799 stack) {
		int before = stack.method_7947();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < main.length && !stack.method_7960(); i++) {
				class_1799 slot = main[i];
				if (pass == 0 && !slot.method_7960() && class_1799.method_7984(slot, stack)) {
					int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
					slot.method_7939(slot.method_7947() + moved);
					stack.method_7934(moved);
				} else if (pass == 1 && slot.method_7960()) {
					int moved = Math.min(stack.method_7947(), stack.method_7914());
					main[i] = stack.method_46651(moved);
					stack.method_7934(moved);
				}
			}
		}
		return stack.method_7947() < before;
	}

	public class_2499 writeNbt(class_7225.class_7874 registries) {
		class_2499 list = new class_2499();
		for (int i = 0; i < main.length; i++) {
			if (!main[i].method_7960()) {
				class_2487 slot = new class_2487();
				// Written as an int here; Minecraft writes Slot as a byte.
				slot.method_10569("Slot", i);
				list.add(main[i].method_57376(registries, slot));
			}
		}
		return list;
	}

	public void readNbt(class_2499 list, class_7225.class_7874 registries) {
		Arrays.fill(main, class_1799.field_8037);
		for (int i = 0; i < list.size(); i++) {
			class_2487 slot = list.method_10602(i);
			main[slot.method_10550("Slot")] = class_1799.method_57360(registries, slot).orElse(class_1799.field_8037);
		}
	}
}
