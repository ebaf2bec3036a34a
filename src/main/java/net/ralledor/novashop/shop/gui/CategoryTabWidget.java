/*
 * Draws one shop category tab as a flat gray box, labelled with a translation looked up from the
 * Russian category name, and runs the given callback on a left click. isSelected is final, so
 * changing the selection needs a new widget. A selected tab has no bottom border, so it looks open
 * into whatever is drawn below it.
 */
package net.ralledor.novashop.shop.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class CategoryTabWidget extends class_339 {
    private final String category;
    private final Runnable onPress;
    private final boolean isSelected;
    private final class_310 client;

    public CategoryTabWidget(int x, int y, int width, int height, String category, boolean isSelected, Runnable onPress) {
        // The label comes from a static helper because it has to exist before super is called;
        // getCategory still returns the raw, untranslated name.
        super(x, y, width, height, getCategoryDisplayText(category));
        this.category = category;
        this.isSelected = isSelected;
        this.onPress = onPress;
        this.client = class_310.method_1551();
    }

    // Переводит категорию
    private static class_2561 getCategoryDisplayText(String categoryName) {
        String key;
        switch (categoryName) {
            case "Всё": key = "gui.novashop.category.all"; break;
            case "Оружие": key = "gui.novashop.category.weapons"; break;
            case "Броня": key = "gui.novashop.category.armor"; break;
            case "Инструменты": key = "gui.novashop.category.tools"; break;
            case "Расходники": key = "gui.novashop.category.consumables"; break;
            case "Разное": key = "gui.novashop.category.misc"; break;
            // Any name not listed is used directly as the translation key, so an unknown category
            // shows as its own name when no translation exists for it.
            default: key = categoryName; break;
        }
        return class_2561.method_43471(key);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int textColor = 0xFFFFFFFF; // Белый текст всегда

        // Проверяем, наведена ли мышь
        boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;


        // Фон вкладки
        int backgroundColor;
        // Selected and idle tabs share 0xFF303030, and only unselected tabs lighten on hover.
        if (isSelected) {
            backgroundColor = 0xFF303030; // Тёмно-серый фон, когда выбрано
        } else {
            backgroundColor = isHovered ? 0xFF404040 : 0xFF303030; // Слегка светлее при наведении
        }

        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, backgroundColor);

        // Рамка (Пастельно-серая рамка используется всегда)
        int borderColor = 0xFF505050; // Пастельно-серый (#505050)

        // Рамка
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, borderColor); // Верх
        context.method_25294(method_46426(), method_46427(), method_46426() + 1, method_46427() + field_22759, borderColor); // Лево
        context.method_25294(method_46426() + field_22758 - 1, method_46427(), method_46426() + field_22758, method_46427() + field_22759, borderColor); // Право

        if (!isSelected) {
            // Низ рамки (только если не выбрана)
            context.method_25294(method_46426(), method_46427() + field_22759 - 1, method_46426() + field_22758, method_46427() + field_22759, borderColor);
        }

        // Добавляем эффект "открытой вкладки"
        if (isSelected) {
            // Убираем нижнюю рамку под активной вкладкой
            context.method_25294(method_46426() + 1, method_46427() + field_22759 - 1,
                    method_46426() + field_22758 - 1, method_46427() + field_22759, backgroundColor); // Фон

            // The row filled just above is the bottom row in the background colour. These two
            // single-pixel fills put the border colour back at its ends, so the side borders reach
            // the bottom edge while the tab stays open below.
            context.method_25294(method_46426(), method_46427() + field_22759 - 1,
                    method_46426() + 1, method_46427() + field_22759, borderColor); // Левый край

            context.method_25294(method_46426() + field_22758 - 1, method_46427() + field_22759 - 1,
                    method_46426() + field_22758, method_46427() + field_22759, borderColor); // Правый край
        }

        // Рисуем текст в центре
        int textWidth = client.field_1772.method_27525(method_25369());

        int fontHeight = client.field_1772.field_2000;


        float scale = 0.9f;

        // The pose is pushed before scaling, so the 0.9 scale affects only this label and is
        // undone by the pop at the end.
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

        // Centring is worked out in screen space and then divided by the scale, because the text
        // is drawn inside the scaled matrix. For example, x=10, width 60 and textWidth 40 give (10
        // + (60 - 36) / 2) / 0.9 ≈ 24. Scaled back, that is 21.6, so the 36-pixel text spans 21.6
        // to 57.6 within 10 to 70.
        int scaledTextX = (int)((method_46426() + (field_22758 - textWidth * scale) / 2) / scale);
        int scaledTextY = (int)((method_46427() + (field_22759 - fontHeight * scale) / 2) / scale);

        context.method_27535(client.field_1772, method_25369(), scaledTextX, scaledTextY, textColor);

        context.method_51448().method_22909();
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // The base widget calls this after a click passes method_25351 below, which accepts only
        // button 0.
        onPress.run();
    }

    @Override
    protected boolean method_25351(int button) {
        return button == 0; // Только левая кнопка мыши
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    public String getCategory() {
        return category;
    }

    public boolean method_25367() {
        return isSelected;
    }
}
