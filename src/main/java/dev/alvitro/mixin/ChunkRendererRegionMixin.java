/*
 * Wraps the block lookup of class_853 so that chunk meshes are built from disguised states inside
 * the mask bands. The cheap checks run first. Neighbour sampling then runs with the thread's Probe
 * flag set, so its re-entrant lookups return real blocks.
 */
package dev.alvitro.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.alvitro.mask.MaskContext;
import dev.alvitro.mask.MaskSession;
import dev.alvitro.mask.Probe;
import dev.alvitro.mask.RenderHook;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_853.class)
public class ChunkRendererRegionMixin {
    @ModifyReturnValue(method = "method_8320(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;", at = @At("RETURN"))
    private class_2680 alvitro$disguiseBedrock(class_2680 actual, class_2338 pos) {
        MaskContext mask = MaskSession.context();
        if (mask == null) {
            return actual;
        }

        int y = pos.method_10264();
        if (!mask.touches(y)) {
            return actual;
        }

        // Neighbour lookups below re-enter this method; they must see the real blocks.
        Probe probe = Probe.current();
        if (probe.sampling()) {
            return actual;
        }

        RenderHook.markVanilla();
        // The cast goes through Object because the mixin class is not declared as class_853.
        class_853 self = (class_853) (Object) this;
        int x = pos.method_10263();
        int z = pos.method_10260();
        probe.begin();
        // The finally block clears the flag even if disguise throws. A flag left set would turn
        // masking off on this thread.
        try {
            return mask.disguise(actual, x, y, z, (nx, ny, nz) -> self.method_8320(probe.pos.method_10103(nx, ny, nz)));
        } finally {
            probe.end();
        }
    }
}
