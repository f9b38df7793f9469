/*
 * Registers the two entity types in class_7923.field_41177 under the arceusnpcs namespace, as
 * static fields that register when the class first loads. register() reads both fields, which
 * triggers that loading, and then attaches to each type the attribute builder from its own entity
 * class. Both types start at 0.6 by 1.8 with trackRangeChunks 10 and trackedUpdateRate 2.
 */
package fr.dranetro.npcs.entity;

import fr.dranetro.npcs.ArceusNPCS;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {
    public static final class_1299<NpcEntity> NPC = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("arceusnpcs", "npc"),
        FabricEntityTypeBuilder.create(class_1311.field_17715, NpcEntity::new)
            .dimensions(class_4048.method_18385(0.6f, 1.8f))
            .trackRangeChunks(10)
            .trackedUpdateRate(2)
            .build()
    );

    /**
     * HOSTILE_MOB gets its size from method_18384, while NPC uses method_18385, though both pass
     * 0.6f and 1.8f.
     */
    public static final class_1299<HostileMobEntity> HOSTILE_MOB = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("arceusnpcs", "hostile_mob"),
        FabricEntityTypeBuilder.create(class_1311.field_6302, HostileMobEntity::new)
            .dimensions(class_4048.method_18384(0.6f, 1.8f))
            .trackRangeChunks(10)
            .trackedUpdateRate(2)
            .build()
    );

    public static void register() {
        FabricDefaultAttributeRegistry.register(NPC, NpcEntity.createNpcAttributes());
        FabricDefaultAttributeRegistry.register(HOSTILE_MOB, HostileMobEntity.createHostileAttributes());
        ArceusNPCS.LOGGER.info("[ArceusNPCS] Entity types registered.");
    }
}
