/*
 * Holds the mask for the current client world and hands it to the rendering hooks. tick rebuilds
 * the context whenever the client's world object changes, and rebuild recomputes it from config.
 * refresh asks the renderer to redo the floor and roof bands around the player so a new mask
 * shows. context is volatile so other threads see updates, and a null context means masking is
 * off.
 */
package dev.alvitro.mask;

import dev.alvitro.ShroudClient;
import dev.alvitro.ShroudConfig;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_638;
import net.minecraft.class_642;

public final class MaskSession {
    private static volatile MaskContext context;
    /**
     * Compared by reference in tick, and clear sets it to null so the next tick rebuilds.
     */
    private static class_638 boundWorld;
    /**
     * While this is true, compute returns null, so real blocks are shown.
     */
    private static boolean revealing;

    private MaskSession() {
    }

    public static MaskContext context() {
        return context;
    }

    public static boolean revealing() {
        return revealing;
    }

    public static boolean active() {
        return context != null;
    }

    public static void tick(class_310 client) {
        if (client.field_1687 != boundWorld) {
            boundWorld = client.field_1687;
            rebuild();
        }
    }

    /**
     * Neighbours are read from the client world through one mutable position that every lookup
     * reuses, so the lambda must not be shared across threads.
     */
    public static class_2680 display(class_2680 actual, class_2338 pos) {
        MaskContext mask = context;
        if (mask == null || !mask.touches(pos.method_10264())) {
            return actual;
        }
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return actual;
        }
        class_2338.class_2339 scratch = new class_2338.class_2339();
        return mask.disguise(actual, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                (x, y, z) -> world.method_8320(scratch.method_10103(x, y, z)));
    }

    public static void setRevealing(boolean value) {
        // Repeated calls with the same value do nothing, while a change rebuilds and redraws at
        // once.
        if (revealing != value) {
            revealing = value;
            rebuild();
            refresh();
        }
    }

    public static void apply() {
        rebuild();
        refresh();
    }

    public static void rebuild() {
        context = compute();
    }

    private static MaskContext compute() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        // If any of these checks fails, masking stays off.
        if (world == null || revealing) {
            return null;
        }
        ShroudConfig config = ShroudConfig.get();
        if (!config.enabled) {
            return null;
        }
        if (world.method_27983() == class_1937.field_25179 && !config.overworld) {
            return null;
        }
        if (world.method_27983() == class_1937.field_25180 && !config.nether) {
            return null;
        }

        return MaskContext.forDimension(world, config.secretHi(), config.secretLo(), worldId(client));
    }

    private static String worldId(class_310 client) {
        class_642 entry = client.method_1558();
        // Falls back to a fixed name when there is no entry or its field is null, so all such
        // worlds share one salt.
        return entry != null && entry.field_3761 != null ? entry.field_3761 : "singleplayer";
    }

    public static void refresh() {
        class_310 client = class_310.method_1551();
        if (client.field_1769 == null || client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        // Only the band heights are needed here, so the key material is irrelevant.
        MaskContext bands = MaskContext.forDimension(client.field_1687, 0L, 0L, "");
        if (bands == null) {
            return;
        }

        class_1923 center = client.field_1724.method_31476();
        // One beyond the option's value: with a value of 8 the box spans from center minus 9 to
        // center plus 9 on each axis.
        int radius = client.field_1690.method_42503().method_41753() + 1;
        int minX = center.field_9181 - radius;
        int maxX = center.field_9181 + radius;
        int minZ = center.field_9180 - radius;
        int maxZ = center.field_9180 + radius;

        scheduleBand(client, minX, minZ, maxX, maxZ, bands.floorMinY(), bands.floorMaxY());
        // The roof band is scheduled only when one exists, because without a ceiling its bounds
        // are inverted.
        if (bands.hasRoof()) {
            scheduleBand(client, minX, minZ, maxX, maxZ, bands.roofMinY(), bands.roofMaxY());
        }
    }

    private static void scheduleBand(class_310 client, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        // X and Z stay in the units of the center position, while only the Y bounds are converted
        // from block heights with class_4076.method_18675.
        client.field_1769.method_62219(minX, class_4076.method_18675(minY), minZ, maxX, class_4076.method_18675(maxY), maxZ);
    }

    public static void clear() {
        // Resets every piece of session state, including the render path record, so the next world
        // starts fresh.
        boundWorld = null;
        revealing = false;
        context = null;
        RenderHook.reset();
        ShroudClient.LOGGER.debug("[Bedrock Shroud] Session cleared");
    }
}
