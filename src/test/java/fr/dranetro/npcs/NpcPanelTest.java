package fr.dranetro.npcs;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.gui.NpcInteractCmdsScreen;
import fr.dranetro.npcs.client.gui.StaffPanelScreen;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.npc.InteractCommand;
import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcState;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: the staff panel's buttons change the NPC on the server, and the panel comes back refreshed. */
class NpcPanelTest {
    // Scaled GUI coordinates (640x360) of the panel's widgets; the list is sorted by name: Alice, Bob(by), Carl
    static final String BOB = "click 120 150", ALICE = "click 120 100", NAME_BOX = "click 200 53", SPAWN = "click 238 53";
    /**
     * These points follow the panel's layout at 640x360, so moving a widget breaks the clicks that
     * target it.
     */
    static final String RENAME_BOX = "click 335 118", RENAME = "click 369 118", SKIN_BOX = "click 335 136", SKIN = "click 363 136";
    static final String TP_TO = "click 247 173", TP_HERE = "click 306 173", STATE = "click 379 173", WANDER = "click 340 193";
    static final String AI = "click 400 193", NAME_TAG = "click 449 193", WALK = "click 306 213", W_PLUS = "click 300 237";
    static final String H_MINUS = "click 332 237", ROT_45 = "click 382 259", REMOVE = "click 508 259", CMDS = "click 417 259";
    static final String ADD_WP = "click 208 74", BS = "key backspace";
    // Interact commands screen
    static final String TYPE = "click 145 309", CMD_BOX = "click 320 309", ADD = "click 500 309", ROW1_X = "click 510 56";
    static final String CLEAR_ALL = "click 151 332", BACK = "click 497 332"; // middles

    @TempDir
    Path dir;
    NpcPlay p;

    @AfterEach
    void stop() {
        if (p != null) p.stop();
    }

    /** Plays the lines, lets the answer arrive, and checks a new panel is open (the refresh). */
    void panelAfter(String... lines) {
        // The screen before the lines is kept so that assertNotSame proves a new panel opened, not
        // the old one left showing.
        Object before = p.game.screen();
        p.play(lines);
        p.play("wait 1");
        assertInstanceOf(StaffPanelScreen.class, p.game.screen());
        assertNotSame(before, p.game.screen(), "the panel came back refreshed");
    }

    @Test
    void panelButtonsChangeTheNpcAndThePanelComesBack() {
        p = new NpcPlay(dir);
        p.play("join", "/anpc spawn Bob 3 64 3", "/anpc spawn Alice 6 64 6", "/anpc panel", "wait 1");
        assertInstanceOf(StaffPanelScreen.class, p.game.screen());

        // The backspaces clear what the name box already holds before "Carl" is typed.
        panelAfter(NAME_BOX, BS, BS, BS, "type Carl", SPAWN);
        assertNotNull(p.npc("Carl"), "spawned from the panel");
        // The rename box starts with the current name, so typing "by" gives Bobby.
        panelAfter(BOB, RENAME_BOX, "type by", RENAME);
        NpcData bob = p.npc("Bobby").getData();
        NpcEntity e = p.clientNpc("Bobby");
        // The skin box is emptied first. A plain name is stored as "player:notch".
        panelAfter(BOB, SKIN_BOX, BS, BS, BS, BS, BS, BS, BS, "type notch", SKIN);
        assertEquals("player:notch", e.getSkinId());
        panelAfter(BOB, STATE);
        assertEquals(NpcState.TALKING, e.getNpcState());
        panelAfter(BOB, WANDER);
        assertTrue(bob.canWander() && e.canWander());
        panelAfter(BOB, AI);
        assertFalse(bob.isAiEnabled() || e.isAiEnabled());
        panelAfter(BOB, NAME_TAG);
        assertFalse(bob.isNameVisible() || e.isNameVisible());
        panelAfter(BOB, WALK);
        assertEquals("walk", e.getCurrentAnimation());
        // Width is checked on the entity and height on the data, so both copies must change.
        panelAfter(BOB, W_PLUS);
        panelAfter(BOB, H_MINUS);
        assertEquals(0.7f, e.getHitboxWidth(), 1e-4);
        assertEquals(1.7f, bob.getHitboxHeight(), 1e-4);
        panelAfter(BOB, ROT_45);
        assertEquals(45f, e.getModelRotation(), 1e-4);
        // TP_HERE uses the player's exact position, 20.0, unlike /anpc tp, which centres on the
        // block.
        panelAfter("move 20 64 20", BOB, TP_HERE);
        assertEquals(20.0, e.method_23317(), 1e-9);
        panelAfter("move 0 64 0", BOB, TP_TO);
        assertEquals(20.0, p.game.player().method_23321(), 1e-9);
        // The waypoint is the player's position at the click.
        panelAfter("move 1 64 2", BOB, ADD_WP);
        assertArrayEquals(new double[] {1, 64, 2}, bob.getPathWaypoints().get(0));

        p.play(BOB, CMDS, "wait 1");
        assertInstanceOf(NpcInteractCmdsScreen.class, p.game.screen());
        // TYPE switches the second command to CONSOLE, so the first keeps the default PLAYER type.
        p.play(CMD_BOX, "type say hi {player_name}", ADD, "wait 1", TYPE, CMD_BOX, "type say bye", ADD, "wait 1");
        assertEquals(2, bob.getInteractCommands().size());
        assertEquals(InteractCommand.Type.CONSOLE, bob.getInteractCommands().get(1).getType());
        // Removing row 1 shifts "say bye" to index 0.
        p.play(ROW1_X, "wait 1");
        assertEquals("say bye", bob.getInteractCommands().get(0).getCommand());
        p.play(CLEAR_ALL, "wait 1");
        assertTrue(bob.getInteractCommands().isEmpty());
        p.play(BACK, "wait 1");
        assertInstanceOf(StaffPanelScreen.class, p.game.screen());

        // TP_TO is clicked after REMOVE and targets an NPC that no longer exists.
        panelAfter(ALICE, REMOVE, TP_TO);
        assertFalse(p.game.output().stream().anyMatch(l -> l.startsWith("[host] error")), "a click after Remove does not throw");
        assertNull(p.npc("Alice"));
        assertNull(p.clientNpc("Alice"));

        // The server re-checks permission on each button, so an already open panel cannot be used
        // without it.
        p.game.player().setPermissionLevel(0); // no longer staff, the panel still open: its buttons change nothing
        p.play(NAME_BOX, BS, BS, BS, "type Eve", SPAWN, "wait 1");
        assertNull(p.npc("Eve"));
    }
}
