// Stand-in for Minecraft's ParticleManager: keeps the block each block particle was made of.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public final List<class_2680> particles = new ArrayList<>();
    class_638 world;

    /** Crack particles of the block being hit. */
    public void method_3054(class_2338 pos, class_2350 direction) {
        class_2680 state = world.method_8320(pos);
        particles.add(state);
    }

    /** Break particles of the block broken. */
    public void method_3046(class_2338 pos, class_2680 state) {
        particles.add(state);
    }
}
