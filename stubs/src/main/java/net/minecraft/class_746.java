// Stand-in for Minecraft's ClientPlayerEntity: only where it stands.
package net.minecraft;

public class class_746 {
    public final int x;
    public final int y;
    public final int z;

    public class_746(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_1923 method_31476() {
        return new class_1923(x >> 4, z >> 4);
    }
}
