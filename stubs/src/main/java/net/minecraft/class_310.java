// Stand-in for Minecraft's MinecraftClient (class_310): the one client, with its player, open screen,
// text renderer, network handler and a queue of tasks that the host runs on each client tick.
package net.minecraft;

public class class_310 extends class_1255 {
	private static final class_310 INSTANCE = new class_310();
	// The scaled window size that screens are laid out in.
	public static final int WIDTH = 640;
	public static final int HEIGHT = 360;

	public class_746 field_1724;
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	public class_634 networkHandler;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		// The old screen gets no removed() call, unlike Minecraft.
		if (screen != null) {
			screen.method_25423(this, WIDTH, HEIGHT);
		}
	}

	public class_634 method_1562() {
		return networkHandler;
	}
}
