package dev.alvitro;

import dev.kui.api.KuiMod;

/** Only referenced once {@link KuiGate} reports a usable kUI. */
public final class ShroudKui {

    private ShroudKui() {}

    static void register() {
        // ShroudSettingsScreen::new is the factory, so the screen returns to whatever parent it is
        // given.
        KuiMod.of(ShroudClient.MOD_ID, "Bedrock Shroud")
                .accent(ShroudClient.ACCENT)
                .settings(ShroudSettingsScreen::new)
                .register();
    }
}
