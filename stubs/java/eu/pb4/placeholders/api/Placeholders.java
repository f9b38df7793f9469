// Stand-in for Text Placeholder API (Patbox) eu.pb4.placeholders.api.Placeholders: resolves a few built-in %ns:path% placeholders, leaves unknown ones as typed.
package eu.pb4.placeholders.api;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

public final class Placeholders {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%\\s]+:[^%\\s]+)%");

    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        // Works on the plain string, so styling is lost; the real parseText keeps the text's
        // formatting and resolves every registered placeholder.
        Matcher m = PLACEHOLDER.matcher(text.getString());
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String value = switch (m.group(1)) {
                case "player:name" -> context.player().method_5477().getString();
                case "player:uuid" -> context.player().method_5667().toString();
                case "player:pos_x" -> String.format(Locale.ROOT, "%.2f", context.player().method_23317());
                case "player:pos_y" -> String.format(Locale.ROOT, "%.2f", context.player().method_23318());
                case "player:pos_z" -> String.format(Locale.ROOT, "%.2f", context.player().method_23321());
                case "server:online" -> String.valueOf(context.server().method_3788());
                case "server:max_players" -> String.valueOf(context.server().method_3802());
                default -> m.group();
            };
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return class_2561.method_43470(out.toString());
    }
}
