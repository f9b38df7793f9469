package fr.dranetro.hud;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.hud.client.hud.ClientHudManager;
import fr.dranetro.hud.client.hud.elements.CustomHud;
import fr.dranetro.hud.config.ArceusHudConfig;

import host.Launcher;
import java.awt.image.BufferedImage;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import net.minecraft.class_1259;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ArceusHUD jobs through the start: console lines in, chat lines, config file and screen pictures out. */
class HudJobsTest {

    // Screen areas in framebuffer pixels (1280x720, GUI scale 2)
    static final int[] TOP_CENTER = {400, 0, 880, 60}, TOP_RIGHT = {960, 0, 1280, 60}, BROADCAST = {300, 60, 980, 150};
    /**
     * Colours are matched exactly on RGB with alpha masked off, so blended edge pixels are never
     * counted.
     */
    static final int AQUA = 0x55FFFF, GREEN = 0x55FF55, YELLOW = 0xFFFF55, RED_TEXT = 0xFF5555;
    static final int BLUE_BG = 0x4064C3, RED_BG = 0x915172, YELLOW_BG = 0x989C6C;
    static final int INFO_ICON = 0x50A0FF, TASK_ICON = 0xF0D23C, VANILLA_GREEN_BAR = 0x1DEC00;

    @TempDir
    Path dir;
    Launcher game;

    /** Starts the game in dir with a fresh config (console /hudreload reads dir/config), then plays the lines. */
    void play(String... lines) {
        game = new Launcher(dir);
        game.start(true);
        // /hudreload runs before join so the HUDs the player receives come from this test's
        // dir/config.
        game.script(List.of("/hudreload", "join"));
        more(lines);
    }

    @AfterEach
    void stop() {
        if (game != null) game.stop();
        // CONFIG is static and outlives this test, so the next test would otherwise start with
        // this one's HUDs.
        ArceusHUD.CONFIG = ArceusHudConfig.load(dir.resolve("default")); // the mods live once per JVM: leave the default
    }

    void more(String... lines) {
        game.script(List.of(lines));
    }

    int count(String shot, int rgb, int[] area) throws Exception {
        // Each call takes a new shot, even when the file name repeats, so several counts of
        // "a.png" each see the current screen.
        more("shot " + shot);
        return count(ImageIO.read(dir.resolve(shot).toFile()), rgb, area);
    }

