// Stand-in for Fabric Loader net.fabricmc.loader.api.FabricLoader: getConfigDir() is <runDir>/config of the host launcher.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return host.HostLoader.INSTANCE;
    }

    Path getConfigDir();

    Path getGameDir();
}
