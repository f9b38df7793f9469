package fr.dranetro.npcs;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.npc.InteractCommand;
import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcState;
import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules the /anpc jobs rest on: NpcData in NBT (the save file) and on the wire, NPC lookup. */
class NpcRulesTest {
    @TempDir
    Path dir;

    /**
     * Every field is set, with non-ASCII text, negative and fractional coordinates, metadata and
     * both command types, so a dropped or mangled field shows.
     */
    static NpcData full() {
        NpcData d = new NpcData(UUID.fromString("12345678-9abc-def0-1234-56789abcdef0"));
        d.setName("Éloïse");
        d.setSkinId("player:Notch");
        d.setModelId("robot");
        d.setDefaultState(NpcState.WORKING);
        d.setInvulnerable(false);
        d.setCanWander(true);
        d.setAiEnabled(false);
        d.setGuiLayoutJson("{\"title\":\"Shop\"}");
        d.setAvailableAnimations(List.of("idle", "wave"));
        class_2487 meta = new class_2487();
        meta.method_10582("Quest", "q1");
        d.setMetadata(meta);
        d.setHitboxWidth(1.25f);
        d.setHitboxHeight(2.5f);
        d.addWaypoint(1.5, 64, -3.25);
        d.addWaypoint(8, 65, 8);
        d.setLoopPath(false);
        d.setNameVisible(false);
        d.addInteractCommand(new InteractCommand(InteractCommand.Type.CONSOLE, "give {player_name} diamond"));
        d.addInteractCommand(new InteractCommand(InteractCommand.Type.PLAYER, "say hi"));
        return d;
    }

    /**
     * A method declared here shadows the static-imported Assertions.assertSame for this class. All
     * fields are joined into one string so a mismatch prints them all. A field left out of the
     * join goes unchecked.
     */
    static void assertSame(NpcData a, NpcData b) {
        Function<NpcData, String> all = d -> String.join("|", d.getId().toString(), d.getName(), d.getSkinId(), d.getModelId(),
            d.getDefaultState().name(), "" + d.isInvulnerable(), "" + d.canWander(), "" + d.isAiEnabled(), d.getGuiLayoutJson(),
            d.getAvailableAnimations().toString(), d.getMetadata().method_10558("Quest"), d.getHitboxWidth() + "x" + d.getHitboxHeight(),
            d.getPathWaypoints().stream().map(w -> w[0] + "," + w[1] + "," + w[2]).toList().toString(), "" + d.isLoopPath(),
            "" + d.isNameVisible(), d.getInteractCommands().stream().map(c -> c.getType() + ":" + c.getCommand()).toList().toString());
        assertEquals(all.apply(a), all.apply(b));
    }

    @Test
    void npcDataSurvivesTheSaveFileNbt() {
        NpcData d = full();
        assertSame(d, NpcData.fromNbt(d.toNbt()));
    }

    @Test
    void npcDataSurvivesThePacketBuffer() {
        NpcData d = full();
        class_2540 buf = new class_2540(Unpooled.buffer());
        d.writeToBuf(buf);
        assertSame(d, NpcData.readFromBuf(buf));
        // Leftover bytes would mean the writer sends a field the reader never reads.
        assertEquals(0, buf.readableBytes(), "reader and writer agree on the length");
    }

    @Test
    void commandsFindAnNpcByUuidOrByNameInAnyCase() {
        NpcPlay p = new NpcPlay(dir);
        try {
            p.play("join", "/anpc spawn Bob 3 64 3", "/anpc spawn Bobby 4 64 4");
            UUID id = p.npc("Bobby").getId();
            // A full UUID, a case-mangled name, and a prefix. "bOB" must pick Bob over Bobby, and
            // "Bo" matches no NPC.
            List<String> chat = p.play("/anpc state " + id + " working", "/anpc state bOB sleeping", "/anpc state Bo talking");
            assertEquals(NpcState.WORKING, p.npc("Bobby").getCurrentState());
            assertEquals(NpcState.SLEEPING, p.npc("Bob").getCurrentState());
            assertTrue(chat.contains("[chat] [ANPC] NPC not found: Bo"), chat.toString());
        } finally {
            p.stop();
        }
    }
}
