// Host (not a game stand-in): the Java agent (Premain-Class) that applies the mods' mixins before any target class
// loads, as Fabric Loader does: MixinBootstrap.init(), the configs named in fabric.mod.json, phase DEFAULT, and a
// ClassFileTransformer handing each loaded class to sponge-mixin's IMixinTransformer.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] EXCLUDED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "host/",
        "com/google/", "org/slf4j/", "io/netty/", "org/lwjgl/", "org/joml/", "org/junit/", "org/opentest4j/",
        "org/apiguardian/", "org/apache/", "org/intellij/", "org/jetbrains/", "kotlin/", "org/codehaus/",
    };

    private static volatile boolean installed;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (ModJson.Mod mod : ModJson.read(ClassLoader.getSystemClassLoader())) {
            for (String config : ModJson.mixinConfigs(mod)) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = HostMixinService.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || excluded(className)) return null;
                String name = className.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[host] mixin transformation failed for " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
        installed = true;
    }

    /** True when the agent ran (the launcher warns otherwise: the mixins would not apply). */
    public static boolean installed() {
        return installed;
    }

    private static boolean excluded(String className) {
        for (String prefix : EXCLUDED) {
            if (className.startsWith(prefix)) return true;
        }
        return false;
    }
}
