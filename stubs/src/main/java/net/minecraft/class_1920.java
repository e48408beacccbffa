// Stand-in for Minecraft's BlockRenderView: what chunk meshing reads blocks from.
package net.minecraft;

public interface class_1920 {
    class_2680 method_8320(class_2338 pos);
}
