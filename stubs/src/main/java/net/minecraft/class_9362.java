// Stand-in for Minecraft's MaceItem (class_9362): an item kind the mod's category rules check for.
package net.minecraft;

public class class_9362 extends class_1792 {
	public class_9362(String path, int maxCount) {
		super(path, maxCount);
	}
}
