/*
 * Adds a per-player broadcast countdown to class_3222 through a mixin. setBroadcastDuration,
 * reached through IBroadcast, starts the countdown. A hook at the head of method_5773 lowers it on
 * each call and asks HudManager to clear the broadcast once it reaches zero.
 */
package fr.dranetro.hud.mixins;

import com.mojang.authlib.GameProfile;

import fr.dranetro.hud.util.HudManager;
import fr.dranetro.hud.util.IBroadcast;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class PlayerMixin extends class_1657 implements IBroadcast {

    // Remaining ticks of the current broadcast, -1 when none is running
    @Unique
    private int broadcastDuration;

    public PlayerMixin(class_1937 level, class_2338 blockPos, float yaw, GameProfile gameProfile) {
        super(level, blockPos, yaw, gameProfile);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void initInject(MinecraftServer minecraftServer, class_3218 level, GameProfile gameProfile, class_8791 clientOptions, CallbackInfo ci) {
        // Without this the field would start at 0. The first call would then drop it to -1 and
        // call clearBroadcast although no broadcast is running.
        this.broadcastDuration = -1;
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void broadcastInject(CallbackInfo ci) {
        if (this.broadcastDuration == -1) return;

        this.broadcastDuration--;

        // Example: a duration of 3 counts 2, 1, 0, and clearBroadcast runs on the third call. A
        // duration of 0 or 1 clears on the very next call.
        if (this.broadcastDuration <= 0) {
            HudManager.clearBroadcast((class_3222) (Object) this);
        }
    }

    @Override
    public void setBroadcastDuration(int duration) {
        this.broadcastDuration = duration;
    }
}
