/*
 * Shows a modal yes/no dialog asking whether to remove a lot, named by the given item name. It
 * uses the same darkened backdrop, centred 200x100 window and word-wrapped question as the
 * purchase dialog. Yes runs the caller's onConfirm callback, then switches to the MainShopScreen
 * found by walking back through stacked confirmation dialogs. If that screen is currently showing
 * a MyLotsScreen, it refreshes it. No, or closing the dialog, takes the same walk back without
 * refreshing.
 */
package net.ralledor.novashop.shop.gui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class ConfirmRemoveLotScreen extends class_437 {
    private final class_437 parent;
    private final String itemName;
    private final int itemIndex;
    /**
     * Performs the actual removal; this screen only navigates and refreshes afterwards.
     */
    private final Runnable onConfirm;
    private ConfirmButtonWidget yesButton;
    private ConfirmButtonWidget noButton;
    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 100;
    private int windowX;
    private int windowY;

    private class ConfirmButtonWidget extends class_339 {
        private final Runnable onPress;
        private final boolean isYesButton;
        private final class_310 client;

        public ConfirmButtonWidget(int x, int y, int width, int height, class_2561 message, Runnable onPress, boolean isYesButton) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.isYesButton = isYesButton;
            this.client = class_310.method_1551();
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int backgroundColor = 0x90303030; // Полупрозрачный серый фон (ARGB)
            int borderColor = 0xFF505050; // Пастельно-серая рамка

            boolean isHovered = mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758 &&
                    mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;

            if (isHovered) {
                if (isYesButton) {
                    backgroundColor = 0xA040A040; // Зеленоватый
                } else {
                    backgroundColor = 0xA0A04040; // Красноватый
                }
                borderColor = 0xFF707070; // Чуть светлее рамка
            }

            context.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, backgroundColor);

            context.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, borderColor);

            int textWidth = ConfirmRemoveLotScreen.this.field_22793.method_27525(this.method_25369());
            int textX = this.method_46426() + (this.field_22758 - textWidth) / 2;
            int textY = this.method_46427() + (this.field_22759 - 8) / 2;

            context.method_27535(ConfirmRemoveLotScreen.this.field_22793, this.method_25369(), textX, textY, 0xFFFFFFFF);
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }

    public ConfirmRemoveLotScreen(class_437 parent, String itemName, int itemIndex, Runnable onConfirm) {
        super(class_2561.method_43471("gui.novashop.confirm_removal"));
        this.parent = parent;
        this.itemName = itemName;
        this.itemIndex = itemIndex;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Центрируем окно
        this.windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        // On a 320x240 screen the window starts at (60, 70).
        this.windowY = (this.field_22790 - WINDOW_HEIGHT) / 2;

        // Удаляем старые кнопки, если они существуют
        if (yesButton != null) {
            // method_25426 can run more than once for the same screen, for example on a resize.
            // Without this removal, old buttons would stay registered next to the new ones.
            this.method_37066(yesButton);
        }
        if (noButton != null) {
            this.method_37066(noButton);
        }

        // Same geometry as the purchase dialog: two 70x18 buttons with a 20-pixel gap at the
        // window centre, 25 pixels above the bottom.
        yesButton = new ConfirmButtonWidget(
                windowX + WINDOW_WIDTH / 2 - 80,
                windowY + WINDOW_HEIGHT - 25,
                70, 18,
                class_2561.method_43471("gui.novashop.yes"),
                this::confirmRemoval,
                true);

        noButton = new ConfirmButtonWidget(
                windowX + WINDOW_WIDTH / 2 + 10,
                windowY + WINDOW_HEIGHT - 25,
                70, 18,
                class_2561.method_43471("gui.novashop.no"),
                this::method_25419,
                false);

        // Добавляем кнопки в интерфейс
        this.method_37063(yesButton);
        this.method_37063(noButton);
    }

    /**
     * The callback runs before any screen change, so the removal has already happened when
     * refreshMyLots rebuilds its list.
     */
    private void confirmRemoval() {
        // Удаляем лот
        this.onConfirm.run();

        // Возврат к главному экрану
        class_437 targetScreen = findMainShopScreen(parent);

        // findMainShopScreen can return the direct parent instead; in that case the check below
        // fails and nothing is refreshed.
        this.field_22787.method_1507(targetScreen);

        // Обновляем экран "Мои лоты", если мы в нем
        if (targetScreen instanceof MainShopScreen) {
            MainShopScreen mainScreen = (MainShopScreen) targetScreen;
            // Only a MyLotsScreen that is the main screen's current sub-screen is refreshed; other
            // sub-screens are left as they are.
            if (mainScreen.getCurrentScreen() instanceof MyLotsScreen) {
                ((MyLotsScreen) mainScreen.getCurrentScreen()).refreshMyLots();
            }
        }
    }

    /**
     * Does not call super, so the buttons are drawn explicitly at the end, and the question is
     * re-wrapped on every frame.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Рисуем затемнение фона (полупрозрачный тёмный)
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);

        // Рисуем фон окна
        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF303030);

        // Рисуем рамку окна (Пастельно-серая)
        context.method_49601(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF505050);

        // Рисуем заголовок
        context.method_27534(this.field_22793, this.field_22785, windowX + WINDOW_WIDTH / 2, windowY + 15, 0xFFFFFF);

        // Вопрос
        String question = class_2561.method_43469("gui.novashop.confirm_removal_text", this.itemName).getString();

        // Логика переноса текста по словам
        List<String> lines = new ArrayList<>();
        // Same greedy 180-pixel wrap as the purchase dialog. For example, if the first two words
        // fit together but adding the third passes 180 pixels, line one holds two words and the
        // third word starts line two.
        String[] words = question.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            // Рассчитываем ширину линии + текущее слово
            if (field_22793.method_1727(currentLine.toString() + " " + word) <= WINDOW_WIDTH - 20) {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            } else {
                // Если слово не помещается, переносим строку
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(word);
                } else {
                    // Если одно слово уже длиннее окна, добавляем его, как есть
                    lines.add(word);
                }
            }
        }

        // Добавляем последнюю строку
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        // Рисуем каждую строку сообщения (центрируем)
        for (int i = 0; i < lines.size(); i++) {
            // Each line is centred and placed 12 pixels below the one before, starting 32 below
            // the window top.
            context.method_27534(this.field_22793,
                    class_2561.method_43470(lines.get(i)),
                    windowX + WINDOW_WIDTH / 2, windowY + 32 + i * 12, 0xFFFFFF);
        }

        // Рисуем кнопки
        yesButton.method_25394(context, mouseX, mouseY, delta);
        noButton.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Возврат к главному экрану
        class_437 targetScreen = findMainShopScreen(parent);


        // Unlike the purchase dialog, closing here also climbs to the main shop screen instead of
        // going only to the direct parent.
        this.field_22787.method_1507(targetScreen);
    }

    /**
     * Находит главный экран магазина, проходя через цепочку родительских экранов.
     * Поддерживает ConfirmPurchaseScreen, ConfirmRemoveLotScreen.
     */
    private class_437 findMainShopScreen(class_437 parent) {
        // The parameter hides the field of the same name. Every fallback returns this argument,
        // not the screen reached so far.
        class_437 currentScreen = parent;

        // Ищем главный экран, максимум 5 уровней назад
        for (int i = 0; i < 5; i++) {
            // At most five passes are made. Four stacked dialogs above the main screen resolve on
            // the fifth pass; five stacked dialogs fall through to the final return.
            if (currentScreen instanceof MainShopScreen) {
                return currentScreen;
            }

            // Проверяем вложенные экраны и переходим к их родителю
            try {
                // A null screen is neither matched nor advanced, so the remaining passes do
                // nothing and the method returns parent.
                if (currentScreen != null) {
                    // Dialog types are matched by simple class name, and their private parent
                    // field is read through reflection with setAccessible. A missing field or a
                    // failed cast lands in the catch below and returns parent.
                    if (currentScreen.getClass().getSimpleName().equals("ConfirmPurchaseScreen")) {
                        // Пытаемся получить родительский экран ConfirmPurchaseScreen
                        Field parentField = currentScreen.getClass().getDeclaredField("parent");
                        parentField.setAccessible(true);
                        currentScreen = (class_437) parentField.get(currentScreen);
                    } else if (currentScreen.getClass().getSimpleName().equals("ConfirmRemoveLotScreen")) {
                        // Пытаемся получить родительский экран ConfirmRemoveLotScreen
                        Field parentField = currentScreen.getClass().getDeclaredField("parent");
                        parentField.setAccessible(true);
                        currentScreen = (class_437) parentField.get(currentScreen);
                    } else {
                        // Если не знаем как получить родителя, возвращаем то что есть
                        return parent;
                    }
                }
            } catch (Exception e) {
                // В случае ошибки возвращаем parent
                return parent;
            }
        }

        // Если не нашли главный экран, возвращаем parent
        return parent;
    }
}
