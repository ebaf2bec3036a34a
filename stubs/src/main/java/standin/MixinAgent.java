// Stand-in for Fabric Loader's mixin bootstrap: a java agent that reads the "mixins" of every
// fabric.mod.json on the classpath, boots the real Mixin library and passes app classes through it.
package standin;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "com/google/", "org/objectweb/", "org/spongepowered/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        Enumeration<URL> mods = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonElement mixins = JsonParser.parseReader(in).getAsJsonObject().get("mixins");
                if (mixins == null) continue;
                for (JsonElement e : mixins.getAsJsonArray()) {
                    if (!e.isJsonObject()) { configs.add(e.getAsString()); continue; }
                    JsonObject o = e.getAsJsonObject(); // like Fabric on a client: skip "server" configs
                    if (!o.has("environment") || !"server".equals(o.get("environment").getAsString()))
                        configs.add(o.get("config").getAsString());
                }
            }
        }
        MixinBootstrap.init();
        for (String config : configs) Mixins.addConfiguration(config);
        // The side is always set to CLIENT, where Fabric Loader sets it from the environment the
        // game runs in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();

        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) { // the JVM would swallow it silently
                    System.err.println("[stand-in mixin] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
