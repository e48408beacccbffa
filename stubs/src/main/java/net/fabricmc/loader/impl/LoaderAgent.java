// Stand-in for Fabric Loader's start, as a Java agent: it registers the mods' mixin configs with
// the real Mixin library before any game class loads, then runs every class the application
// loads through Mixin's transformer.
package net.fabricmc.loader.impl;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class LoaderAgent {
    private static final String[] NOT_TRANSFORMED = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/llamalad7/"};

    private LoaderAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        FabricLoader.getInstance().mixinConfigs().forEach(Mixins::addConfiguration);
        LoaderService service = (LoaderService) MixinService.getService();
        // Mixin selects and applies configs only once it has moved on from PREINIT.
        service.phases.accept(MixinEnvironment.Phase.INIT);
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.transformer();
        // Without this, MixinExtras' injectors are skipped.
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                for (String prefix : NOT_TRANSFORMED) {
                    if (name.startsWith(prefix)) return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws; a mixin that fails stops the game,
                    // as it does under Fabric.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
