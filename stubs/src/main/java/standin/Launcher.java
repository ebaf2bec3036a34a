// Stand-in for the Minecraft launcher: starts the game on the world folder "world" in the working
// directory, joins the local player, then reads lines from standard input and prints what each causes.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_437;

public final class Launcher {
	private static final String HELP = "Verbs: /COMMAND | as NAME LINE | op NAME | console /COMMAND | give ITEM [COUNT] | tick [N]"
			+ " | key NAME | inventory | click X Y | scroll X Y AMOUNT | screen | screenshot FILE.png | save | quit";

	public static void main(String[] args) throws IOException {
		// No window opens, unlike the game's client; screens are only drawn into images.
		System.setProperty("java.awt.headless", "true");
		class_1657.printer = System.out::println;
		Game game = new Game(Path.of("world"));
		System.out.println("NovaShop stand-in game started as " + Game.LOCAL_PLAYER + ". " + HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			if (line.equals("quit")) {
				break;
			}
			class_437 before = game.client.field_1755;
			try {
				run(game, game.player, line);
			} catch (RuntimeException e) {
				System.out.println("error: " + e.getMessage());
			}
			class_437 after = game.client.field_1755;
			if (after != before) {
				System.out.println("[client] screen: " + (after == null ? "closed" : after.getClass().getSimpleName()));
			}
		}
		game.save();
		System.out.println("Saved.");
	}

	private static void run(Game game, class_3222 actor, String line) throws IOException {
		String[] words = line.split(" ");
		switch (words[0]) {
			case "as" -> {
				class_3222 other = game.join(words[1]);
				if (words.length > 2) {
					run(game, other, line.substring(line.indexOf(' ', 3) + 1));
				}
			}
			case "op" -> game.op(words[1]);
			case "console" -> game.console(line.substring(8));
			case "give" -> {
				game.give(actor, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
				System.out.println("[" + actor.method_5477().getString() + "] now holds " + actor.method_6047());
			}
			case "tick" -> game.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			case "key" -> game.key(words[1]);
			case "inventory" -> game.inventory();
			case "click" -> game.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			case "scroll" -> game.scroll(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Double.parseDouble(words[3]));
			case "screen" -> {
				class_437 screen = game.client.field_1755;
				System.out.println(screen == null ? "no screen open" : screen.getClass().getSimpleName());
				game.render().notes.forEach(System.out::println);
			}
			case "screenshot" -> {
				ImageIO.write(game.screenshot(), "png", new File(words[1]));
				System.out.println("saved " + new File(words[1]).getAbsolutePath());
			}
			case "save" -> {
				game.save();
				System.out.println("Saved.");
			}
			default -> {
				if (line.startsWith("/")) {
					game.command(actor, line);
				} else {
					System.out.println(HELP);
				}
			}
		}
	}
}
