// Stand-in for Minecraft's GameOptions: the view distance and every key binding, with the
// bindings kept in options.txt in the game dir.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    public class_304[] field_1839;
    /**
     * The view distance starts at 2 and is neither read from nor written to options.txt, whereas
     * Minecraft's GameOptions saves and loads it there.
     */
    private final class_7172<Integer> viewDistance = new class_7172<>(2);
    private final Path file;

    public class_315(Path gameDir) {
        file = gameDir.resolve("options.txt");
        List<class_304> keys = new ArrayList<>(List.of(
                new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory"),
                new class_304("key.drop", class_3675.class_307.field_1668, 81, "key.categories.inventory")));
        keys.addAll(KeyBindingHelper.REGISTERED);
        field_1839 = keys.toArray(new class_304[0]);
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    for (class_304 key : field_1839) {
                        if (line.startsWith("key_" + key.id + ":")) {
                            key.method_1422(class_3675.fromTranslationKey(line.substring(key.id.length() + 5)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_304.method_1426();
    }

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /**
     * Only key binding lines are written and the file is replaced, so any other line in it is
     * lost; Minecraft's GameOptions writes every option.
     */
    public void method_1640() {
        StringBuilder out = new StringBuilder();
        for (class_304 key : field_1839) {
            out.append("key_").append(key.id).append(':').append(key.method_1428()).append('\n');
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
