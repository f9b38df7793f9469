// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.SkinTextures (intermediary class_8685): a player's skin texture id and arm model.
package net.minecraft;

public record class_8685(class_2960 comp_1626, String textureUrl, class_2960 capeTexture, class_2960 elytraTexture, class_7920 comp_1629, boolean secure) {

    public enum class_7920 {
        field_41122,
        field_41123
    }
}
