// Stand-in for Fabric Loader: the installed mods are the fabric.mod.json files on the class path.
// The game dir is the working directory, or the one the fabric.gameDir property names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, Mod> mods = new LinkedHashMap<>();

    private record Mod(JsonObject json) implements ModContainer, ModMetadata, Version {
        public ModMetadata getMetadata() {
            return this;
        }

        public Version getVersion() {
            return this;
        }

        public String getFriendlyString() {
            return json.get("version").getAsString();
        }

        List<String> list(JsonElement element) {
            List<String> out = new ArrayList<>();
            if (element != null) element.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
            return out;
        }
    }

    private FabricLoader() {
        try {
            // Only fabric.mod.json files on the class path count as mods here. No built-in mods
            // such as minecraft or java are added, unlike Fabric Loader, which also reads the mods
            // folder.
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    mods.put(json.get("id").getAsString(), new Mod(json));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** The mixin configs that the mods list, for the loader's start. */
    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (Mod mod : mods.values()) out.addAll(mod.list(mod.json.get("mixins")));
        return out;
    }

    /**
     * Each entry must be a plain class name created through its no-argument constructor. Fabric
     * Loader also accepts object entries with an adapter, and field or method references, which
     * this stub cannot create.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonObject entrypoints = mod.json.getAsJsonObject("entrypoints");
            for (String name : mod.list(entrypoints == null ? null : entrypoints.get(key))) {
                try {
                    out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return out;
    }
}
