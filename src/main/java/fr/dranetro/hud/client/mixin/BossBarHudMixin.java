package fr.dranetro.hud.client.mixin;

import fr.dranetro.hud.client.hud.BossBarDataStore;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2629;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_345;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-only. The HUD draws bars from BossBarDataStore, which afterHandlePacket fills, so hiding
 * the vanilla rendering loses no data.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_337.class)
public class BossBarHudMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArceusHUD-Client");

    @Shadow @Final Map<UUID, class_345> field_2060; // bossBars

    /**
     * Intercept BossBar rendering to suppress the vanilla display.
     * The BossBar data is still collected in handlePacket for our custom HUD.
     */
    @Inject(method = "method_1796", at = @At("HEAD"), cancellable = true)
    private void onRender(class_332 context, CallbackInfo ci) {
        // Suppress vanilla boss bar rendering
        ci.cancel();
    }

    /**
     * After BossBars are updated via handlePacket, store them in our DataStore
     */
    @Inject(method = "method_1795", at = @At("TAIL"))
    private void afterHandlePacket(class_2629 packet, CallbackInfo ci) {
        // This runs after the target has applied the packet, so the count already includes any
        // additions and removals.
        LOGGER.info("[ArceusHUD-Client] handlePacket called, bossBars count: {}", field_2060.size());
        // Every bar is re-pushed on each packet, not only the one the packet names, so the store
        // matches field_2060 after every call.
        for (Map.Entry<UUID, class_345> entry : field_2060.entrySet()) {
            class_345 bar = entry.getValue();
            LOGGER.info("[ArceusHUD-Client] BossBar: uuid={}, name='{}', color={}", entry.getKey(), bar.method_5414().getString(), bar.method_5420());
            BossBarDataStore.getInstance().update(
                entry.getKey(),
                bar.method_5414().getString(),
                bar.method_5420(),
                bar.method_5412()
            );
        }
        // Remove bars that no longer exist
        BossBarDataStore.getInstance().getAllBars().keySet().removeIf(uuid -> !field_2060.containsKey(uuid));
    }
}
