package fr.dranetro.arceusui.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ArceusuiClient implements ClientModInitializer {

    /**
     * Client entrypoint. It is empty, so nothing is registered at client start.
     */
    @Override
    public void onInitializeClient() {
    }
}
