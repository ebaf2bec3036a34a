// Stand-in for Minecraft's FlintAndSteelItem (class_1786): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1786 extends class_1792 {
	public class_1786(String path, int maxCount) {
		super(path, maxCount);
	}
}
