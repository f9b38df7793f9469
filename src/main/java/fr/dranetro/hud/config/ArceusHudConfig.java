/*
 * Holds the HUD settings kept as pretty-printed JSON in arceushud.json inside the given directory,
 * mainly a list of HudEntry records keyed by id. load reads that file and at once writes it back
 * through save, so fields missing from the file appear with their initializer values. When the
 * file is absent or holds no JSON, load creates and saves a config with one default entry instead.
 * setHud, removeHud and clearHuds change only the in-memory list, so a caller must call save to
 * persist them.
 */
package fr.dranetro.hud.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ArceusHudConfig {

    private static final Gson GSON =
            new GsonBuilder()
                    .disableHtmlEscaping()
                    .setPrettyPrinting()
                    .create();

    public List<HudEntry> HUDS = new ArrayList<>();

    public String BROADCAST_PREFIX = "&c[Annonce] &f";

    public int refreshInterval = 20;

    public enum HudColor {
        BLACK, BLUE, GREEN, RED, YELLOW
    }

    public static class HudEntry {
        public String id;
        public String background;
        public String position;
        public String text;
        public int row = 0;

        public HudEntry() {
        }

        public HudEntry(String id, String background, String position, String text, int row) {
            this.id = id;
            this.background = background;
            this.position = position;
            this.text = text;
            this.row = row;
        }
    }

    /**
     * Upsert by id: a matching entry keeps its list position and has all fields replaced,
     * otherwise a new entry is appended at the end. An entry whose id is null makes equals throw a
     * NullPointerException.
     */
    public void setHud(String id, String background, String position, String text, int row) {
        for (HudEntry entry : HUDS) {
            if (entry.id.equals(id)) {
                entry.background = background;
                entry.position = position;
                entry.text = text;
                entry.row = row;
                return;
            }
        }
        HUDS.add(new HudEntry(id, background, position, text, row));
    }

    public boolean removeHud(String id) {
        // Returns true if at least one entry with this id was removed.
        return HUDS.removeIf(entry -> entry.id.equals(id));
    }

    public void clearHuds() {
        HUDS.clear();
    }

    public static ArceusHudConfig load(Path configDir) {
        Path configFile = configDir.resolve("arceushud.json");

        if (Files.exists(configFile)) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                ArceusHudConfig config = GSON.fromJson(reader, ArceusHudConfig.class);
                if (config != null) {
                    config.save(configDir);
                    return config;
                }
            } catch (IOException e) {
                // Un fichier illisible ne doit pas être écrasé par la config par défaut
                throw new UncheckedIOException(e);
            }
        }

        ArceusHudConfig config = new ArceusHudConfig();

        config.HUDS.add(new HudEntry(
                "default",
                "BLUE",
                "TOP_CENTER",
                "&bArceus Academy",
                0
        ));

        config.save(configDir);
        return config;
    }

    public void save(Path configDir) {
        Path configFile = configDir.resolve("arceushud.json");
        try {
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(configFile)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // Write errors are only printed, so load still returns its config when the directory
            // cannot be written.
            e.printStackTrace();
        }
    }
}
