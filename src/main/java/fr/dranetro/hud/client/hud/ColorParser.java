/*
 * Turns a string with § formatting codes into a Minecraft text component, and strips those codes
 * for plain text. parse walks the input once, gathering plain characters into a segment and, at
 * each recognised code, appending that segment with the style in force before changing the style.
 * Color and hex codes start a fresh style, while format codes add to the current one. Unrecognised
 * sequences stay in the text as typed.
 */
package fr.dranetro.hud.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public class ColorParser {

    /**
     * Parse un texte avec les codes §0 à §9, §a à §f, §x§r§r§g§g§b§b, §k à §o et §r.
     *
     * @param input Texte avec codes §
     * @return Component formaté avec styles appliqués
     */
    public static class_2561 parse(String input) {
        // Null and empty input both give an empty component.
        if (input == null || input.isEmpty()) {
            return class_2561.method_43473();
        }

        class_5250 result = class_2561.method_43473();
        StringBuilder currentSegment = new StringBuilder();
        class_2583 currentStyle = class_2583.field_24360;

        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);

            // A § at the very end has no code after it and is kept as a plain character.
            if (c == '§' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));

                // Vérifier si c'est le format hexadécimal §x§r§r§g§g§b§b
                if (code == 'x' && i + 13 < input.length()) {
                    // Essayer de parser un code hex
                    boolean validHex = true;
                    // The hex form is 14 characters: §x, then six §-digit pairs starting at i+2,
                    // i+4 up to i+12, e.g. "§x§f§f§0§0§0§0" collects "ff0000".
                    StringBuilder hexColor = new StringBuilder();
                    for (int j = 0; j < 6; j++) {
                        int idx = i + 2 + j * 2;
                        if (idx + 1 >= input.length() || input.charAt(idx) != '§') {
                            validHex = false;
                            break;
                        }
                        char hexChar = Character.toLowerCase(input.charAt(idx + 1));
                        if (!isHexChar(hexChar)) {
                            validHex = false;
                            break;
                        }
                        hexColor.append(hexChar);
                    }

                    // If any pair is malformed, flow falls to the check below, where 'x' is
                    // neither a color nor a format code, so "§x" stays in the text literally.
                    if (validHex && hexColor.length() == 6) {
                        // Ajouter le segment courant
                        if (!currentSegment.isEmpty()) {
                            result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(currentStyle));
                            currentSegment.setLength(0);
                        }

                        int rgb = Integer.parseInt(hexColor.toString(), 16);
                        // A hex color starts from the empty style, dropping bold and other flags
                        // set before it; "ff0000" parses to 16711680.
                        currentStyle = class_2583.field_24360.method_27703(class_5251.method_27717(rgb));
                        i += 14; // Skip §x§r§r§g§g§b§b
                        continue;
                    }
                }

                if (isColorCode(code) || isFormatCode(code)) {
                    // Ajouter le segment courant
                    if (!currentSegment.isEmpty()) {
                        result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(currentStyle));
                        currentSegment.setLength(0);
                    }

                    // Reset
                    if (code == 'r') {
                        // §r returns to the empty style, dropping both color and formatting flags.
                        currentStyle = class_2583.field_24360;
                    } else if (isColorCode(code)) {
                        // Like hex, a color code replaces the whole style, so in "§l§cHi" the bold
                        // from §l is lost and "Hi" is only colored.
                        class_124 formatting = class_124.method_544(code);
                        if (formatting != null) {
                            currentStyle = class_2583.field_24360.method_10977(formatting);
                        }
                    } else {
                        // Format code
                        currentStyle = applyFormatting(currentStyle, code);
                    }

                    // Both the § and its code letter are consumed, so recognised codes never
                    // appear in the output text.
                    i += 2; // Skip §x
                    continue;
                }
            }

            // Caractère normal
            currentSegment.append(c);
            i++;
        }

        // Ajouter le segment final
        if (!currentSegment.isEmpty()) {
            // Flushes the text after the last code; without this, that tail would be lost.
            result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(currentStyle));
        }

        return result;
    }

    /**
     * Retire tous les codes couleur d'une chaîne
     */
    public static String stripColorCodes(String text) {
        // The hex pattern has to go first: the classic pass alone would strip only the §-digit
        // pairs and leave a stray "§x". Null gives an empty string.
        if (text == null) return "";
        // Retirer §x§r§r§g§g§b§b
        text = text.replaceAll("§x(§[0-9a-fA-F]){6}", "");
        // Retirer codes classiques
        text = text.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
        return text;
    }

    private static boolean isHexChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f');
    }

    private static boolean isColorCode(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f');
    }

    private static boolean isFormatCode(char c) {
        // Includes 'r', which parse handles as a reset before applyFormatting could see it.
        return c == 'l' || c == 'o' || c == 'n' || c == 'm' || c == 'k' || c == 'r';
    }

    private static class_2583 applyFormatting(class_2583 base, char formatCode) {
        // Each case sets one flag on top of the given style; any other letter returns it
        // unchanged.
        return switch (formatCode) {
            case 'l' -> base.method_10982(true);
            case 'o' -> base.method_10978(true);
            case 'n' -> base.method_30938(true);
            case 'm' -> base.method_36140(true);
            case 'k' -> base.method_36141(true);
            default -> base;
        };
    }
}
