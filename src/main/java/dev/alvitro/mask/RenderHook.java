/*
 * Records which rendering path has called a masking hook since the last reset. SODIUM wins over
 * VANILLA when both were seen, and NONE means neither. The flags are volatile so a write from one
 * thread is visible to readers on another.
 */
package dev.alvitro.mask;

public final class RenderHook {
    public enum Path {
        NONE,
        VANILLA,
        SODIUM
    }

    private static volatile boolean vanilla;
    private static volatile boolean sodium;

    private RenderHook() {}

    public static void markVanilla() {
        if (!vanilla) {
            vanilla = true;
        }
    }

    public static void markSodium() {
        if (!sodium) {
            sodium = true;
        }
    }

    public static Path observed() {
        if (sodium) {
            return Path.SODIUM;
        }
        return vanilla ? Path.VANILLA : Path.NONE;
    }

    public static void reset() {
        vanilla = false;
        sodium = false;
    }
}
