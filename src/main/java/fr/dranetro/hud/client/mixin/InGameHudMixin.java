package fr.dranetro.hud.client.mixin;

import fr.dranetro.hud.client.hud.ClientHudManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Injected at the TAIL of the render method so our HUD is drawn
     * after the vanilla elements, on top of them.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // TAIL runs before the method's last return, so an early return in method_1753 skips this
        // HUD for that frame.
        ClientHudManager.getInstance().renderAll(context, tickCounter.method_60637(true));
    }
}
