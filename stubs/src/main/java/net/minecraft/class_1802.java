// Stand-in for Minecraft's Items (class_1802): the items the mod names, one of each kind that its
// category rules check for, two foods and a plain block item, with the game's ids and stack sizes.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1802 {
	static final Map<class_2960, class_1792> REGISTRY = new LinkedHashMap<>();

	public static final class_1792 AIR = new class_1792("air", 64);
	public static final class_1792 field_8477 = new class_1792("diamond", 64);
	public static final class_1792 field_8463 = new class_1792("golden_apple", 64, Map.of(class_9334.field_50075, new class_4174(4, 9.6F)));
	public static final class_1792 field_8371 = new class_1829("iron_sword", 1);
	public static final class_1792 BREAD = new class_1792("bread", 64, Map.of(class_9334.field_50075, new class_4174(5, 6.0F)));
	public static final class_1792 STONE = new class_1792("stone", 64);

	static {
		new class_1738("iron_chestplate", 1);
		new class_1743("iron_axe", 1);
		new class_9362("mace", 1);
		new class_1753("bow", 1);
		new class_1835("trident", 1);
		new class_1764("crossbow", 1);
		new class_1810("iron_pickaxe", 1);
		new class_1821("iron_shovel", 1);
		new class_1794("iron_hoe", 1);
		new class_1820("shears", 1);
		new class_1786("flint_and_steel", 1);
		new class_1787("fishing_rod", 1);
		new class_1812("potion", 1);
		new class_1805("milk_bucket", 1);
		new class_1776("ender_pearl", 16);
		new class_1823("snowball", 16);
		new class_1771("egg", 16);
		new class_1779("experience_bottle", 64);
		new class_1778("fire_charge", 64);
		new class_1843("written_book", 16);
		new class_1840("writable_book", 1);
	}

	// The item registered under an id such as "minecraft:diamond", or null.
	public static class_1792 byId(class_2960 id) {
		// Unknown ids give null here; Minecraft's item registry returns air instead.
		return REGISTRY.get(id);
	}
}
