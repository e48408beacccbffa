/*
 * Draws a centred warning banner at the top of the HUD whenever MaskSession reports that the true
 * bedrock is being revealed. register adds a HUD element whose callback calls render each frame,
 * and render returns early unless revealing is on and a player exists.
 */
package dev.alvitro;

import dev.alvitro.mask.MaskSession;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The "revealing" warning, drawn as a HUD element at the top of the screen while the true bedrock
 * is shown.
 */
public final class RevealOverlay {

    private static final String MESSAGE = "REVEALING TRUE BEDROCK";
    private static final int TEXT = 0xFFD29922;
    private static final int PLATE = 0xB0000000;

    private static final int TOP = 4;
    private static final int PAD_X = 5;
    private static final int PAD_Y = 3;

    private RevealOverlay() {}

    static void register() {
        HudElementRegistry.addLast(class_2960.method_60655(ShroudClient.MOD_ID, "reveal_warning"),
            (context, tickCounter) -> render(context));
    }

    private static void render(class_332 ctx) {
        if (!MaskSession.revealing()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        class_327 font = client.field_1772;
        int width = font.method_1727(MESSAGE);
        // Centres by halving the spare width; e.g. a 400-wide screen and 150-wide text give x =
        // 125.
        int x = (ctx.method_51421() - width) / 2;

        // The plate is padded by PAD_X at each side and PAD_Y above and below, so with TOP 4 and
        // PAD_Y 3 it starts 1 pixel from the screen top.
        ctx.method_25294(x - PAD_X, TOP - PAD_Y, x + width + PAD_X, TOP + font.field_2000 + PAD_Y, PLATE);
        ctx.method_25303(font, MESSAGE, x, TOP, TEXT);
    }
}
