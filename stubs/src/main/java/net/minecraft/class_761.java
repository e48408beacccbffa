// Stand-in for Minecraft's WorldRenderer: meshes the scheduled sections each frame by reading
// every block through a chunk renderer region, or through Sodium's LevelSlice when Sodium is
// installed, and keeps what it read as that section's mesh.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.fabricmc.loader.api.FabricLoader;

public class class_761 {
    private record Section(int x, int y, int z) {}

    private final Set<Section> scheduled = new LinkedHashSet<>();
    private final Map<Section, class_2680[]> meshes = new HashMap<>();

    /** Schedules every section in the box, in chunk and section coordinates, both ends included. */
    public void method_62219(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    scheduled.add(new Section(x, y, z));
                }
            }
        }
    }

    void meshScheduled(class_1937 world) {
        boolean sodium = FabricLoader.getInstance().isModLoaded("sodium");
        for (Section s : scheduled) {
            class_2680[] mesh = new class_2680[16 * 16 * 16];
            LevelSlice slice = sodium ? new LevelSlice(world, s.x, s.y, s.z) : null;
            class_853 region = sodium ? null : new class_853(world);
            for (int i = 0; i < mesh.length; i++) {
                int x = s.x * 16 + (i & 15), y = s.y * 16 + (i >> 8), z = s.z * 16 + ((i >> 4) & 15);
                mesh[i] = sodium ? slice.getBlockState(x, y, z) : region.method_8320(new class_2338(x, y, z));
            }
            meshes.put(s, mesh);
        }
        scheduled.clear();
    }

    /** The block the last mesh of its section shows, or null where none was meshed. */
    public class_2680 meshed(int x, int y, int z) {
        class_2680[] mesh = meshes.get(new Section(x >> 4, y >> 4, z >> 4));
        return mesh == null ? null : mesh[((y & 15) << 8) | ((z & 15) << 4) | (x & 15)];
    }
}
