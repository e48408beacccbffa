/*
 * Client entry point that loads the config, adds the reveal overlay, registers two keybindings and
 * hooks the client tick and disconnect events. At the end of every client tick it first advances
 * MaskSession, then turns reveal-key input into the revealing flag according to the configured
 * mode, then opens the settings screen if its key was pressed. Disconnecting clears the mask
 * session so nothing carries into the next server. The settings page is registered with kUI only
 * when KuiGate accepts the installed version; otherwise the keybind stays the only way in.
 */
package dev.alvitro;

import dev.alvitro.mask.MaskSession;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShroudClient implements ClientModInitializer {

    public static final String MOD_ID = "alvitro";
    public static final Logger LOGGER = LoggerFactory.getLogger("AlviTro");

    public static final int ACCENT = 0x5B7C99;

    private static final String CATEGORY = "key.categories." + MOD_ID;

    /**
     * Both bindings are created in static initializers, so they are registered as soon as the
     * class loads, before onInitializeClient runs; reveal defaults to B.
     */
    public static final class_304 REVEAL = KeyBindingHelper.registerKeyBinding(new class_304(
            "key." + MOD_ID + ".reveal", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, CATEGORY));

    /**
     * Starts on the same key value the settings screen assigns when Escape clears a binding.
     */
    public static final class_304 SETTINGS = KeyBindingHelper.registerKeyBinding(new class_304(
            "key." + MOD_ID + ".settings", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));

    @Override
    public void onInitializeClient() {
        ShroudConfig.get();

        RevealOverlay.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MaskSession.tick(client);
            handleReveal(client);
            handleSettings(client);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> MaskSession.clear());

        if (KuiGate.satisfied()) {
            ShroudKui.register();
            LOGGER.info("[Bedrock Shroud] Registered with kUI");
        } else {
            // The keybind still opens the screen, so the settings stay reachable.
            LOGGER.info("[Bedrock Shroud] kUI {}, settings open from the keybind instead",
                    KuiGate.installedVersion() == null ? "not installed" : KuiGate.installedVersion() + " is too old");
        }

        LOGGER.info("[Bedrock Shroud] Ready, using the {} renderer", usingSodium() ? "Sodium" : "vanilla");
    }

    public static boolean usingSodium() {
        return FabricLoader.getInstance().isModLoaded("sodium");
    }

    private static void handleReveal(class_310 client) {
        ShroudConfig cfg = ShroudConfig.get();

        if (cfg.revealMode == ShroudConfig.RevealMode.TOGGLE) {
            boolean pressed = false;
            // Each queued press flips the flag, so an even number of presses within one tick
            // cancels out; e.g. two presses leave pressed false and the reveal state unchanged.
            while (REVEAL.method_1436()) {
                pressed = !pressed;
            }
            if (pressed) MaskSession.setRevealing(!MaskSession.revealing());
        } else {
            // Drain queued clicks; hold mode reads the key state directly.
            while (REVEAL.method_1436()) {
            }
            MaskSession.setRevealing(REVEAL.method_1434());
        }
    }

    private static void handleSettings(class_310 client) {
        boolean open = false;
        // The queue is drained every tick even when a screen is already open, so a press made then
        // cannot open the settings later.
        while (SETTINGS.method_1436()) {
            open = true;
        }
        if (open && client.field_1755 == null) {
            client.method_1507(new ShroudSettingsScreen(null));
        }
    }
}
