// Stand-in for Minecraft's TridentItem (class_1835): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1835 extends class_1792 {
	public class_1835(String path, int maxCount) {
		super(path, maxCount);
	}
}
