/*
 * Shows a centred 400 by 300 shop panel with three purchase buttons and a close button, and keeps
 * each purchase label's balance in step with ShopManager. Init lays out and rebuilds every button.
 * A click calls purchaseItem with a copy of the stack and then updateButtonLabels. That method
 * also runs every tick, parses each label and rewrites only its balance.
 */
package net.ralledor.novashop.shop.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.ralledor.novashop.shop.ShopManager;

public class ShopScreen extends class_437 {
    private ShopManager shopManager;
    /**
     * Holds only the purchase buttons, so the refresh loop never touches the close button; it is
     * emptied at each init.
     */
    private List<class_4185> itemButtons;

    private static final int WINDOW_WIDTH = 400;
    private static final int WINDOW_HEIGHT = 300;
    private int windowX, windowY;

    public ShopScreen() {
        super(class_2561.method_43471("gui.novashop.shop"));
        this.shopManager = ShopManager.getInstance();
        this.itemButtons = new ArrayList<>();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Центрируем окно
        windowX = (this.field_22789 - WINDOW_WIDTH) / 2;
        // Example: a 640 by 360 screen puts the panel at (120, 30); a screen smaller than the
        // panel gives negative values.
        windowY = (this.field_22790 - WINDOW_HEIGHT) / 2;

        itemButtons.clear();
        this.method_37067(); // a resize runs init again: no button twice

        int playerCurrency = shopManager.getPlayerCurrency();

        // Кнопка для алмаза
        createItemButton("Алмаз", new class_1799(class_1802.field_8477), 50, playerCurrency, -72);

        // Кнопка для золотого яблока
        createItemButton("Золотое яблоко", new class_1799(class_1802.field_8463), 30, playerCurrency, -48);

        // Кнопка для меча
        createItemButton("Меч", new class_1799(class_1802.field_8371), 40, playerCurrency, 0);

        // Кнопка закрытия
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.novashop.close"),
                button -> this.method_25419()
        ).method_46433(windowX + WINDOW_WIDTH / 2 - 100, windowY + WINDOW_HEIGHT - 40).method_46437(200, 20).method_46431());
    }

    /**
     * Places a 200-wide button centred in the panel at windowY + 150 + yOffset, so offsets -72,
     * -48 and 0 give rows at +78, +102 and +150. Its label reads buy word, name, cost in brackets,
     * dash, balance, and updateButtonLabels parses exactly that shape.
     */
    private void createItemButton(String itemName, class_1799 itemStack, int cost, int playerCurrency, int yOffset) {
        // Получаем локализованные строки
        String coinsKey = class_2561.method_43471("gui.novashop.coins").getString();
        // A cost of zero or less shows the free label, and the refresh check accepts either form.
        String costText = cost > 0 ? cost + coinsKey : class_2561.method_43471("gui.novashop.label.free").getString();
        String availableKey = class_2561.method_43471("gui.novashop.balance").getString();

        // Текст кнопки
        String buttonText = class_2561.method_43471("gui.novashop.buy").getString() + " " + itemName + " (" + costText + ") - " + availableKey + playerCurrency;

        class_4185 button = class_4185.method_46430(
                class_2561.method_43470(buttonText),
                btn -> {
                    // Each click hands over a new copy, so the stack captured by this lambda stays
                    // intact for the next purchase.
                    shopManager.purchaseItem(cost, itemStack.method_7972());
                    // Refreshes at once instead of waiting for the next tick.
                    updateButtonLabels();
                }
        ).method_46433(windowX + WINDOW_WIDTH / 2 - 100, windowY + WINDOW_HEIGHT / 2 + yOffset).method_46437(200, 20).method_46431();

        this.itemButtons.add(button);
        this.method_37063(button);
    }

    /**
     * Keeps a label only if it holds the buy word (compared case-insensitively) plus the coin word
     * or the free label. It takes the name from after the buy word and one space up to the first "
     * (", and the cost from the first "(" to the last ")", then rebuilds the label with the
     * current balance. A label that fails any check stays unchanged.
     */
    private void updateButtonLabels() {
        int playerCurrency = shopManager.getPlayerCurrency();

        // Получаем локализованные строки для проверки
        String buyKey = class_2561.method_43471("gui.novashop.buy").getString();
        String coinsKey = class_2561.method_43471("gui.novashop.coins").getString();
        String availableKey = class_2561.method_43471("gui.novashop.balance").getString();

        for (class_4185 button : itemButtons) {
            // Обновляем текст кнопки
            String buttonText = button.method_25369().getString();
            if (buttonText.toLowerCase().contains(buyKey.toLowerCase()) &&
                    (buttonText.contains(coinsKey) || buttonText.contains(class_2561.method_43471("gui.novashop.label.free").getString()))) {

                // Ищем название предмета между словом покупки и "("
                int buyIndex = buttonText.toLowerCase().indexOf(buyKey.toLowerCase());
                int startParen = buttonText.indexOf(" (");
                if (buyIndex != -1 && startParen != -1 && startParen > buyIndex) {
                    // The +1 skips the space that createItemButton puts after the buy word.
                    String itemName = buttonText.substring(buyIndex + buyKey.toLowerCase().length() + 1, startParen);

                    // Ищем стоимость между скобками
                    int firstParen = buttonText.indexOf("(");
                    int closeParen = buttonText.lastIndexOf(")");
                    if (firstParen != -1 && closeParen != -1 && closeParen > firstParen) {
                        String costPart = buttonText.substring(firstParen + 1, closeParen);

                        // Формируем новый текст
                        String newText = buyKey + " " + itemName + " (" + costPart + ") - " + availableKey + playerCurrency;
                        button.method_25355(class_2561.method_43470(newText));
                    }
                }
            }
        }
    }

    /**
     * Fills and text drawn here sit beneath the buttons, which the base render at the end draws on
     * top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Затемняем фон
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80101010);

        // Фон окна (темно-серый)
        context.method_25294(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xFF303030);

        // Рамка вокруг окна
        context.method_49601(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF505050);

        // Заголовок
        context.method_27534(
                this.field_22793,
                this.field_22785,
                windowX + WINDOW_WIDTH / 2,
                windowY + 20,
                0xFFFFFF
        );

        // Отображение валюты игрока
        int playerCurrency = shopManager.getPlayerCurrency();
        String currencyKey = class_2561.method_43471("gui.novashop.balance").getString();
        String coinsKey = class_2561.method_43471("gui.novashop.coins").getString();
        String currencyText = currencyKey + playerCurrency + coinsKey;

        int textWidth = this.field_22793.method_1727(currencyText);
        // Right-aligns the text with a 15-pixel margin; for example, a 90-pixel text starts at
        // windowX + 295.
        int currencyX = windowX + WINDOW_WIDTH - textWidth - 15; // 15px отступ от правого края
        int currencyY = windowY + 8; // 8px от верха

        context.method_25303(
                this.field_22793,
                currencyText,
                currencyX,
                currencyY,
                0xFFFFD700  // золотой цвет
        );

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        updateButtonLabels();
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        super.method_25410(client, width, height);
        // Re-runs init so the panel position follows the new size, and init's clearing stops the
        // buttons from doubling.
        this.method_25426();
    }
}
