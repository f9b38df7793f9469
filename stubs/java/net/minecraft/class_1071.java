// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.PlayerSkinProvider (intermediary class_1071): offline profiles carry no textures, so the default skin is returned.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.concurrent.CompletableFuture;

public class class_1071 {
    private final class_1060 textureManager;

    public class_1071(class_1060 textureManager) {
        this.textureManager = textureManager;
    }

    public CompletableFuture<class_8685> method_52863(GameProfile profile) {
        return CompletableFuture.completedFuture(class_1068.method_52854(profile));
    }
}
