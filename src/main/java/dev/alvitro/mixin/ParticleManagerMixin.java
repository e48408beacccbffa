/*
 * Routes the block states that particle code reads through MaskSession.display, so particles at
 * masked positions match what the chunk shows rather than the real block.
 */
package dev.alvitro.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.alvitro.mask.MaskSession;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_702.class)
public class ParticleManagerMixin {
    /**
     * Replaces the state that method_3054 gets from the world lookup, using the position from that
     * method's own arguments.
     */
    @ModifyExpressionValue(method = "method_3054(Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8320(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;"))
    private class_2680 alvitro$disguiseCrackParticles(class_2680 actual, class_2338 pos, class_2350 direction) {
        return MaskSession.display(actual, pos);
    }

    /**
     * Swaps the state argument of method_3046 on entry, before any of its code uses it.
     */
    @ModifyVariable(method = "method_3046(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2680 alvitro$disguiseBreakParticles(class_2680 state, class_2338 pos) {
        return MaskSession.display(state, pos);
    }
}
