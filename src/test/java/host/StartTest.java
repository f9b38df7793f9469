package host;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 3, the start: quit stops the game and the mods save; the data generators. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void quitStopsTheServerAndTheModsSave() throws Exception {
        Launcher game = new Launcher(dir);
        game.start(true);
        // The finally stops the game even when an assertion in the block fails, so no server
        // outlives the test.
        try {
            game.script(List.of("join", "/anpc spawn Garde", "wait 2"));
            assertTrue(game.output().stream().anyMatch(l -> l.contains("Spawned NPC")), String.join("\n", game.output()));
            // The file is absent until quit, so finding it afterwards shows that the save happens
            // on stop.
            assertFalse(Files.exists(dir.resolve("world/arceusnpcs_data.dat")), "nothing saved before quit");
            game.script(List.of("quit"));
        } finally {
            game.stop();
        }
        assertTrue(game.isStopped());
        assertTrue(game.output().contains("[host] server stopped"));
        // SERVER_STOPPING: ArceusNPCS saves its NPCs in the world folder
        byte[] data = new GZIPInputStream(Files.newInputStream(dir.resolve("world/arceusnpcs_data.dat"))).readAllBytes();
        // ISO-8859-1 maps every byte to one char, so the binary data decodes without loss and an
        // ASCII name shows up as is.
        assertTrue(new String(data, StandardCharsets.ISO_8859_1).contains("Garde"));
    }

    @Test
    void datagenRunsTheThreeGenerators() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        // The finally puts System.out back even if datagen throws, so later output is not captured
        // into buf.
        try {
            Launcher.datagen(dir);
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        for (String generator : List.of("fr.dranetro.arceusui.client.ArceusuiDataGenerator",
                "fr.dranetro.hud.client.ArceusHUDDataGenerator", "fr.dranetro.npcs.client.ArceusNPCSDataGenerator"))
            assertTrue(printed.contains("[host] datagen entrypoint " + generator), printed);
        // With limit -1, trailing empty parts are kept, so the part count minus one is the number
        // of occurrences, e.g. three occurrences give four parts even when the text ends with the
        // last one.
        assertEquals(3, printed.split("datagen pack for ", -1).length - 1, printed);
        assertTrue(Files.isDirectory(dir.resolve("generated")));
        assertFalse(Files.exists(dir.resolve("world")), "datagen starts no game");
    }
}
