/*
 * Decides, for each block in a thin floor band and an optional roof band, whether to show bedrock,
 * using a keyed position hash in place of the real layout. forDimension builds the bands and keys
 * from a dimension and a secret. touches filters heights, and disguise swaps bedrock and filler
 * states. Cells that hash under a height-dependent chance become bedrock, while real bedrock that
 * loses the roll becomes the filler most common around it.
 */
package dev.alvitro.mask;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2680;

public final class MaskContext {
    /**
     * Band depth: with bottomY 0 the floor band is Y 1 to 4, and the chance changes in steps of
     * 1/5.
     */
    private static final int GRADIENT = 5;
    private static final int SAMPLE = 1;

    private final long keyHi;
    private final long keyLo;

    private final int bottomY;
    private final int topY;

    private final int floorMinY;
    private final int floorMaxY;
    private final int roofMinY;
    private final int roofMaxY;

    private final class_2680 bedrock;
    private final class_2680[] fillers;

    private MaskContext(long keyHi, long keyLo, int bottomY, int topY, boolean hasCeiling, class_2680[] fillers) {
        this.keyHi = keyHi;
        this.keyLo = keyLo;
        this.bottomY = bottomY;
        this.topY = topY;
        // The bottom layer itself, bottomY, lies outside the floor band and is never altered.
        this.floorMinY = bottomY + 1;
        this.floorMaxY = bottomY + GRADIENT - 1;
        // Without a ceiling the roof band is left empty (min above max).
        this.roofMinY = hasCeiling ? topY - (GRADIENT - 1) : 1;
        this.roofMaxY = hasCeiling ? topY - 1 : 0;
        this.bedrock = class_2246.field_9987.method_9564();
        this.fillers = fillers;
    }

    public static MaskContext forDimension(class_1937 level, long secretHi, long secretLo, String worldId) {
        int bottomY = level.method_31607();
        // Inclusive top of the logical height, where the Nether's roof stands: a bottom of 0 and a
        // logical height of 128 give topY 127.
        int topY = bottomY + level.method_8597().comp_653() - 1;
        class_2680[] fillers;
        boolean hasCeiling;

        if (level.method_27983() == class_1937.field_25179) {
            fillers = new class_2680[] {class_2246.field_28888.method_9564(), class_2246.field_27165.method_9564()};
            hasCeiling = false;
        } else if (level.method_27983() == class_1937.field_25180) {
            fillers = new class_2680[] {class_2246.field_10515.method_9564(), class_2246.field_22091.method_9564(), class_2246.field_23869.method_9564()};
            hasCeiling = true;
        } else {
            // Dimensions other than the two recognised keys get no mask, and callers treat null as
            // masking off.
            return null;
        }

        // The salt ties the pattern to this world name and dimension, so one secret gives a
        // different but stable layout in each.
        long salt = Mix.mix(Mix.mix(worldId) ^ Mix.mix(level.method_27983().method_29177().toString()));
        long keyLo = Mix.mix(secretLo ^ salt);
        long keyHi = Mix.mix(secretHi ^ ~salt);
        return new MaskContext(keyHi, keyLo, bottomY, topY, hasCeiling, fillers);
    }

    public boolean touches(int y) {
        return (y >= floorMinY && y <= floorMaxY) || (y >= roofMinY && y <= roofMaxY);
    }

    public class_2680 disguise(class_2680 actual, int x, int y, int z, Neighbourhood around) {
        boolean wasBedrock = actual.method_27852(class_2246.field_9987);
        if (!wasBedrock && !isFiller(actual)) {
            return actual;
        }

        // Filler cells roll here as well as bedrock cells, so bedrock can be shown where there is
        // none.
        if (Mix.unit(keyHi, keyLo, x, y, z) < bedrockChance(y)) {
            return bedrock;
        }

        // A real bedrock cell that loses the roll must show a filler, while a filler cell that
        // loses keeps its own state.
        return wasBedrock ? localFiller(x, y, z, around) : actual;
    }

    private boolean isFiller(class_2680 state) {
        for (class_2680 filler : fillers) {
            if (state == filler) {
                return true;
            }
        }
        return false;
    }

    // Picks the filler most common among the 26 surrounding blocks; ties go to the earlier filler.
    private class_2680 localFiller(int x, int y, int z, Neighbourhood around) {
        // Neighbours are matched by identity against the filler states, and anything else,
        // including a null from the lookup, is not counted. If nothing matches, every tally stays
        // 0 and fillers[0] is returned.
        int[] tally = new int[fillers.length];
        for (int dy = -SAMPLE; dy <= SAMPLE; dy++) {
            for (int dz = -SAMPLE; dz <= SAMPLE; dz++) {
                for (int dx = -SAMPLE; dx <= SAMPLE; dx++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    class_2680 neighbour = around.real(x + dx, y + dy, z + dz);
                    if (neighbour == null) {
                        continue;
                    }
                    for (int i = 0; i < fillers.length; i++) {
                        if (neighbour == fillers[i]) {
                            tally[i]++;
                            break;
                        }
                    }
                }
            }
        }
        int best = 0;
        for (int i = 1; i < fillers.length; i++) {
            if (tally[i] > tally[best]) {
                best = i;
            }
        }
        return fillers[best];
    }

    /**
     * Only called for heights inside a band. On the floor with bottomY 0, y 1 gives 0.8 and y 4
     * gives 0.2. On the roof with topY 127, y 126 gives 0.8 and y 123 gives 0.2, so bedrock thins
     * away from the outer layer.
     */
    private double bedrockChance(int y) {
        if (y <= floorMaxY) {
            return 1.0 - (double) (y - bottomY) / GRADIENT;
        }
        return 1.0 - (double) (topY - y) / GRADIENT;
    }

    /**
     * False for a context built without a ceiling, whose roof band bounds are inverted.
     */
    public boolean hasRoof() {
        return roofMaxY >= roofMinY;
    }

    public int floorMinY() {
        return floorMinY;
    }

    public int floorMaxY() {
        return floorMaxY;
    }

    public int roofMinY() {
        return roofMinY;
    }

    public int roofMaxY() {
        return roofMaxY;
    }
}
