/*
 * Supplies the 64-bit mixing used for keys and for the per-block roll. mix scrambles one long,
 * mix(String) folds the characters in one at a time, and unit chains three mixes over a key and
 * the coordinates.
 */
package dev.alvitro.mask;

public final class Mix {
    private static final long GOLDEN = 0x9E3779B97F4A7C15L;
    private static final long PRIME_A = 0xC2B2AE3D27D4EB4FL;
    private static final long PRIME_B = 0x165667B19E3779F9L;

    private Mix() {
    }

    public static long mix(long z) {
        z += GOLDEN;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    public static long mix(String s) {
        // An empty string returns the seed constant unchanged.
        long h = GOLDEN;
        for (int i = 0; i < s.length(); i++) {
            h = mix(h ^ s.charAt(i));
        }
        return h;
    }

    // Keyed hash of a block position, mapped from its top 24 bits into [0, 1).
    public static double unit(long keyHi, long keyLo, int x, int y, int z) {
        long h = mix(keyLo ^ (x * GOLDEN));
        h = mix(h ^ keyHi ^ (y * PRIME_A));
        h = mix(h ^ (z * PRIME_B));
        return (h >>> 40) * 0x1.0p-24;
    }
}
