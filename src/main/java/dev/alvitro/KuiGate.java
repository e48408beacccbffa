package dev.alvitro;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Tells whether a usable kUI is installed, reading only the loader's metadata, so no kUI class is
 * touched before the check passes.
 */
public final class KuiGate {

    /** The oldest kUI version this mod registers with; older ones keep the keybind path. */
    static final String MIN_VERSION = "1.2.0";

    private KuiGate() {}

    /** The installed kUI's version, or null when kUI is absent. */
    public static String installedVersion() {
        return FabricLoader.getInstance().getModContainer("kui")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse(null);
    }

    public static boolean satisfied() {
        String version = installedVersion();
        return version != null && compare(version, MIN_VERSION) >= 0;
    }

    /**
     * Compares dot-separated versions part by part as numbers, so 1.10 is newer than 1.9. A part
     * counts by its leading digits ("0-beta" is 0), and a missing part counts as 0.
     */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(number(left, i), number(right, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceFirst("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
