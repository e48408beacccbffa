// Stand-in for the game's launcher: starts the client, then plays the player's part from typed
// commands, one a line (see README.md).
package net.minecraft.client.main;

import dev.kui.api.KuiScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

public final class Main {
    private static final Map<String, Character> LETTERS = Map.of("bedrock", '#', "air", '.', "deepslate", 'd', "tuff", 't',
            "netherrack", 'n', "basalt", 'b', "blackstone", 'k');

    private Main() {}

    /**
     * The args are ignored here, unlike the game's Main, which parses its launch options from
     * them. Instead the client is driven by typed commands read from standard input until "quit"
     * or end of input. A command that throws a RuntimeException, such as one with a missing word
     * or a bad number, is printed as an error and the loop goes on.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("> join overworld|nether|end [address], press|release KEY, tick [n], frame, hit|break X Y Z,"
                + " click X Y [button], bind BINDING KEY, kui, leave, quit (KEY: a letter, esc, mouseN, none)");
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "join" -> client.join(w[1].equals("nether") ? class_1937.field_25180
                            : w[1].equals("end") ? class_1937.field_25181 : class_1937.field_25179, w.length > 2 ? w[2] : null);
                    case "press", "release" -> {
                        boolean down = w[0].equals("press");
                        class_3675.class_306 key = key(w[1]);
                        if (key.type() == class_3675.class_307.field_1672) client.mouse(key.code(), down, 0, 0);
                        else client.key(key.code(), down);
                    }
                    case "tick" -> {
                        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) client.tick();
                    }
                    case "frame" -> frame(client);
                    case "hit", "break" -> {
                        class_2338 pos = new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                        if (w[0].equals("hit")) client.hit(pos);
                        else client.breakBlock(pos);
                        System.out.println(w[0] + " particles: " + client.particleManager.particles.get(client.particleManager.particles.size() - 1));
                    }
                    case "click" -> {
                        int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
                        client.mouse(button, true, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                        client.mouse(button, false, 0, 0);
                    }
                    case "bind" -> {
                        // As the game's Controls screen binds a key.
                        for (class_304 binding : client.field_1690.field_1839) {
                            if (binding.id.equals(w[1])) binding.method_1422(key(w[2]));
                        }
                        class_304.method_1426();
                        client.field_1690.method_1640();
                    }
                    case "kui" -> client.method_1507(new KuiScreen());
                    case "leave" -> client.leave();
                    case "quit" -> {
                        return;
                    }
                    default -> System.out.println("unknown command: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static class_3675.class_306 key(String name) {
        if (name.equals("none")) return class_3675.field_16237;
        if (name.equals("esc")) return class_3675.method_15985(256, 0);
        if (name.startsWith("mouse")) return class_3675.class_307.field_1672.method_1447(Integer.parseInt(name.substring(5)));
        return class_3675.method_15985(Character.toUpperCase(name.charAt(0)), 0);
    }

    private static void frame(class_310 client) {
        class_332 ctx = client.frame();
        ctx.fills().forEach(f -> System.out.printf("rect %d,%d %d,%d #%08X%n", f.x1(), f.y1(), f.x2(), f.y2(), f.color()));
        ctx.texts().forEach(t -> System.out.printf("text \"%s\" %d,%d #%08X%n", t.text(), t.x(), t.y(), t.color()));
        class_1937 world = client.field_1687;
        if (world == null) return;
        // The bedrock bands under the player as meshed in this frame, one row a line along x: what is
        // shown, then the world.
        int bottom = world.method_31607();
        int top = bottom + world.method_8597().comp_653() - 1;
        for (int y = bottom; y <= top; y++) {
            if (y > bottom + 4 && (world.method_27983() != class_1937.field_25180 || y < top - 4)) continue;
            StringBuilder shown = new StringBuilder(), real = new StringBuilder();
            for (int x = client.field_1724.x & ~15, end = x + 16; x < end; x++) {
                shown.append(letter(client.field_1769.meshed(x, y, client.field_1724.z)));
                real.append(letter(world.method_8320(new class_2338(x, y, client.field_1724.z))));
            }
            System.out.printf("y=%d shown %s world %s%n", y, shown, real);
        }
    }

    private static char letter(class_2680 state) {
        return state == null ? '?' : LETTERS.getOrDefault(state.toString(), '?');
    }
}
