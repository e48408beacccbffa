// Stand-in for Minecraft's BlockState.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /**
     * Gives the bare block name, whereas Minecraft's BlockState prints the block id and any
     * properties.
     */
    @Override
    public String toString() {
        return block.toString();
    }
}
