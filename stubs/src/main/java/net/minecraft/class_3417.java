// Stand-in for Minecraft's SoundEvents (class_3417): the one sound the mod names.
package net.minecraft;

public class class_3417 {
	public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(
			new class_5321<>(class_2960.method_60654("sound_event"), class_2960.method_60654("ui.button.click")),
			new class_3414(class_2960.method_60654("ui.button.click")));
}
