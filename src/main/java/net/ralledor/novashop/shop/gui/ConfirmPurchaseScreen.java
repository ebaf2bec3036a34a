/*
 * Shows a modal yes/no dialog for buying one shop item, over a darkened backdrop, with a
 * word-wrapped question built from the item's name and price. Yes calls ShopManager.purchaseItem
 * and returns to the nearest MainShopScreen reached through stacked purchase dialogs, or else to
 * the direct parent. It then removes the item if the purchase succeeded, refreshes the shop
 * screens and asks the server for a shop sync. No, or closing the dialog, just returns to the
 * parent.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;
import net.ralledor.novashop.shop.ShopManager;
import net.ralledor.novashop.shop.data.ShopSyncRequestPayload;

public class ConfirmPurchaseScreen extends class_437 {
    /**
     * The screen to return to; confirmPurchase also reads this field on other
     * ConfirmPurchaseScreen instances to climb a chain of dialogs.
     */
    private final class_437 parent;
    private final ShopItem shopItem;
    private final ShopManager shopManager;
    /**
     * These stay null until the first method_25426, and render uses them without a null check, so
     * init must already have run.
     */
    private ConfirmButtonWidget yesButton;
    private ConfirmButtonWidget noButton;
    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_HEIGHT = 100;
    private int windowX;
    private int windowY;

    /**
     * An inner class, so drawing can use the outer screen's field_22793 text renderer; isYesButton
     * only chooses the hover tint.
     */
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

            // Рамка
            context.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, borderColor);

            int textWidth = ConfirmPurchaseScreen.this.field_22793.method_27525(this.method_25369());
            int textX = this.method_46426() + (this.field_22758 - textWidth) / 2;
            int textY = this.method_46427() + (this.field_22759 - 8) / 2;

            context.method_27535(ConfirmPurchaseScreen.this.field_22793, this.method_25369(), textX, textY, 0xFFFFFFFF);
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }

    public ConfirmPurchaseScreen(class_437 parent, ShopItem shopItem, ShopManager shopManager) {
        super(class_2561.method_43471("gui.novashop.confirm_purchase"));
        this.parent = parent;
        this.shopItem = shopItem;
        this.shopManager = shopManager;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Centres the 200x100 window; on a 427x240 screen it starts at (113, 70).
        this.windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        this.windowY = (this.field_22790 - WINDOW_HEIGHT) / 2;

        // method_25426 runs again on every resize, so the previous buttons are removed first;
        // otherwise stale copies would stay at their old positions.
        if (yesButton != null) {
            this.method_37066(yesButton);
        }
        if (noButton != null) {
            this.method_37066(noButton);
        }

        // Both buttons are 70 wide and sit 80 left of and 10 right of the window centre, leaving a
        // 20-pixel gap. At windowY+75 with a height of 18, they end 7 pixels above the window's
        // bottom edge.
        yesButton = new ConfirmButtonWidget(
                windowX + WINDOW_WIDTH / 2 - 80,
                windowY + WINDOW_HEIGHT - 25,
                70, 18,
                class_2561.method_43471("gui.novashop.yes"),
                this::confirmPurchase,
                true);

        noButton = new ConfirmButtonWidget(
                windowX + WINDOW_WIDTH / 2 + 10,
                windowY + WINDOW_HEIGHT - 25,
                70, 18,
                class_2561.method_43471("gui.novashop.no"),
                this::method_25419,
                false);

        this.method_37063(yesButton);
        this.method_37063(noButton);
    }

    /**
     * Runs for Yes: it tries the purchase with the item's price and stack, then works out which
     * screen to return to.
     */
    private void confirmPurchase() {
        // Пытаемся выполнить покупку
        boolean success = shopManager.purchaseItem(shopItem.getPrice(), shopItem.getItemStack());
        class_437 targetScreen = parent;

        // Находим нужный MainShopScreen (может быть через несколько уровней родительских экранов)
        while (targetScreen != null && !(targetScreen instanceof MainShopScreen)) {
            // Only nested ConfirmPurchaseScreen parents are skipped. A CustomShopScreen or any
            // other type stops the walk.
            if (targetScreen instanceof ConfirmPurchaseScreen) {
                targetScreen = ((ConfirmPurchaseScreen) targetScreen).parent;
            } else if (targetScreen instanceof CustomShopScreen) {
                // Для CustomShopScreen поиск прекращается, используется parent
                break;
            } else {
                break;
            }
        }

        // If the walk ended on anything other than MainShopScreen, including null at the top of
        // the chain, the direct parent is used.
        if (!(targetScreen instanceof MainShopScreen)) {
            targetScreen = parent;
        }

        // Закрываем окно подтверждения
        this.field_22787.method_1507(targetScreen);

        // Удаляем предмет после успешной покупки
        if (success) {
            // The item is removed locally only when purchaseItem reported success, and only after
            // the screen has already switched. The refresh and the sync request that follow happen
            // whatever the outcome.
            shopManager.removeItem(shopItem.getItemStack());
        }

        // Используем публичный метод для обновления экранов
        if (targetScreen instanceof MainShopScreen) {
            ((MainShopScreen) targetScreen).refreshAllScreens();
        } else if (parent instanceof CustomShopScreen) {
            // Если парент - CustomShopScreen, используем его публичный метод
            ((CustomShopScreen) parent).updateScreen();
        }

        // Отправляем запрос на синхронизацию во всех случаях
        ClientPlayNetworking.send(new ShopSyncRequestPayload(ShopSyncRequestPayload.REQUEST_TYPE_SHOP));
    }

    /**
     * Does not call super, so the buttons are drawn explicitly at the end, and the question is
     * rebuilt and re-wrapped on every frame.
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

        // Переведенная подпись и перенос текста
        String itemName = shopItem.getDisplayName().getString(); // Переведенное название

        // Формируем строки для вставки в перевод
        String coinsLabel = class_2561.method_43471("gui.novashop.coins").getString();
        // A positive price is shown as the number followed directly by the coin label, with no
        // separator added. A price of zero or below shows the free label.
        String freeText = class_2561.method_43471("gui.novashop.label.free").getString();

        // Формируем переведенную строку цены: ЧИСЛО + подпись монет или "Бесплатно"
        String priceText = shopItem.getPrice() > 0
                ? shopItem.getPrice() + coinsLabel
                : freeText;

        // Ключ "gui.novashop.confirm_purchase_text" с аргументами {0} и {1}
        String question = class_2561.method_43469("gui.novashop.confirm_purchase_text", itemName, priceText).getString();

        // Логика переноса текста по словам
        List<String> lines = new ArrayList<>();
        // Wraps greedily to 180 pixels, the window width minus 20. A word joins the current line
        // if the line plus a space plus the word fits; otherwise the line is flushed and the word
        // starts a new one. The test counts that space even for an empty line. A word that is too
        // wide on an empty line becomes a line of its own.
        String[] words = question.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            if (field_22793.method_1727(currentLine.toString() + " " + word) <= WINDOW_WIDTH - 20) {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            } else {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(word);
                } else {
                    lines.add(word);
                }
            }
        }
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        // Рисуем вопросительное сообщение (с переносом строк)
        for (int i = 0; i < lines.size(); i++) {
            // Lines are centred on the window's middle and stacked 12 pixels apart, starting 32
            // below its top, so the third line sits at windowY+56.
            context.method_27534(this.field_22793,
                    class_2561.method_43470(lines.get(i)),
                    windowX + WINDOW_WIDTH / 2, windowY + 32 + i * 12, 0xFFFFFF);
        }

        // Drawn last, so the buttons sit above the window and the text.
        yesButton.method_25394(context, mouseX, mouseY, delta);
        noButton.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Returning false means opening this dialog does not pause the game.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Closing, whether by No or any other way, goes straight back to the direct parent, without
     * the MainShopScreen search that Yes uses.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /**
     * method_25423 reinitialises the screen at the new size, which reruns method_25426 and the
     * button replacement there.
     */
    @Override
    public void method_25410(class_310 client, int width, int height) {
        this.method_25423(client, width, height);
    }
}
