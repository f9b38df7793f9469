// Host (not a game stand-in): the FabricLoader instance of the launcher; its config folder is <runDir>/config.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;

public final class HostLoader implements FabricLoader {
    public static final HostLoader INSTANCE = new HostLoader();

    private volatile Path runDir = Path.of("run");

    private HostLoader() {}

    void setRunDir(Path runDir) {
        this.runDir = runDir;
    }

    @Override
    public Path getGameDir() {
        return runDir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = runDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
