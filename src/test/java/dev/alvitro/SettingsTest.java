/*
 * Opens ShroudSettingsScreen on the shared client, either through its keybind, directly or from
 * the stub kUI screen. It then clicks buttons by the start of their drawn labels and reads the
 * labels back. Each click is checked against the saved alvitro.json or options.txt, the live
 * ShroudConfig and the meshed rows. Before each test the open screen is closed, and the tests that
 * change a binding or a config value set it back.
 */
package dev.alvitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kui.api.KuiScreen;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings page, opened from its key or from kUI. */
class SettingsTest {
    @BeforeEach
    void closeTheScreen() throws Exception {
        // The client is shared, so a screen left open by an earlier test would otherwise catch
        // these clicks and keys.
        Game.client().method_1507(null);
    }

    @Test
    void theSettingsKeyOpensThePageWhoseButtonsSaveAndApplyAtOnce() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        // The settings key starts unbound, as the start test checks, so it is bound to O before it
        // is tapped.
        ShroudClient.SETTINGS.method_1422(class_3675.method_15985(Game.O, 0));
        class_304.method_1426();
        Game.tap(Game.O);
        client.tick();
        assertInstanceOf(ShroudSettingsScreen.class, client.field_1755);
        String disguised = Game.rows(-63, -60, true);
        // Turning off either the whole disguise or the overworld floor shows the true overworld
        // band. The nether roof toggle leaves the overworld band disguised. Each toggle is clicked
        // again afterwards to turn it back on.
        for (String toggle : List.of("Disguise bedrock", "Overworld floor", "Nether roof")) {
            Game.click(toggle);
            // Each click writes the file at once, and the file must hold a false value.
            assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("alvitro.json")).contains("\": false"));
            assertTrue(Game.texts().contains(toggle + ": [red]OFF"));
            assertEquals(toggle.equals("Nether roof") ? disguised : Game.rows(-63, -60, false), Game.rows(-63, -60, true));
            Game.click(toggle);
        }
        ShroudConfig config = ShroudConfig.get();
        assertTrue(config.enabled && config.overworld && config.nether);
        Game.click("Reveal mode");
        assertEquals(ShroudConfig.RevealMode.TOGGLE, config.revealMode);
        Game.click("Reveal mode");
        // A new pattern must change the secret, and after a frame it must change the disguised
        // band too.
        long secret = config.secretHi();
        Game.click("New pattern");
        client.frame();
        assertNotEquals(secret, config.secretHi());
        assertNotEquals(disguised, Game.rows(-63, -60, true));
        // The page was opened with no parent, so Back leaves no screen.
        Game.click("Back");
        assertNull(client.field_1755);
    }

    @Test
    void theRevealKeyRebindsToAKeyOrMouseButtonAndEscapeUnbindsIt() throws Exception {
        class_310 client = Game.client();
        client.method_1507(new ShroudSettingsScreen(null));
        Game.click("Reveal key");
        assertTrue(Game.texts().contains("Reveal key: [yellow]press a key"));
        // The game's inventory key is E, so the label turns red.
        Game.tap(Game.E);
        assertTrue(Game.texts().contains("Reveal key: [red]E"));
        // The binding is written to options.txt under key code 69, which is E.
        assertTrue(Files.readString(FabricLoader.getInstance().getGameDir().resolve("options.txt")).contains("key_key.alvitro.reveal:key.keyboard.69"));
        Game.click("Reveal key");
        // Mouse button index 1 is shown as Mouse 2.
        client.mouse(1, true, 0, 0);
        assertTrue(Game.texts().contains("Reveal key: [white]Mouse 2"));
        Game.click("Reveal key");
        // While waiting for a key, the first Escape unbinds reveal and keeps the page open; only
        // the second Escape closes it.
        Game.tap(Game.ESCAPE);
        assertTrue(ShroudClient.REVEAL.method_1415() && client.field_1755 != null);
        Game.tap(Game.ESCAPE);
        assertNull(client.field_1755);
        // Puts reveal back on B, since the other tests press Game.B.
        ShroudClient.REVEAL.method_1422(class_3675.method_15985(Game.B, 0));
        class_304.method_1426();
    }

    @Test
    void theStatusBlockTellsWhetherAndHowTheBandsAreDisguised() throws Exception {
        class_310 client = Game.client();
        client.leave();
        client.method_1507(new ShroudSettingsScreen(null));
        assertTrue(Game.texts().contains("Idle"));
        client.join(class_1937.field_25179, null);
        // client.join draws no frame, so the first frame shows the hook as unconfirmed. Drawing
        // that frame meshes and confirms the vanilla hook, which the next call's frame then shows.
        assertTrue(Game.texts().contains("On, not yet confirmed"));
        assertTrue(Game.texts().contains("Active: vanilla hook confirmed"));
        client.join(class_1937.field_25181, null);
        assertTrue(Game.texts().contains("Not applied in the End"));
        // Keys reach the bindings only with no screen open.
        client.method_1507(null);
        client.key(Game.B, true);
        client.tick();
        client.method_1507(new ShroudSettingsScreen(null));
        assertTrue(Game.texts().contains("Revealing true bedrock"));
        client.key(Game.B, false);
        client.tick();
        // Switched off only long enough to read the status, then turned back on.
        ShroudConfig.get().enabled = false;
        assertTrue(Game.texts().contains("Off"));
        ShroudConfig.get().enabled = true;
    }

    @Test
    void kuiOpensThePageWithItsOwnScreenAsTheParent() throws Exception {
        class_310 client = Game.client();
        // The stub kUI screen makes one button for each registered mod, and it passes itself as
        // the parent to that mod's settings factory.
        client.method_1507(new KuiScreen());
        Game.click("Bedrock Shroud");
        assertInstanceOf(ShroudSettingsScreen.class, client.field_1755);
        Game.click("Back");
        assertInstanceOf(KuiScreen.class, client.field_1755);
    }
}
