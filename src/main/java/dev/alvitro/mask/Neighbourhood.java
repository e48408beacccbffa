/*
 * Callback that disguise uses to read the real block at a neighbouring position, where a null
 * result counts as no filler.
 */
package dev.alvitro.mask;

import net.minecraft.class_2680;

@FunctionalInterface
public interface Neighbourhood {
    class_2680 real(int x, int y, int z);
}
