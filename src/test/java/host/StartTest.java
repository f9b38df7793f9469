package host;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPInputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 3, the start: what a user sees and does from the first screen to quit, and the data generators. */
class StartTest {
    static final String UI = "fr.dranetro.arceusui.client.screen.";
    static final int LOGO = 0xC8AA3C, BUTTON = 0x464650, HUD_BLUE = 0x4064C3, GOLD = 0xDAA520, GREEN = 0x55FF55;

    @TempDir
    Path dir;

    static int count(BufferedImage img, int rgb, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    BufferedImage shot(String name) throws Exception {
        return ImageIO.read(dir.resolve(name).toFile());
    }

    @Test
    void startShowsTheCustomMainMenuAndRejoindreJoinsAndRunsTheJoinHandlers() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Launcher game;
        try {
            game = Launcher.run(dir, List.of("shot start.png", "click 100 190", "wait 3", "shot joined.png"));
        } finally {
            System.setErr(err);
        }
        List<String> out = game.output();
        assertTrue(out.contains("[host] client started, screen: " + UI + "CustomMainMenuScreen"), String.join("\n", out));
        BufferedImage start = shot("start.png");
        assertTrue(count(start, LOGO, 40, 20, 420, 270) > 50_000, "logo top left");
        assertTrue(count(start, BUTTON, 40, 356, 426, 556) > 30_000, "three main buttons");

        assertTrue(out.contains("[host] Dev joined the game"));
        assertTrue(out.contains("[host] click 100 190, screen: none"), "REJOINDRE closes the menu");
        // ArceusHUD's JOIN handler sends the default HUD; ArceusNPCS's sends the model manifest
        assertTrue(count(shot("joined.png"), HUD_BLUE, 400, 0, 880, 60) > 1000, "default HUD at top centre");
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("[ANPC Sync] Manifest received: 0 models"));
    }

    @Test
    void escapeInGameOpensTheCustomGameMenu() throws Exception {
        Launcher game = Launcher.run(dir, List.of("join", "key escape", "shot menu.png"));
        assertTrue(game.output().contains("[host] key escape, screen: " + UI + "CustomGameMenuScreen"));
        BufferedImage menu = shot("menu.png");
        assertTrue(count(menu, GOLD, 320, 210, 960, 630) > 100, "gold panel corners");
        assertTrue(count(menu, GREEN, 350, 560, 590, 590) > 20, "'Bienvenue Dev' with the name in green");
    }

    @Test
    void quitStopsTheServerAndTheModsSave() throws Exception {
        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join", "/anpc spawn Garde", "wait 2"));
            assertTrue(game.output().stream().anyMatch(l -> l.contains("Spawned NPC")), String.join("\n", game.output()));
            assertFalse(Files.exists(dir.resolve("world/arceusnpcs_data.dat")), "nothing saved before quit");
            game.script(List.of("quit"));
        } finally {
            game.stop();
        }
        assertTrue(game.isStopped());
        assertTrue(game.output().contains("[host] server stopped"));
        // SERVER_STOPPING: ArceusNPCS saves its NPCs in the world folder
        byte[] data = new GZIPInputStream(Files.newInputStream(dir.resolve("world/arceusnpcs_data.dat"))).readAllBytes();
        assertTrue(new String(data, StandardCharsets.ISO_8859_1).contains("Garde"));
    }

    @Test
    void datagenRunsTheThreeGenerators() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            Launcher.datagen(dir);
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        for (String generator : List.of("fr.dranetro.arceusui.client.ArceusuiDataGenerator",
                "fr.dranetro.hud.client.ArceusHUDDataGenerator", "fr.dranetro.npcs.client.ArceusNPCSDataGenerator"))
            assertTrue(printed.contains("[host] datagen entrypoint " + generator), printed);
        assertEquals(3, printed.split("datagen pack for ", -1).length - 1, printed);
        assertTrue(Files.isDirectory(dir.resolve("generated")));
        assertFalse(Files.exists(dir.resolve("world")), "datagen starts no game");
    }
}
