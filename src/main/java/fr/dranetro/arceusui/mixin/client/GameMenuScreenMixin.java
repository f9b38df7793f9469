/*
 * Intercepts every call to method_1507 on class_310. When the screen passed in is a class_442 or
 * class_433, it opens CustomMainMenuScreen or CustomGameMenuScreen instead and cancels the
 * original call. Other screens, null included, pass through unchanged.
 */
package fr.dranetro.arceusui.mixin.client;

import fr.dranetro.arceusui.client.screen.CustomGameMenuScreen;
import fr.dranetro.arceusui.client.screen.CustomMainMenuScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class GameMenuScreenMixin {

    @Unique
    private static final ThreadLocal<Boolean> arceusui$redirecting = ThreadLocal.withInitial(() -> false);

    @Shadow
    public abstract void method_1507(class_437 screen);

    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void arceusui$onSetScreen(class_437 screen, CallbackInfo ci) {
        if (arceusui$redirecting.get()) return; // éviter récursion

        class_437 replacement = null;
        if (screen instanceof class_442) {
            replacement = new CustomMainMenuScreen();
        } else if (screen instanceof class_433) {
            replacement = new CustomGameMenuScreen();
        }

        if (replacement != null) {
            arceusui$redirecting.set(true);
            try {
                method_1507(replacement);
            } finally {
                arceusui$redirecting.set(false);
            }
            // Cancelling after the replacement is open means the original screen is never set.
            ci.cancel();
        }
    }
}
