/*
 * Gives each thread its own flag and scratch position, set around neighbour sampling, so that
 * lookups re-entered during sampling get real blocks.
 */
package dev.alvitro.mask;

import net.minecraft.class_2338;

public final class Probe {
    private static final ThreadLocal<Probe> LOCAL = ThreadLocal.withInitial(Probe::new);

    /**
     * Every lookup on this thread between begin and end overwrites it.
     */
    public final class_2338.class_2339 pos = new class_2338.class_2339();

    private boolean sampling;

    private Probe() {
    }

    public static Probe current() {
        return LOCAL.get();
    }

    public boolean sampling() {
        return sampling;
    }

    public void begin() {
        sampling = true;
    }

    public void end() {
        sampling = false;
    }
}
