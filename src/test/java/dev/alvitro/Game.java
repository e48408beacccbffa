package dev.alvitro;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5321;

/** The player's part in tests: the game as the start creates it, and the start itself. */
final class Game {
    static final int B = 66, E = 69, O = 79, ESCAPE = 256;

    private Game() {}

    /** The client of this test JVM, started on a new game dir the first time. */
    static class_310 client() throws IOException {
        if (class_310.method_1551() == null) {
            System.setProperty("fabric.gameDir", Files.createTempDirectory("game").toString());
            new class_310();
        }
        return class_310.method_1551();
    }

    /** Joins, then draws a frame, which meshes the sections around the player. */
    static class_310 join(class_5321 dimension, String address) throws IOException {
        client().join(dimension, address);
        client().frame();
        return client();
    }

    static void tap(int key) throws IOException {
        client().key(key, true);
        client().key(key, false);
    }

    /** Rows y0..y1 of chunk 0, 0 as meshed, or as the world holds them. */
    static String rows(int y0, int y1, boolean shown) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 256 * (y1 - y0 + 1); i++) {
            int x = i & 15, y = y0 + (i >> 8), z = (i >> 4) & 15;
            out.append(shown ? client().field_1769.meshed(x, y, z) : client().field_1687.method_8320(new class_2338(x, y, z))).append(' ');
        }
        return out.toString();
    }

    static List<String> texts() throws IOException {
        return client().frame().texts().stream().map(class_332.Text::text).toList();
    }

    /** Clicks the button whose drawn label starts with this. */
    static void click(String label) throws IOException {
        class_332.Text text = client().frame().texts().stream().filter(t -> t.text().startsWith(label)).findFirst().orElseThrow();
        client().mouse(0, true, text.x(), text.y());
        client().mouse(0, false, 0, 0);
    }

    /** Runs the README's start in a new JVM with these stubs/mods folders installed, typing the commands. */
    static String start(Path gameDir, String commands, String... mods) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dfabric.gameDir=" + gameDir, "-cp"));
        List<String> classPath = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
        classPath.removeIf(entry -> entry.contains("stubs/mods"));
        for (String mod : mods) classPath.add(mod.contains("/") ? mod : "../stubs/mods/" + mod);
        command.add(String.join(File.pathSeparator, classPath));
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent")).toList());
        command.add("net.minecraft.client.main.Main");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(commands.getBytes());
        }
        return new String(process.getInputStream().readAllBytes());
    }
}
