// Stand-in for Minecraft's FireChargeItem (class_1778): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1778 extends class_1792 {
	public class_1778(String path, int maxCount) {
		super(path, maxCount);
	}
}
