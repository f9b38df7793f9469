package fr.dranetro.hud.client.hud;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_5251;
import org.junit.jupiter.api.Test;

class ColorParserTest {

    /**
     * Null when the part carries no colour of its own, so an uncoloured part can be told apart
     * from one coloured black.
     */
    private static Integer rgb(class_2561 part) {
        class_5251 color = part.method_10866().method_10973();
        return color == null ? null : color.method_27716();
    }

    @Test
    void colourHexAndResetCodesStyleTheFollowingText() {
        // §x and six §-prefixed digits set one colour, with digit case ignored (12AB56 here); §l
        // adds bold over the current colour and §r drops both.
        class_2561 text = ColorParser.parse("§bAqua§x§1§2§a§B§5§6Hex§lBold§rPlain");
        List<class_2561> parts = text.method_10855();

        assertEquals("AquaHexBoldPlain", text.getString());
        assertEquals(4, parts.size());
        assertEquals(0x55FFFF, rgb(parts.get(0)));
        assertEquals(0x12AB56, rgb(parts.get(1)));
        assertEquals(0x12AB56, rgb(parts.get(2)));
        assertTrue(parts.get(2).method_10866().method_10984());
        assertNull(rgb(parts.get(3)));
        assertFalse(parts.get(3).method_10866().method_10984());
    }

    @Test
    void aLoneSectionSignOrUnknownCodeStaysAsText() {
        // §z is no known code and the last § has nothing after it, so both stay as typed.
        assertEquals("50§z §", ColorParser.parse("50§z §").getString());
    }
}
