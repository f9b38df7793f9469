/*
 * Expands %...% placeholders for a given player with the Placeholder API. The input comes back
 * unchanged when it is null or empty, has no %name% pair, or parsing throws.
 */
package fr.dranetro.hud.util;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PlaceholderUtils {

    public static boolean containsPlaceholders(String text) {
        // Example: "Hi %player:name%" matches, while "100%" does not. Because . does not match
        // line breaks, text containing a newline fails this check.
        return text != null && text.matches(".*%[^%]+%.*");
    }

    public static String resolve(String text, class_3222 player) {
        if (text == null || text.isEmpty() || !containsPlaceholders(text)) {
            return text;
        }

        try {
            PlaceholderContext context = PlaceholderContext.of(player);
            class_2561 parsed = Placeholders.parseText(class_2561.method_43470(text), context);
            return parsed.getString();
        } catch (Exception e) {
            return text;
        }
    }
}
