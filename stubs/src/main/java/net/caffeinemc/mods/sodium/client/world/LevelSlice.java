// Stand-in for Sodium's LevelSlice: a copy of the world's blocks around one section, the section
// and a margin, that chunk meshing reads instead of the world. A read outside it is refused.
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.class_1920;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class LevelSlice implements class_1920 {
    private static final int MARGIN = 2;
    private static final int SIZE = 16 + 2 * MARGIN;

    private final int originX, originY, originZ;
    private final class_2680[] states = new class_2680[SIZE * SIZE * SIZE];

    public LevelSlice(class_1937 world, int sectionX, int sectionY, int sectionZ) {
        originX = sectionX * 16 - MARGIN;
        originY = sectionY * 16 - MARGIN;
        originZ = sectionZ * 16 - MARGIN;
        for (int i = 0; i < states.length; i++) {
            states[i] = world.method_8320(new class_2338(originX + i % SIZE, originY + i / (SIZE * SIZE), originZ + i / SIZE % SIZE));
        }
    }

    public class_2680 getBlockState(int x, int y, int z) {
        int lx = x - originX, ly = y - originY, lz = z - originZ;
        if (lx < 0 || ly < 0 || lz < 0 || lx >= SIZE || ly >= SIZE || lz >= SIZE) {
            throw new IndexOutOfBoundsException("Outside the slice: " + x + ", " + y + ", " + z);
        }
        return states[(ly * SIZE + lz) * SIZE + lx];
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }
}
