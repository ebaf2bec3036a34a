/*
 * Restyles a standard button as a flat gray box with a one-pixel border and a centred white label,
 * while clicks still go to the press action handed to the base button.
 */
package net.ralledor.novashop.shop.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class CloseButtonWidget extends class_4185 {
    private final class_310 client;

    public CloseButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
        this.client = class_310.method_1551();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int textColor = 0xFFFFFFFF; // Белый текст
        // Проверяем, наведена ли мышь
        boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;

        // Фон кнопки (оттенки серого)
        int backgroundColor;
        // Focus ranks above hover, so a focused button keeps the lightest shade wherever the mouse
        // is.
        if (this.method_25370()) { // Если в фокусе
            backgroundColor = 0xFF505050; // Самый светлый
        } else if (isHovered) {
            backgroundColor = 0xFF484848; // Чуть светлее при наведении
        } else {
            backgroundColor = 0xFF383838; // Основной серый
        }

        // The fill is drawn before the border, so the one-pixel border covers the fill's outermost
        // pixels.
        context.method_25294(this.method_46426(), this.method_46427(),
                this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, backgroundColor);

        // Рамка (Пастельно-серая рамка)
        context.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 0xFF505050);

        int textWidth = client.field_1772.method_27525(this.method_25369());
        int textX = this.method_46426() + (this.field_22758 - textWidth) / 2;
        // Centres an 8-pixel-tall band instead of reading the font height; with a height of 20 the
        // label starts 6 pixels below the top.
        int textY = this.method_46427() + (this.field_22759 - 8) / 2;

        context.method_27535(client.field_1772, this.method_25369(), textX, textY, textColor);
    }
}
