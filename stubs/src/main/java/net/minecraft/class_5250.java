// Stand-in for Minecraft's MutableText (class_5250): a literal or a translation key with arguments,
// followed by appended parts; getString() resolves translations through the loaded en_us language.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
	private final String literal;
	private final String key;
	private final Object[] args;
	/**
	 * No style is kept, unlike Minecraft's MutableText, where the text and each appended part
	 * carry a Style for color and formatting.
	 */
	private final List<class_2561> siblings = new ArrayList<>();

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public class_5250 method_27693(String text) {
		siblings.add(class_2561.method_43470(text));
		return this;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(literal, key, args);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(literal != null ? literal : translate());
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	private String translate() {
		String format = class_2477.get(key);
		Matcher m = ARG.matcher(format);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String value = "%";
			if (m.group(2).equals("s")) {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object arg = index < args.length ? args[index] : "";
				value = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
