// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSource (intermediary class_1282): a damage type name
// with the direct source and the attacker.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final String name;
    @Nullable private final class_1297 source;
    @Nullable private final class_1297 attacker;

    /** Host hook (the game builds these through DamageSources): name is the damage type, e.g. "mob", "player", "generic". */
    public class_1282(String name, @Nullable class_1297 source, @Nullable class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    /** Host hook: generic damage with no attacker. */
    public static class_1282 generic() {
        return new class_1282("generic", null, null);
    }

    /** Host hook: a mob's melee hit (DamageSources.mobAttack). */
    public static class_1282 mobAttack(class_1309 attacker) {
        return new class_1282("mob", attacker, attacker);
    }

    /** Host hook: a player's hit (DamageSources.playerAttack). */
    public static class_1282 playerAttack(class_1657 attacker) {
        return new class_1282("player", attacker, attacker);
    }

    /** getAttacker */
    @Nullable
    public class_1297 method_5529() {
        return attacker;
    }

    /** getDeathMessage */
    public class_2561 method_5506(class_1309 killed) {
        String who = killed.method_5476().getString();
        if (attacker != null) {
            return class_2561.method_43470(who + " was slain by " + attacker.method_5476().getString());
        }
        return class_2561.method_43470(who + " died");
    }

    @Override
    public String toString() {
        return "DamageSource (" + name + ")";
    }
}
