package fr.dranetro.arceusui;

import net.fabricmc.api.ModInitializer;

/**
 * Common entrypoint. It registers nothing, so the mod adds no shared content.
 */
public class Arceusui implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
