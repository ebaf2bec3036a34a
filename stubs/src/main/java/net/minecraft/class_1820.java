// Stand-in for Minecraft's ShearsItem (class_1820): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1820 extends class_1792 {
	public class_1820(String path, int maxCount) {
		super(path, maxCount);
	}
}
