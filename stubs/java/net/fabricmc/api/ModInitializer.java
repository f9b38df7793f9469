// Stand-in for Fabric Loader net.fabricmc.api.ModInitializer: the "main" entrypoint interface.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
