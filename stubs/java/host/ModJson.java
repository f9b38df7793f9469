// Host (not a game stand-in): reads every fabric.mod.json on the class path (entrypoints and mixin configs), as Fabric Loader does.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class ModJson {
    /** One mod of a fabric.mod.json. */
    public record Mod(String id, JsonObject json) {}

    private ModJson() {}

    /** The mods of the first fabric.mod.json on the class path of the loader. */
    public static List<Mod> read(ClassLoader loader) {
        List<Mod> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources("fabric.mod.json");
            if (!urls.hasMoreElements()) throw new IllegalStateException("no fabric.mod.json on the class path");
            URL url = urls.nextElement();
            try (InputStream in = url.openStream()) {
                JsonElement root = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (root.isJsonArray()) {
                    for (JsonElement e : root.getAsJsonArray()) mods.add(mod(e.getAsJsonObject()));
                } else {
                    mods.add(mod(root.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static Mod mod(JsonObject json) {
        return new Mod(json.has("id") ? json.get("id").getAsString() : "unknown", json);
    }

    /** The class names of one entrypoint kind ("main", "client", "fabric-datagen") of a mod. */
    public static List<String> entrypoints(Mod mod, String kind) {
        List<String> out = new ArrayList<>();
        JsonObject eps = mod.json().getAsJsonObject("entrypoints");
        if (eps == null || !eps.has(kind)) return out;
        for (JsonElement e : eps.getAsJsonArray(kind)) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        }
        return out;
    }

    /** The mixin config file names of a mod (string or {"config": ...} entries). */
    public static List<String> mixinConfigs(Mod mod) {
        List<String> out = new ArrayList<>();
        if (!mod.json().has("mixins")) return out;
        for (JsonElement e : mod.json().getAsJsonArray("mixins")) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        }
        return out;
    }
}
