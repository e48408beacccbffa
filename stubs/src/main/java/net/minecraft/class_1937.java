// Stand-in for Minecraft's World: the game's dimensions, with bedrock laid from a seed the way the
// game lays it. The edge row is solid, the next four rows hold bedrock at 80, 60, 40 and 20 %, and
// the rest of the ground near the edge is filler.
package net.minecraft;

import java.util.SplittableRandom;

public class class_1937 {
    public static final class_5321 field_25179 = new class_5321(class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321 field_25180 = new class_5321(class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321 field_25181 = new class_5321(class_2960.method_60655("minecraft", "the_end"));

    /** Rows of ground laid above the floor, and below the Nether's roof. */
    private static final int GROUND = 8;

    private final class_5321 key;
    private final long seed;
    private final int bottomY;
    private final int height;
    private final class_2874 type;
    private final class_2680[] fillers;

    public class_1937(class_5321 key, long seed) {
        this.key = key;
        this.seed = seed;
        if (key == field_25179) {
            bottomY = -64;
            height = 384;
            fillers = new class_2680[] {class_2246.field_28888.method_9564(), class_2246.field_27165.method_9564()};
        } else {
            bottomY = 0;
            height = 256;
            // The End lays no bedrock bands.
            fillers = key == field_25180
                    ? new class_2680[] {class_2246.field_10515.method_9564(), class_2246.field_22091.method_9564(), class_2246.field_23869.method_9564()}
                    : new class_2680[0];
        }
        type = new class_2874(key == field_25180 ? 128 : height);
    }

    public class_5321 method_27983() {
        return key;
    }

    public class_2874 method_8597() {
        return type;
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31605() {
        return height;
    }

    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        int edge = y - bottomY;
        if (key == field_25180) {
            // The Nether's roof stands at the top of its logical height.
            edge = Math.min(edge, bottomY + type.comp_653() - 1 - y);
        }
        if (fillers.length == 0 || edge < 0 || edge > GROUND) {
            return class_2246.AIR.method_9564();
        }
        SplittableRandom random = new SplittableRandom(((seed * 31 + pos.method_10263()) * 31 + y) * 31 + pos.method_10260());
        if (edge == 0 || (edge < 5 && random.nextInt(5) < 5 - edge)) {
            return class_2246.field_9987.method_9564();
        }
        return fillers[random.nextInt(fillers.length)];
    }
}
