// Stand-in for Minecraft's ClickableWidget (class_339): a rectangle with a label that is drawn and clicked.
package net.minecraft;

public abstract class class_339 implements class_364 {
	private final int x;
	private final int y;
	protected int field_22758;
	protected int field_22759;
	private class_2561 message;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.noteWidget(message.getString().isEmpty() ? getClass().getSimpleName() : message.getString(), x, y, field_22758, field_22759);
		method_48579(context, mouseX, mouseY, delta);
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Skips the active and visible checks and plays no click sound, unlike Minecraft, which
		// checks both and plays the button sound before onClick.
		if (method_25351(button) && mouseX >= x && mouseX < x + field_22758 && mouseY >= y && mouseY < y + field_22759) {
			method_25348(mouseX, mouseY);
			return true;
		}
		return false;
	}

	protected boolean method_25351(int button) {
		return button == 0;
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return field_22758;
	}

	public int method_25364() {
		return field_22759;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean method_25370() {
		return false;
	}
}
