package fr.dranetro.arceusui;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import fr.dranetro.arceusui.client.screen.CustomGameMenuScreen;
import fr.dranetro.arceusui.client.screen.CustomMainMenuScreen;
import host.Launcher;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_526;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 5, ArceusUI: the custom main menu and game menu, through the start (clicks at GUI scale 2). */
class MenusTest {
    // main menu buttons
    static final String REJOINDRE = "click 100 190", SOLO = "click 100 228", OPTIONS = "click 100 264";
    /**
     * The coordinates are positions at GUI scale 2 on the 1280x720 shots, where the screen is 1280
     * / 2 = 640 wide (asserted below), so moving any button means updating its click here.
     */
    static final String TIKTOK = "click 72 319", SHOP = "click 116 319", DISCORD = "click 160 319";
    // game menu buttons
    static final String RETOUR = "click 383 161", G_OPTIONS = "click 383 186", COMMUNITY = "click 383 211", QUITTER = "click 383 236";
    static final String G_DISCORD = "click 353 289", G_SHOP = "click 383 289", G_TIKTOK = "click 413 289";

    @TempDir
    Path dir;
    Launcher game;

    /**
     * Starts the game on first use so a test can open with play(); tests that must act before the
     * first frame call start() themselves.
     */
    void play(String... lines) {
        if (game == null) start();
        game.script(List.of(lines));
    }

    void start() {
        game = new Launcher(dir);
        game.start(true);
    }

    @AfterEach
    void stop() {
        // game is still null when a test fails before anything started it.
        if (game != null) game.stop();
    }

    /** Another player, "Alex", online on the local server. */
    void alexJoinsTheServer() {
        MinecraftServer server = game.getServer();
        // A random UUID makes every call add a distinct player, even under the same name.
        GameProfile alex = new GameProfile(java.util.UUID.randomUUID(), "Alex");
        server.method_3760().add(new class_3222(server, server.method_30002(), alex, class_8791.method_53821()));
    }

    List<String> urls() {
        // 17 is the length of the "[host] open url: " prefix, so the two must change together.
        return game.output().stream().filter(l -> l.startsWith("[host] open url: ")).map(l -> l.substring(17)).toList();
    }

