package fr.dranetro.npcs.mixin;

import fr.dranetro.npcs.net.ArclightPacketInterceptor;

import net.minecraft.class_2817;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin that intercepts custom payloads on the server at the head of the packet handler.
 * Packets handled by ArclightPacketInterceptor are cancelled; everything else passes through untouched.
 */
@Mixin(value = class_8609.class, priority = 500)
public abstract class ServerPlayNetworkHandlerMixin {

    @Inject(method = "method_52392", at = @At("HEAD"), cancellable = true)
    private void arceusnpcs$interceptCustomPayload(class_2817 packet, CallbackInfo ci) {
        // The cast through Object is needed because the mixin is not a class_8609 subtype in
        // source; at run time this is the target.
        class_8609 self = (class_8609) (Object) this;
        if (ArclightPacketInterceptor.tryHandle(self, packet)) {
            // Cancelling skips the original body, so a payload tryHandle accepts is not processed
            // a second time.
            ci.cancel();
        }
    }
}
