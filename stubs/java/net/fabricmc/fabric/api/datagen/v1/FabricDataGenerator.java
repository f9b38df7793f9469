// Stand-in for Fabric API net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator: createPack() makes the (empty) pack folder <runDir>/generated/<modid>.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricDataGenerator {
    private final Path outputFolder;
    private final String modId;

    /** Host hook: one generator per mod, writing under outputFolder. */
    public FabricDataGenerator(Path outputFolder, String modId) {
        this.outputFolder = outputFolder;
        this.modId = modId;
    }

    public Pack createPack() {
        try {
            Files.createDirectories(outputFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[host] datagen pack for " + modId + ": " + outputFolder);
        return new Pack();
    }

    public final class Pack {
        private Pack() {}
    }
}