    /** Pure white pixels (glyph cores of white text) in an area, relative to the first one's row/column. */
    static Set<Long> white(BufferedImage img, int x0, int y0, int x1, int y1) {
        // Pass 0 finds the top-left corner of the white pixels' bounding box, and pass 1 stores
        // each pixel relative to it, so the same text drawn anywhere gives the same set.
        Set<Long> pts = new HashSet<>();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        for (int pass = 0; pass < 2; pass++)
            for (int y = y0; y < y1; y++)
                for (int x = x0; x < x1; x++)
                    if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) {
                        if (pass == 0) { minX = Math.min(minX, x); minY = Math.min(minY, y); }
                        else pts.add((long) (y - minY) << 32 | (x - minX));
                    }
        return pts;
    }

    /** Pure white pixels of "Il y a actuellement N joueurs." drawn white at 1.5x, as the main menu draws it. */
    static Set<Long> label(class_310 client, int n) {
        // The reference image has the shots' size, so the scaled text fits. The 100, 100 offset
        // drops out in white().
        BufferedImage ref = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB);
        class_332 ctx = new class_332(client, ref);
        // An opaque black fill makes the text's own white pixels the only ones that pass the
        // 0xFFFFFF test.
        ctx.clear(0xFF000000);
        ctx.method_51448().method_46416(100, 100, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1);
        ctx.method_51439(client.field_1772, class_2561.method_43470("Il y a actuellement " + n + " joueurs."), 0, 0, 0xFFFFFF, true);
        ctx.dispose();
        return white(ref, 0, 0, 1280, 720);
    }

    /** The N of the count label above the skin panel in a shot: the label N=0..9 whose pixels match best. */
    int countShown() throws Exception {
        play("shot count.png");
        // Only this region, above the skin panel, is compared, so other white text on the menu
        // cannot spoil the match.
        Set<Long> got = white(ImageIO.read(dir.resolve("count.png").toFile()), 700, 80, 1280, 135);
        int best = -1;
        // A digit must beat 0.8 to count, so a blank or unreadable label gives -1 rather than a
        // guess.
        double bestScore = 0.8;
        for (int n = 0; n < 10; n++) {
            Set<Long> want = label(game.getClient(), n), both = new HashSet<>(want);
            both.retainAll(got);
            // This is overlap over union: want 200, got 210 and both 190 give 190 / 220 ≈ 0.86,
            // which matches.
            double score = both.size() / (double) (want.size() + got.size() - both.size());
            if (score > bestScore) { bestScore = score; best = n; }
        }
        return best;
    }

    @Test
    void mainMenuShowsItsButtonsAndTheServersPlayerCount() throws Exception {
        start();
        alexJoinsTheServer(); // before the first frame: the menu asks the server's count then, and every 5 s
        int shown = countShown(); // the ping runs off the render thread: its answer shows a frame or so later
        // Polls for about a second plus the shot time. A stale 0 is retried, not failed.
        for (int i = 0; shown != 1 && i < 100; i++) {
            Thread.sleep(10);
            shown = countShown();
        }
        assertEquals(1, shown);
        // count.png is the last shot countShown took, the one the loop stopped on.
        BufferedImage shot = ImageIO.read(dir.resolve("count.png").toFile());
        assertEquals(0x1E2230, shot.getRGB(600, 700) & 0xFFFFFF, "background");
        assertEquals(0xC8AA3C, shot.getRGB(200, 150) & 0xFFFFFF, "logo");
        // Every child is cast to class_339. Any other kind of child would throw here.
        List<String> labels = game.screen().method_25396().stream().map(w -> ((class_339) w).method_25369().getString()).toList();
        // The three empty labels are the icon-only social buttons.
        assertEquals(List.of("REJOINDRE", "SOLO", "OPTIONS", "", "", ""), labels);
        for (int[] icon : new int[][] {{140, 640, 0x141414}, {230, 640, 0x288C3C}, {320, 640, 0x5865F2}})
            assertEquals(icon[2], shot.getRGB(icon[0], icon[1]) & 0xFFFFFF, "social icon");
    }

    @Test
    void mainMenuButtonsOpenWorldsOptionsAndLinks() {
        play(SOLO);
        assertInstanceOf(class_526.class, game.screen());
        play("key escape", OPTIONS);
        assertInstanceOf(class_429.class, game.screen());
        play("key escape", TIKTOK, SHOP, DISCORD);
        assertInstanceOf(CustomMainMenuScreen.class, game.screen());
        assertEquals(List.of("https://www.tiktok.com/@exampleserver", "https://server.example/shop",
                "https://discord.gg/exampleserver"), urls());
        assertNull(game.player(), "no button but REJOINDRE joins");
        play(REJOINDRE, "wait 3");
        assertNull(game.screen(), "REJOINDRE closes the menu");
        assertNotNull(game.player(), "and joins");
    }

    @Test
    void gameMenuButtons() throws Exception {
        play("join");
        alexJoinsTheServer();
        // The shot is taken before the clicks. Link clicks leave the menu open, as asserted below.
        play("key escape", "shot menu.png", G_DISCORD, G_SHOP, G_TIKTOK, COMMUNITY);
        BufferedImage menu = ImageIO.read(dir.resolve("menu.png").toFile());
        assertEquals(0xDAA520, menu.getRGB(331, 219) & 0xFFFFFF, "gold panel corner");
        assertEquals(0x55FF55, menu.getRGB(503, 572) & 0xFFFFFF, "'Bienvenue Dev' with the name in green");
        assertEquals(List.of("https://discord.gg/samplecommunity", "https://samplecommunity.example/shop",
                "https://www.tiktok.com/@samplecommunity"), urls());
        assertInstanceOf(CustomGameMenuScreen.class, game.screen(), "Options SampleCommunity does nothing");
        play(G_OPTIONS);
        assertInstanceOf(class_429.class, game.screen());
        play("key escape");
        assertInstanceOf(CustomGameMenuScreen.class, game.screen());
        play(RETOUR);
        assertNull(game.screen());
        assertNotNull(game.player());
        play("key escape", QUITTER);
        assertInstanceOf(CustomMainMenuScreen.class, game.screen());
        assertNull(game.player());
        assertTrue(game.output().contains("[host] Dev left the game"));
        assertEquals(1, countShown()); // Alex is still online
    }

    @Test
    void guiScaleIsTwoWhileAMenuIsOpenThenThePlayersOwnComesBack() {
        play("join");
        class_310 client = game.getClient();
        // The player's own scale is set and applied before the menu opens, so the menu's scale 2
        // is a change that can be seen.
        client.field_1690.method_42474().method_41748(3); // the player's own GUI scale
        client.method_15993();
        assertEquals(3.0, client.method_22683().method_4495());
        play("key escape");
        assertEquals(2.0, client.method_22683().method_4495());
        assertEquals(640, game.screen().field_22789);
        play(G_OPTIONS, "key escape"); // back from a sub-screen, still at 2
        assertEquals(2.0, client.method_22683().method_4495());
        assertEquals(640, game.screen().field_22789);
        play(RETOUR);
        assertNull(game.screen());
        assertEquals(3.0, client.method_22683().method_4495());
        // The stored option is still 3, so opening the menu never writes its scale into the
        // player's settings.
        assertEquals(3, client.field_1690.method_42474().method_41753());
        play("key escape", QUITTER);
        assertInstanceOf(CustomMainMenuScreen.class, game.screen());
        assertEquals(2.0, client.method_22683().method_4495());
        assertEquals(640, game.screen().field_22789);
        play(SOLO);
        assertInstanceOf(class_526.class, game.screen());
        assertEquals(3.0, client.method_22683().method_4495());
        // The screen SOLO opens uses the player's scale: 1280 / 3 = 426.67, shown as 427.
        assertEquals(427, game.screen().field_22789);
        play("key escape");
        assertEquals(2.0, client.method_22683().method_4495());
        assertEquals(640, game.screen().field_22789);
        play(OPTIONS, "key escape");
        assertEquals(2.0, client.method_22683().method_4495());
        assertEquals(640, game.screen().field_22789);
    }
}
