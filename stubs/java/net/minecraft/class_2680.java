// Stand-in for Minecraft 1.21.1 net.minecraft.block.BlockState (intermediary class_2680): the few states the flat world uses.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    /** Host hook: minecraft:air. */
    public static final class_2680 AIR = new class_2680("minecraft:air", true, false);
    /** Host hook: minecraft:stone. */
    public static final class_2680 STONE = new class_2680("minecraft:stone", false, true);
    /** Host hook: minecraft:grass_block (the top layer of the flat world). */
    public static final class_2680 GRASS_BLOCK = new class_2680("minecraft:grass_block", false, true);
    /** Host hook: minecraft:bedrock. */
    public static final class_2680 BEDROCK = new class_2680("minecraft:bedrock", false, true);

    public class_2680(String id, boolean air, boolean opaqueFullCube) {
        super(id, air, opaqueFullCube);
    }
}
