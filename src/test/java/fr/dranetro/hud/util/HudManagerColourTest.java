package fr.dranetro.hud.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HudManagerColourTest {

    @Test
    void ampersandCodesBecomeSectionCodes() {
        assertEquals("§c[Annonce] §fHello", HudManager.colour("&c[Annonce] &fHello"));
        assertEquals("§x§1§2§a§b§5§6hex §LBold", HudManager.colour("&x&1&2&a&b&5&6hex &LBold"));
        assertEquals("Tom & Jerry &z", HudManager.colour("Tom & Jerry &z"));
    }
}
