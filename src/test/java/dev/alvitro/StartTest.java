/*
 * Checks what the mod's start registers in this JVM and compares kUI version strings. Other tests
 * run the start again in fresh JVMs through Game.start, feeding typed commands and reading the
 * output. These fresh starts use different mod sets (kUI, an old kUI, Sodium or none) and a game
 * dir for each test. Together they check the start messages, that Sodium meshes the same rows as
 * vanilla, and that the config file is created, kept and repaired across starts.
 */
package dev.alvitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kui.api.KuiMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start (with the kUI gate), the config file across starts, and Sodium. */
class StartTest {
    /**
     * Commands for a fresh start: they bind the settings key to O, press and release it, tick so
     * the page opens, and draw a frame.
     */
    private static final String SETTINGS = "bind key.alvitro.settings o\npress o\nrelease o\ntick\nframe\n";

    @Test
    void startRegistersTheHudElementKeyBindingsAndKui() throws Exception {
        class_310 client = Game.client();
        List<class_2960> hud = List.copyOf(HudElementRegistry.ELEMENTS.keySet());
        // The mod's HUD element must come last in the registry's order.
        assertEquals(class_2960.method_60655("alvitro", "reveal_warning"), hud.get(hud.size() - 1));
        assertTrue(Arrays.asList(client.field_1690.field_1839).containsAll(List.of(ShroudClient.REVEAL, ShroudClient.SETTINGS)));
        assertEquals("key.keyboard.66", ShroudClient.REVEAL.method_1428());
        // The settings key starts unbound; reveal starts on key code 66, B.
        assertTrue(ShroudClient.SETTINGS.method_1415());
        assertTrue(KuiMod.REGISTERED.stream().anyMatch(m -> m.id.equals("alvitro") && m.name.equals("Bedrock Shroud") && m.accent == 0x5B7C99));
    }

    @Test
    void startLogsWhetherKuiIsUsableAndWhichRenderer(@TempDir Path dir) throws Exception {
        String kui = Game.start(dir, "quit\n", "kui");
        assertTrue(kui.contains("[Bedrock Shroud] Registered with kUI"), kui);
        // The split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of times the line was printed.
        assertEquals(1, kui.split("Ready, using the vanilla renderer", -1).length - 1);
        Path oldKui = Files.createDirectories(dir.resolve("old-kui"));
        // A mod folder with only a fabric.mod.json for kUI 1.1.9. Game.start puts paths containing
        // a slash on the class path as they are.
        Files.writeString(oldKui.resolve("fabric.mod.json"), "{\"id\": \"kui\", \"version\": \"1.1.9\"}");
        // 1.1.9 against 1.2.0: the first parts match, then 1 < 2, so the version is too old.
        assertTrue(Game.start(dir, "quit\n", oldKui.toString()).contains("kUI 1.1.9 is too old, settings open from the keybind instead"));
        String sodium = Game.start(dir, "quit\n", "sodium");
        assertTrue(sodium.contains("kUI not installed, settings open from the keybind instead") && sodium.contains("Ready, using the Sodium renderer"));
    }

    @Test
    void kuiVersionsCompareNumberByNumber() {
        // 10 > 9 in the second part decides, so 1.10.0 is newer than 1.9.9.
        assertTrue(KuiGate.compare("1.10.0", "1.9.9") > 0);
        // The missing third part of 1.2 counts as 0, so the two are equal.
        assertEquals(0, KuiGate.compare("1.2", "1.2.0"));
        // 0-beta counts as 0, and 0 < 1 in the third part.
        assertTrue(KuiGate.compare("1.2.0-beta", "1.2.1") < 0);
    }

    @Test
    void sodiumShowsTheVanillaPatternAndConfirmsItsHook(@TempDir Path dir) throws Exception {
        String play = "join nether\nframe\njoin overworld\nframe\n" + SETTINGS + "quit\n";
        List<String> vanilla = Game.start(dir, play).lines().filter(l -> l.startsWith("y=")).toList();
        String sodium = Game.start(dir, play, "sodium");
        assertEquals(vanilla, sodium.lines().filter(l -> l.startsWith("y=")).toList());
        // At least one printed row has different third and fifth space-separated fields, so the
        // matching outputs are not empty or uniform.
        assertTrue(vanilla.stream().anyMatch(l -> !l.split(" ")[2].equals(l.split(" ")[4])));
        assertTrue(sodium.contains("\"Active: Sodium hook confirmed\""), sodium);
    }

    @Test
    void theSecretIsDrawnOnceAndKeptAndAnUnusableFileGivesDefaults(@TempDir Path dir) throws Exception {
        assertTrue(Game.start(dir, "join overworld\nquit\n").contains("Generated a new 128-bit disguise key"));
        Path file = dir.resolve("config/alvitro.json");
        String json = Files.readString(file);
        // Everything from the secretHi key onward, which must survive the later rewrite unchanged.
        String secret = json.substring(json.indexOf("\"secretHi\""));
        for (String key : List.of("enabled", "overworld", "nether", "revealMode", "secretHi", "secretLo")) {
            assertTrue(json.contains("\n  \"" + key + "\": "), json);
        }
        // Gives the reveal mode an unknown value and turns the mod off, to see what the next start
        // keeps.
        Files.writeString(file, json.replace("HOLD", "SIDEWAYS").replace("\"enabled\": true", "\"enabled\": false"));
        String out = Game.start(dir, "join overworld\n" + SETTINGS + "press esc\nquit\n");
        // The unknown mode falls back to Hold, the off setting is kept, and the existing key is
        // reused rather than generated again.
        assertTrue(out.contains("\"Reveal mode: [white]Hold\"") && out.contains("\"Off\"") && !out.contains("Generated"), out);
        assertTrue(Files.readString(file).contains("\"HOLD\",\n  " + secret));

        // An empty file gives the defaults without a warning, while malformed JSON gives the
        // defaults with the warning. Both are rewritten with the defaults.
        for (String unusable : List.of("", "{ not json")) {
            Files.writeString(file, unusable);
            out = Game.start(dir, "join overworld\nquit\n");
            assertEquals(!unusable.isEmpty(), out.contains("[Bedrock Shroud] Could not read config, using defaults"));
            assertTrue(Files.readString(file).startsWith("{\n  \"enabled\": true,\n  \"overworld\": true,\n  \"nether\": true,\n  \"revealMode\": \"HOLD\""));
        }
    }
}
