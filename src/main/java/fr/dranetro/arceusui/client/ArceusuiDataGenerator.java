package fr.dranetro.arceusui.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Data generator for the mod. Empty skeleton - no recipes, loot tables, etc.
 */
@Environment(EnvType.CLIENT)
public class ArceusuiDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // No providers are added before createPack, so the generated pack holds no content.
        fabricDataGenerator.createPack();
    }
}
