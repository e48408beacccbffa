package dev.alvitro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;

import net.fabricmc.loader.api.FabricLoader;

/** Persisted preferences stored as JSON in the config directory. */
public final class ShroudConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve(ShroudClient.MOD_ID + ".json");

    /**
     * Created lazily by get(), with no locking.
     */
    private static ShroudConfig instance;

    public enum RevealMode {
        /** Shows true bedrock only while the key is held. */
        HOLD("Hold"),
        /** Press to show, press again to hide. */
        TOGGLE("Toggle");

        private final String label;

        RevealMode(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }

        public RevealMode next() {
            // Wraps around, so TOGGLE.next() is HOLD.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Master switch. When off, bedrock is shown exactly as the server sent it. */
    public boolean enabled = true;

    /** Disguise the Overworld floor strata. */
    public boolean overworld = true;

    /** Disguise the Nether roof and floor. */
    public boolean nether = true;

    public RevealMode revealMode = RevealMode.HOLD;

    /**
     * The 128-bit secret that every disguised block is derived from, held as two halves. Generated
     * on first use; zero in both halves means no secret has been drawn yet.
     */
    public long secretHi = 0;
    public long secretLo = 0;

    /** The secret, generating one on first use. */
    public long secretHi() {
        ensureSecret();
        return secretHi;
    }

    public long secretLo() {
        ensureSecret();
        return secretLo;
    }

    private void ensureSecret() {
        // Zero in both halves is the "unset" marker, so the loop redraws in the rare case both
        // draws are zero. The stored secret is never the marker.
        if (secretHi == 0 && secretLo == 0) {
            SecureRandom random = new SecureRandom();
            do {
                secretHi = random.nextLong();
                secretLo = random.nextLong();
            } while (secretHi == 0 && secretLo == 0);
            // Saved at once so the same secret is used on the next launch. If the write fails, the
            // secret lives only in memory and a new one is drawn next time.
            save();
            ShroudClient.LOGGER.info("[Bedrock Shroud] Generated a new 128-bit disguise key");
        }
    }

    /** Throws away the current secret and draws a fresh one, visibly changing every pattern. */
    public void reroll() {
        // Clearing both halves makes ensureSecret treat the secret as unset and draw a new one.
        secretHi = 0;
        secretLo = 0;
        ensureSecret();
    }

    /** Restores defaults for values a config file left missing. */
    public ShroudConfig sanitized() {
        // Gson yields null for a missing, null or unrecognised revealMode name.
        if (revealMode == null) revealMode = RevealMode.HOLD;
        return this;
    }

    public static ShroudConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static ShroudConfig load() {
        try {
            if (Files.exists(PATH)) {
                // Gson returns null for an empty file, which falls through to the defaults.
                ShroudConfig loaded = GSON.fromJson(Files.readString(PATH), ShroudConfig.class);
                if (loaded != null) {
                    return loaded.sanitized();
                }
            }
        } catch (Exception e) {
            // Any read or parse error falls back to defaults. The bad file is then overwritten by
            // the next save.
            ShroudClient.LOGGER.warn("[Bedrock Shroud] Could not read config, using defaults", e);
        }
        // Defaults are not written here. The file first appears on the next save, such as when a
        // secret is generated.
        return new ShroudConfig();
    }

    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (Exception e) {
            ShroudClient.LOGGER.error("[Bedrock Shroud] Could not write config", e);
        }
    }
}
