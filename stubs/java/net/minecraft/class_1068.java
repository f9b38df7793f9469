// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.DefaultSkinHelper (intermediary class_1068): the 18 default skins, picked from the profile UUID like the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class class_1068 {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final class_8685[] SKINS = new class_8685[NAMES.length * 2];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            SKINS[i] = create("textures/entity/player/slim/" + NAMES[i] + ".png", class_8685.class_7920.field_41122);
            SKINS[NAMES.length + i] = create("textures/entity/player/wide/" + NAMES[i] + ".png", class_8685.class_7920.field_41123);
        }
    }

    private static class_8685 create(String path, class_8685.class_7920 model) {
        return new class_8685(class_2960.method_60656(path), null, null, null, model, true);
    }

    public static class_8685 method_52854(GameProfile profile) {
        return skinFor(profile.getId());
    }

    private static class_8685 skinFor(UUID uuid) {
        return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)];
    }
}
