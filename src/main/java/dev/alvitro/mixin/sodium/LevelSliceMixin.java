package dev.alvitro.mixin.sodium;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.alvitro.ShroudClient;
import dev.alvitro.mask.MaskContext;
import dev.alvitro.mask.MaskSession;
import dev.alvitro.mask.Probe;
import dev.alvitro.mask.RenderHook;

import net.minecraft.class_1920;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Disguises bedrock in the block states Sodium's {@code LevelSlice.getBlockState} hands to
 * chunk meshing, sampling neighbours through the same slice.
 */
@Mixin(targets = "net/caffeinemc/mods/sodium/client/world/LevelSlice", remap = false)
public class LevelSliceMixin {

	/**
	 * Volatile so every meshing thread sees the warn-once flag; the check and set are not atomic,
	 * so simultaneous failures may each log once.
	 */
	@Unique
	private static volatile boolean alvitro$sampleRefused;

	@ModifyReturnValue(method = "getBlockState(III)Lnet/minecraft/class_2680;", at = @At("RETURN"))
	private class_2680 alvitro$disguiseBedrock(class_2680 actual, int x, int y, int z) {
		MaskContext mask = MaskSession.context();
		if (mask == null || !mask.touches(y)) {
			return actual;
		}
		Probe probe = Probe.current();
		// Our own neighbour reads come back through this lookup; run them on the honest value.
		if (probe.sampling()) {
			return actual;
		}
		// Tell RenderHook that this lookup comes from Sodium.
		RenderHook.markSodium();
		// Neighbour reads made while disguising run inside the probe, so they are seen as sampling.
		probe.begin();
		try {
			return mask.disguise(actual, x, y, z, (nx, ny, nz) -> alvitro$sample(probe, nx, ny, nz));
		} finally {
			// Ending in finally keeps a throwing disguise from leaving the probe in sampling mode,
			// which would make every later lookup return the honest state.
			probe.end();
		}
	}

	@Unique
	private class_2680 alvitro$sample(Probe probe, int x, int y, int z) {
		try {
			return ((class_1920) this).method_8320(probe.pos.method_10103(x, y, z));
		} catch (RuntimeException e) {
			// The slice may refuse a neighbour read; warn once instead of on every failure.
			if (!alvitro$sampleRefused) {
				alvitro$sampleRefused = true;
				ShroudClient.LOGGER.warn("[Bedrock Shroud] Sodium's slice refused a neighbour read; replaced bedrock may fall back to the dimension's default stone", e);
			}
			// A refused neighbour read becomes null rather than propagating the exception into
			// meshing.
			return null;
		}
	}

}
