// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222): the server's
// player; chat, action bar, titles and sounds it receives are kept as plain state and printed to standard output.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** networkHandler (set by the host on join) */
    public class_3244 field_13987;

    private final class_8791 clientOptions;
    private int permissionLevel = 4;
    @Nullable private String lastMessage;
    @Nullable private String lastActionBar;
    @Nullable private String title;
    @Nullable private String subtitle;
    @Nullable private String lastSound;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 clientOptions) {
        super(world, world.method_43126(), world.method_43127(), profile);
        this.field_13995 = server;
        this.clientOptions = clientOptions;
    }

    /** tick: then, as the game's playerTick, the inventory slots, health and experience go to the player's client. */
    @Override
    public void method_5773() {
        super.method_5773();
        host.Connection.sendPlayerState(this);
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** teleport(world, x, y, z, yaw, pitch) */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        if (world != method_37908()) {
            method_51469().removePlayer(this);
            setWorld(world);
            world.addPlayer(this);
        }
        method_18799(new class_243(0.0, 0.0, 0.0));
        method_5808(x, y, z, yaw, pitch);
    }

    @Override
    public MinecraftServer method_5682() {
        return field_13995;
    }

    @Override
    protected int permissionLevel() {
        return permissionLevel;
    }

    /** Host hook: sets this player's operator level (4 for the console player). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    /** Host hook: the client options the player joined with. */
    public class_8791 clientOptions() {
        return clientOptions;
    }

    /** sendMessage: a chat line, printed as "[chat] <text>". */
    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** sendMessage(text, overlay): overlay messages go to the action bar, printed as "[actionbar] <text>". */
    public void method_7353(class_2561 message, boolean overlay) {
        String text = message.getString();
        if (overlay) {
            lastActionBar = text;
            System.out.println("[actionbar] " + text);
        } else {
            lastMessage = text;
            System.out.println("[chat] " + text);
        }
    }

    /** Host hook: shows a title and subtitle (the game sends TitleS2CPacket/SubtitleS2CPacket), printed as "[title] ...". */
    public void showTitle(@Nullable class_2561 title, @Nullable class_2561 subtitle) {
        this.title = title == null ? null : title.getString();
        this.subtitle = subtitle == null ? null : subtitle.getString();
        System.out.println("[title] " + (this.title == null ? "" : this.title)
                + (this.subtitle == null ? "" : " / " + this.subtitle));
    }

    /** playSoundToPlayer: the sound reaches this player only. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        playSound(sound, volume, pitch);
    }

    /** Host hook: plays a sound to this player (the game's playSoundToPlayer), printed as "[sound] <id>". */
    public void playSound(class_3414 sound, float volume, float pitch) {
        this.lastSound = sound.method_14833().toString();
        System.out.println("[sound] " + lastSound);
    }

    /** Host hook: the last chat line this player got. */
    @Nullable
    public String lastMessage() {
        return lastMessage;
    }

    /** Host hook: the last action-bar line. */
    @Nullable
    public String lastActionBar() {
        return lastActionBar;
    }

    /** Host hook: the title on screen. */
    @Nullable
    public String title() {
        return title;
    }

    /** Host hook: the subtitle on screen. */
    @Nullable
    public String subtitle() {
        return subtitle;
    }

    /** Host hook: the id of the last sound played to this player. */
    @Nullable
    public String lastSound() {
        return lastSound;
    }

    /** onDeath: the death message goes to every player's chat, then the player respawns at the world spawn. */
    @Override
    public void method_6078(class_1282 source) {
        class_2561 message = source.method_5506(this);
        if (field_13995 != null) {
            for (class_3222 p : field_13995.method_3760().method_14571()) p.method_43496(message);
        } else {
            method_43496(message);
        }
        class_2338 spawn = method_51469().method_43126();
        method_18799(new class_243(0.0, 0.0, 0.0));
        method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0f, 0.0f);
        method_6033(method_6063());
        field_6213 = 0;
        field_6272 = false;
    }

    @Override
    protected String toStringName() {
        return "ServerPlayerEntity";
    }
}
