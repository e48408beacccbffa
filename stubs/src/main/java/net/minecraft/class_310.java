// Stand-in for the Minecraft client. Creating it calls the mods' client entrypoints, as the game
// does through Fabric Loader; the other public methods play the host's part: join and leave
// worlds, ticks, frames, key and mouse input, hitting and breaking blocks.
package net.minecraft;

import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    public static final int WIDTH = 480;
    private static final int HEIGHT = 270;
    private static final long SEED = 8_128_2026L;
    private static class_310 instance;

    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_702 particleManager = new class_702();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_761 field_1769;
    private class_642 server;

    public class_310() {
        instance = this;
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        field_1690 = new class_315(FabricLoader.getInstance().getGameDir());
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_642 method_1558() {
        return server;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(field_1772, WIDTH, HEIGHT);
    }

    /** Joins a dimension; a different server address than the current one leaves it first. */
    public void join(class_5321 dimension, String address) {
        if (field_1687 != null && !Objects.equals(address, server == null ? null : server.field_3761)) leave();
        server = address == null ? null : new class_642(address);
        field_1687 = new class_638(dimension, SEED);
        particleManager.world = field_1687;
        field_1724 = new class_746(8, field_1687.method_31607() + 10, 8);
        field_1769 = new class_761();
        int view = field_1690.method_42503().method_41753();
        int bottom = class_4076.method_18675(field_1687.method_31607());
        field_1769.method_62219(-view, bottom, -view, view, bottom + field_1687.method_31605() / 16 - 1, view);
        // The join is handled within a tick.
        tick();
    }

    public void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        field_1687 = null;
        field_1724 = null;
        field_1769 = null;
        server = null;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Draws the HUD and the open screen, then meshes the scheduled sections: the game's chunk
     * builds finish on worker threads and show from the next frame.
     */
    public class_332 frame() {
        class_332 ctx = new class_332(WIDTH);
        for (HudElement element : HudElementRegistry.ELEMENTS.values()) element.render(ctx, null);
        if (field_1755 != null) {
            field_1755.method_25420(ctx, 0, 0, 0);
            field_1755.method_25394(ctx, 0, 0, 0);
        }
        if (field_1769 != null) field_1769.meshScheduled(field_1687);
        return ctx;
    }

    /** A key goes to the open screen, else to the key bindings; a release always reaches them. */
    public void key(int keyCode, boolean down) {
        if (down && field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
        else class_304.press(class_3675.method_15985(keyCode, 0), down);
    }

    public void mouse(int button, boolean down, double x, double y) {
        if (down && field_1755 != null) field_1755.method_25402(x, y, button);
        else class_304.press(class_3675.class_307.field_1672.method_1447(button), down);
    }

    public void hit(class_2338 pos) {
        particleManager.method_3054(pos, class_2350.UP);
    }

    public void breakBlock(class_2338 pos) {
        particleManager.method_3046(pos, field_1687.method_8320(pos));
    }
}
