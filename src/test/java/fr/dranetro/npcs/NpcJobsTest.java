package fr.dranetro.npcs;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.npcs.client.render.ClientNpc;
import fr.dranetro.npcs.client.render.ClientNpcManager;
import fr.dranetro.npcs.entity.HostileMobEntity;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.NpcState;
import fr.dranetro.npcs.npc.ServerNpc;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPInputStream;
import net.minecraft.class_1259;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ArceusNPCS /anpc jobs 1-6 through the start, as an operator types them. */
class NpcJobsTest {
    @TempDir
    Path dir;
    NpcPlay p;

    @AfterEach
    void stop() {
        if (p != null) p.stop();
    }

    /**
     * The save file is gzip. ISO_8859_1 maps every byte to one char, so any bytes decode and ASCII
     * names can be found with contains.
     */
    static String saved(Path file) throws Exception {
        try (InputStream in = new GZIPInputStream(Files.newInputStream(file))) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    void spawnListTpRenameRemoveReachTheWorldAndTheClient() throws Exception {
        p = new NpcPlay(dir);
        // Alice is spawned without coordinates. The wait gives the sync packet a tick to reach the
        // client.
        List<String> chat = p.play("join", "/anpc spawn Bob 3 64 3", "/anpc spawn Alice", "wait 1");
        assertTrue(chat.contains("[chat] [ANPC] Spawned NPC 'Bob' at [3, 64, 3]"), chat.toString());
        ServerNpc bob = p.npc("Bob");
        ClientNpc known = ClientNpcManager.getInstance().getByUuid(bob.getId());
        assertNotNull(known, "SYNC_NPC_DATA reached the client");
        assertEquals("Bob", known.getName());
        assertEquals(2, p.clientNpcs().size());

        // "bob" finds Bob because name lookup ignores case. After tp 10 the entity stands at 10.5,
        // which /anpc list prints as 11.
        chat = p.play("/anpc tp Bob 10 64 10", "/anpc rename bob Robert", "/anpc list", "/anpc tp Nobody 1 64 1");
        assertEquals(10.5, p.clientNpc("Robert").method_23317(), 1e-9);
        // The list shows the first 8 characters of the NPC's UUID.
        assertTrue(chat.contains("[chat]  - Robert [IDLE] model=player at [11, 64, 11] (" + bob.getId().toString().substring(0, 8) + ")"), chat.toString());
        assertTrue(chat.contains("[chat] [ANPC] NPC not found: Nobody"), chat.toString());

        // Alice is already gone, so standing at 9 64 9 leaves Robert as the nearest NPC.
        chat = p.play("/anpc remove alice", "move 9 64 9", "/anpc remove nearest", "wait 1");
        assertTrue(chat.contains("[chat] [ANPC] Removed nearest NPC 'Robert'"), chat.toString());
        assertTrue(NpcManager.getInstance().getAllNpcs().isEmpty());
        assertTrue(p.clientNpcs().isEmpty(), "entities gone from the world");
        assertNull(ClientNpcManager.getInstance().getByUuid(bob.getId()), "REMOVE_NPC reached the client");
        // No /anpc save ran, so the file can only lack Alice if remove writes it.
        assertFalse(saved(dir.resolve("world/arceusnpcs_data.dat")).contains("Alice"), "remove saves at once");
    }

    @Test
    void stateSkinModelAnimWanderChangeTheNpcAndTheClientCopy() throws Exception {
        // A model is a folder under world/anpc_models holding a geometry file and an animations
        // file.
        Path robot = Files.createDirectories(dir.resolve("world/anpc_models/robot"));
        Files.writeString(robot.resolve("model.geo.json"), "{\"format_version\":\"1.12.0\",\"minecraft:geometry\":[{\"description\":"
            + "{\"identifier\":\"geometry.robot\",\"texture_width\":16,\"texture_height\":16},\"bones\":[]}]}");
        Files.writeString(robot.resolve("animations.json"), "{\"animations\":{\"wave\":{},\"dance\":{}}}");
        p = new NpcPlay(dir);
        // The unknown model "dragon" is refused, so the later robot model is the one that sticks.
        List<String> chat = p.play("join", "/anpc spawn Bob 3 64 3", "/anpc state Bob talking", "/anpc skin Bob villager_blue",
            "/anpc model Bob dragon", "/anpc model Bob robot", "/anpc anim Bob dance", "/anpc wander Bob on", "wait 2");
        assertTrue(chat.contains("[chat] [ANPC] Model not found: dragon. Use /anpc models list to see available models."), chat.toString());
        ServerNpc bob = p.npc("Bob");
        // "idle" comes first, then the animations in the order the robot's animations.json lists
        // them.
        assertEquals(List.of("idle", "wave", "dance"), bob.getData().getAvailableAnimations());
        assertTrue(bob.getData().canWander());
        NpcEntity seen = p.clientNpc("Bob");
        assertEquals(NpcState.TALKING, seen.getNpcState());
        assertEquals("villager_blue", seen.getSkinId());
        assertEquals("robot", seen.getModelId());
        assertEquals("dance", seen.getCurrentAnimation());
        assertTrue(seen.canWander());
        ClientNpc copy = ClientNpcManager.getInstance().getByUuid(bob.getId());
        assertEquals(NpcState.TALKING, copy.getState(), "SYNC_STATE");
        assertEquals("dance", copy.getCurrentAnimation(), "PLAY_ANIMATION");

        // Back to the player model. "sleepy" names no state.
        p.play("/anpc model Bob player", "/anpc state Bob sleepy", "wait 1");
        assertEquals("player", seen.getModelId());
        assertEquals(NpcState.IDLE, copy.getState(), "an unknown state means IDLE");
    }

    @Test
    void savedNpcsComeBackOnceAfterARestartAndOnReload() throws Exception {
        p = new NpcPlay(dir);
        p.play("join", "/anpc spawn Bob 3 64 3", "/anpc spawn Carl 7 64 7", "/anpc skin Carl villager", "/anpc save");
        String file = saved(dir.resolve("world/arceusnpcs_data.dat"));
        // /anpc save wrote the file before the stop, so the restart below must load it.
        assertTrue(file.contains("Carl") && file.contains("villager") && file.contains("Bob"), "written by /anpc save");
        p.stop();

        p = new NpcPlay(dir);
        List<String> chat = p.play("join", "wait 1", "/anpc list");
        assertTrue(chat.contains("[chat] === Active NPCs (2) ==="), chat.toString());
        assertEquals("villager", p.npc("Carl").getData().getSkinId());
        // Loading must not add a second entity beside one already in the world.
        assertEquals(2, p.clientNpcs().size(), "each NPC once in the world");

        // Temp is never saved, so reloading from disk drops it while Bob and Carl come back.
        chat = p.play("/anpc spawn Temp", "/anpc reload", "wait 1");
        assertTrue(chat.contains("[chat] [ANPC] All NPCs reloaded from disk"), chat.toString());
        assertNull(p.npc("Temp"), "an unsaved NPC is gone after reload");
        assertEquals(2, NpcManager.getInstance().getAllNpcs().size());
        assertEquals(2, p.clientNpcs().size());
        // Spawned at block 7, so the entity centre is 7.5.
        assertEquals(7.5, p.clientNpc("Carl").method_23317(), 1e-9);
    }

    @Test
    void anNpcWhoseEntityIsUnloadedKeepsItsPlaceOnSave() {
        p = new NpcPlay(dir);
        p.play("join", "/anpc spawn Bob 3 64 3", "wait 1");
        p.npc("Bob").getEntity().method_31472(); // its chunk unloads: the entity leaves the world
        p.play("wait 1");
        p.stop();

        p = new NpcPlay(dir);
        p.play("join", "wait 1");
        // The position recorded while the entity was loaded is what gets saved: z 3.5 for block 3.
        assertEquals(3.5, p.clientNpc("Bob").method_23321(), 1e-9, "back in its place, not at the origin");
    }

    @Test
    void theNpcWalksItsWaypointsAndStopsWhenCleared() {
        p = new NpcPlay(dir);
        // Waypoints are taken at the player's position: #1 at 8 64 0, #2 at 8 64 8. Ghost does not
        // exist.
        List<String> chat = p.play("join", "/anpc spawn Walker", "move 8 64 0", "/anpc path add Walker", "move 8 64 8",
            "/anpc path add Walker", "/anpc path loop Walker false", "/anpc path list Walker", "/anpc path list Ghost", "move 0 64 30");
        assertTrue(chat.contains("[chat] === Path: 'Walker' (2 waypoints, loop=false) ==="), chat.toString());
        assertTrue(chat.contains("[chat]  #2 [8,64,8]"), chat.toString());
        assertTrue(chat.contains("[chat] [ANPC] NPC not found: Ghost"), chat.toString());
        NpcEntity walker = p.clientNpc("Walker");
        p.play("wait 10");
        // Moving along x while z stays near 0 shows it goes to waypoint 1 rather than straight to
        // waypoint 2.
        assertTrue(walker.method_23317() > 2 && walker.method_23321() < 1, "heads for waypoint 1 first: " + walker.method_19538());
        p.play("wait 100");
        // With loop=false it stays at waypoint 2 rather than going back to waypoint 1.
        assertTrue(walker.method_5649(8, 64, 8) < 2.25, "ends at the last waypoint: " + walker.method_19538());

        p.play("/anpc path clear Walker", "/anpc tp Walker 0 64 0", "wait 20");
        assertTrue(p.npc("Walker").getData().getPathWaypoints().isEmpty());
        // tp 0 puts it at 0.5. Still there after 20 ticks means the cleared path stopped the walk.
        assertEquals(0.5, walker.method_23317(), 0.01, "no more walking");
    }

    @Test
    void rightClickRunsTheInteractCommandsWithVariables() {
        p = new NpcPlay(dir);
        // The first command is stored with its {…} variables unfilled. "robot" is no valid type,
        // and index 4 is past the single command.
        List<String> chat = p.play("join", "/anpc spawn Greeter 2 64 2",
            "/anpc interact add Greeter player hudbroadcast 5 Hi {player_name} from {npc_name} at {npc_x}",
            "/anpc interact add Greeter robot say hi", "/anpc interact remove Greeter 4", "/anpc interact list Greeter");
        assertTrue(chat.contains("[chat] [ANPC] Invalid type 'robot'. Use player or console."), chat.toString());
        assertTrue(chat.contains("[chat] [ANPC] Index out of range for 'Greeter'"), chat.toString());
        assertTrue(chat.contains("[chat]  #1 [PLAYER] hudbroadcast 5 Hi {player_name} from {npc_name} at {npc_x}"), chat.toString());

        chat = p.play("use Greeter", "wait 2");
        // A PLAYER command answers in the player's chat.
        assertTrue(chat.contains("[chat] Broadcast envoyé !"), "run as the player: " + chat);
        String shown = BossBarDataStore.getInstance().getTextByColor(class_1259.class_1260.field_5784);
        // The variables are filled at use time: player Dev, NPC Greeter, block x 2 rather than
        // 2.5.
        assertTrue(shown.endsWith("Hi Dev from Greeter at 2"), shown);
        // Being used puts the NPC in TALKING.
        assertEquals(NpcState.TALKING, p.npc("Greeter").getCurrentState());

        // A CONSOLE command answers on the server output. Here @p resolves to Dev and {npc_uuid}
        // to the NPC's id.
        chat = p.play("/anpc interact clear Greeter", "/anpc interact add Greeter console hudbroadcast 3 Bye @p {npc_uuid}",
            "use Greeter", "wait 2");
        assertTrue(chat.contains("[server] Broadcast envoyé !"), "run as the console: " + chat);
        assertTrue(BossBarDataStore.getInstance().getTextByColor(class_1259.class_1260.field_5784)
            .endsWith("Bye Dev " + p.npc("Greeter").getId()));
    }

    @Test
    void scanMakesAnNpcNamedAfterTheNearestMob() {
        p = new NpcPlay(dir);
        // The first scan runs before any mob exists. The zone then gets 30 ticks, past its delay
        // of 20, to spawn one.
        List<String> chat = p.play("join", "/anpc scan 8", "/anpc zone create z1 5 63 5 9 66 9",
            "/anpc zone variant add z1 Goblin 0.5 0.3 20 16", "/anpc zone set z1 delay 20", "wait 30", "/anpc scan 32");
        assertTrue(chat.contains("[chat] [ANPC] No mobs found within 8 blocks"), chat.toString());
        HostileMobEntity mob = null;
        for (var e : p.game.getClient().field_1687.method_18112()) if (e instanceof HostileMobEntity h) mob = h;
        assertNotNull(mob, "the zone spawned its mob");
        String type = mob.method_5864().method_5897().getString();
        // The NPC takes the mob type's display name and the player model.
        assertTrue(chat.contains("[chat] [ANPC] Scanned '" + type + "' → NPC spawned with model player"), chat.toString());
        assertEquals(1, NpcManager.getInstance().getAllNpcs().size());
        assertNotNull(p.clientNpc(type));
        // Scanning copies the mob and does not remove it.
        assertFalse(mob.method_31481(), "the mob is left in place");
    }
}