    static int count(BufferedImage img, int rgb, int[] area) {
        int n = 0;
        for (int y = area[1]; y < area[3]; y++)
            for (int x = area[0]; x < area[2]; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    /** The announcement fades in over 300 ms of wall time from the first frame that shows it. */
    void fadeIn() throws Exception {
        more("shot fade.png");
        // 50 ms past the 300 ms fade. Taking the shot first ensures a frame has shown the
        // announcement and started the fade.
        Thread.sleep(350);
    }

    String config() throws Exception {
        return Files.readString(dir.resolve("config/arceushud.json"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, CustomHud> clientHuds() throws Exception {
        // Reads a private field by name, so renaming customHuds breaks every test that uses this.
        Field f = ClientHudManager.class.getDeclaredField("customHuds");
        f.setAccessible(true);
        return (Map<String, CustomHud>) f.get(ClientHudManager.getInstance());
    }

    @Test
    void firstStartWritesDefaultConfigAndDrawsItAtTopCentre() throws Exception {
        // a fresh JVM, as a user starts the game
        List<String> cmd = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java")));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent") || a.startsWith("-D")).forEach(cmd::add);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "host.Launcher", dir.toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        // The script ends with quit and stdin is closed, so the child exits before the 60 s limit.
        p.getOutputStream().write("join\nwait 2\nshot first.png\nquit\n".getBytes());
        p.getOutputStream().close();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));

        assertTrue(config().contains("\"text\": \"&bArceus Academy\""), config());
        BufferedImage img = ImageIO.read(dir.resolve("first.png").toFile());
        assertTrue(count(img, AQUA, TOP_CENTER) > 50, "aqua 'Arceus Academy' at top centre");
        // Text is thin and the background fills the box, hence thresholds of 50 and 1000 pixels.
        assertTrue(count(img, BLUE_BG, TOP_CENTER) > 1000, "on blue");
    }

    @Test
    void setHudSavesAndShowsItAndAnUnknownBackgroundFallsBackToBlue() throws Exception {
        play("/sethud score WEIRD TOP_RIGHT 0 &aScore", "/sethud default RED TOP_CENTER 0 &eChanged",
                "/sethud next RED TOP_RIGHT 1 &eRow 1", "wait 2");
        assertTrue(game.output().stream().anyMatch(l -> l.startsWith("[chat] §aHUD 'score' sauvegardé")));
        assertTrue(config().contains("\"background\": \"WEIRD\""), config());
        assertTrue(config().contains("\"text\": \"&aScore\""), config());
        // Row 1 is looked for from y 60 down, just below TOP_RIGHT's 0 to 60 band used for row 0.
        assertTrue(count("a.png", YELLOW, new int[] {960, 60, 1280, 100}) > 20, "row 1 below row 0 at top right");
        assertTrue(count("a.png", GREEN, TOP_RIGHT) > 20);
        assertTrue(count("a.png", BLUE_BG, TOP_RIGHT) > 1000);
        // changed background and colour of an existing HUD are drawn at once
        assertTrue(count("a.png", YELLOW, TOP_CENTER) > 20);
        assertTrue(count("a.png", RED_BG, TOP_CENTER) > 1000);
        // No aqua at all means the default's old text is gone, not merely drawn over.
        assertEquals(0, count("a.png", AQUA, TOP_CENTER));
    }

    @Test
    void removeAndClearTakeHudsOffScreenAndFileAndReloadResends() throws Exception {
        play("/sethud a BLUE TOP_RIGHT 0 &aA", "/removehud a", "wait 2");
        assertEquals(0, count("r.png", GREEN, TOP_RIGHT));
        assertFalse(config().contains("\"id\": \"a\""), config());
        assertTrue(count("r.png", AQUA, TOP_CENTER) > 20);

        more("/clearhud", "wait 2");
        assertEquals(0, count("c.png", AQUA, TOP_CENTER));
        assertFalse(config().contains("\"id\""), config());

        // The replace only takes effect if /clearhud left exactly "\"HUDS\": []" in the file.
        // Otherwise the file is unchanged and the check below fails.
        Files.writeString(dir.resolve("config/arceushud.json"), config().replace("\"HUDS\": []",
                "\"HUDS\": [{\"id\": \"x\", \"background\": \"GREEN\", \"position\": \"TOP_CENTER\", \"text\": \"&eEdited\", \"row\": 0}]"));
        more("/hudreload", "wait 2");
        assertTrue(count("e.png", YELLOW, TOP_CENTER) > 20);
        // The edited & code comes back as §, as the client stores it.
        assertEquals("§eEdited", clientHuds().get("x").getText());
    }

    @Test
    void broadcastShowsRedAnnouncementWithPrefixForItsSeconds() throws Exception {
        play("/hudbroadcast 2 Bonjour &atous", "wait 2");
        assertTrue(game.output().contains("[chat] §aBroadcast envoyé !"));
        assertEquals("§c[Annonce] §fBonjour §atous", BossBarDataStore.getInstance().getTextByColor(class_1259.class_1260.field_5784));
        fadeIn();
        assertTrue(count("b1.png", RED_TEXT, BROADCAST) > 50);
        // After "wait 2" and "wait 30" the 2 s announcement must still be up. Ten more puts it
        // past its end.
        more("wait 30");
        assertTrue(count("b2.png", RED_TEXT, BROADCAST) > 50, "still shown before 2 s");
        more("wait 10");
        assertEquals(0, count("b3.png", RED_TEXT, BROADCAST), "gone after 2 s");
        assertFalse(BossBarDataStore.getInstance().hasBarWithColor(class_1259.class_1260.field_5784));
    }

    @Test
    void placeholdersAreResolvedForThePlayerAndRefreshed() throws Exception {
        play("/sethud pos BLACK TOP_RIGHT 0 %player:name% X=%player:pos_x% %server:online% %foo:bar%", "wait 2");
        // %player:pos_x% has two decimals, and a placeholder that cannot be resolved stays as
        // written.
        assertEquals("Dev X=0.50 1 %foo:bar%", clientHuds().get("pos").getText());
        more("move 10 64 0", "wait 20");
        assertEquals("Dev X=10.00 1 %foo:bar%", clientHuds().get("pos").getText());
        // The file keeps the raw placeholders. Only the text sent to the client is resolved.
        assertTrue(config().contains("%player:name% X=%player:pos_x%"), config());
    }

    @Test
    void blueAndYellowBossBarsShowAsInfoAndTaskHudsAndVanillaBarsAreNotDrawn() throws Exception {
        play("/bossbar add info blue Serveur   Lobby", "/bossbar add task yellow Trouver le PNJ",
                "/bossbar add other green Vanilla", "wait 2");
        assertTrue(game.output().contains("[chat] Created custom bossbar [Trouver le PNJ]"));
        int[] top = {0, 0, 1280, 60};
        assertTrue(count("s.png", INFO_ICON, top) > 50, "info icon");
        assertTrue(count("s.png", TASK_ICON, top) > 50, "task icon");
        assertTrue(count("s.png", YELLOW_BG, top) > 1000, "task background");
        // The whole screen is searched, since a vanilla bar could be drawn anywhere.
        assertEquals(0, count("s.png", VANILLA_GREEN_BAR, new int[] {0, 0, 1280, 720}));
        more("/bossbar remove task", "wait 2");
        assertEquals(0, count("s2.png", TASK_ICON, top));
    }

    @Test
    void disconnectClearsTheClientAndTheServerForgetsThePlayer() throws Exception {
        play("/hudbroadcast 100 Avant", "wait 2", "leave");
        // After leave, both client stores must be empty. Leftovers would show in the next session.
        assertTrue(clientHuds().isEmpty(), clientHuds().toString());
        assertTrue(BossBarDataStore.getInstance().getAllBars().isEmpty(), BossBarDataStore.getInstance().getAllBars().toString());
        // a new session gets a new announcement, not the forgotten one
        more("join", "/hudbroadcast 100 Après", "wait 2");
        assertEquals("§c[Annonce] §fAprès", BossBarDataStore.getInstance().getTextByColor(class_1259.class_1260.field_5784));
        fadeIn();
        assertTrue(count("d.png", RED_TEXT, BROADCAST) > 50);
    }
}
