// Stand-in for Minecraft's SwordItem (class_1829): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1829 extends class_1792 {
	public class_1829(String path, int maxCount) {
		super(path, maxCount);
	}
}
