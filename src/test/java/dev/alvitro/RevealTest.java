/*
 * Drives the shared client through holding, toggling and releasing the reveal key, checking the
 * meshed rows, MaskSession.revealing() and the frame's drawn texts and fills. Each test leaves the
 * key released and the mode on HOLD for the tests that follow.
 */
package dev.alvitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.alvitro.mask.MaskSession;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The reveal key and its warning. */
class RevealTest {
    private static final String WARNING = "REVEALING TRUE BEDROCK";

    @Test
    void holdingTheRevealKeyShowsTheTrueBandsAsFarAsOneChunkPastTheViewDistance() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        String disguised = Game.rows(-63, -60, true);
        // One chunk past the view distance, in blocks: with a distance of 8 it is (8 + 1) * 16 =
        // 144.
        int past = (client.field_1690.method_42503().method_41753() + 1) * 16;
        // That column is not meshed while disguised; holding reveal must mesh it with the world's
        // real block.
        assertNull(client.field_1769.meshed(past, -62, 0));
        client.key(Game.B, true);
        client.tick();
        client.frame();
        assertEquals(Game.rows(-63, -60, false), Game.rows(-63, -60, true));
        assertSame(client.field_1687.method_8320(new class_2338(past, -62, 0)), client.field_1769.meshed(past, -62, 0));
        // Release, tick and frame together must bring back exactly the same disguised band as
        // before.
        client.key(Game.B, false);
        client.tick();
        client.frame();
        assertEquals(disguised, Game.rows(-63, -60, true));
    }

    @Test
    void inToggleModeEachPressFlipsAndAnEvenNumberWithinATickCancelsOut() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        ShroudConfig.get().revealMode = ShroudConfig.RevealMode.TOGGLE;
        StringBuilder states = new StringBuilder();
        // Presses per tick are 1, 2 and 1. One press turns reveal on, two presses flip twice and
        // leave it on, and the last press turns it off.
        for (int presses : new int[] {1, 2, 1}) {
            for (int i = 0; i < presses; i++) Game.tap(Game.B);
            client.tick();
            states.append(MaskSession.revealing()).append(' ');
        }
        // Put back to HOLD before the assertion, so a failure does not leave the toggle mode on.
        ShroudConfig.get().revealMode = ShroudConfig.RevealMode.HOLD;
        assertEquals("true true false ", states.toString());
    }

    @Test
    void theWarningIsDrawnCentredAtTheTopOnlyWhileRevealingWithAPlayer() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        assertTrue(client.frame().texts().isEmpty());
        client.key(Game.B, true);
        client.tick();
        class_332 frame = client.frame();
        // 6 pixels per character: the 22-character warning is 132 wide, and x centres it on the
        // window's width.
        int width = WARNING.length() * 6, x = (class_310.WIDTH - width) / 2;
        assertEquals(new class_332.Text(WARNING, x, 4, 0xFFD29922), frame.texts().get(0));
        // A fill must enclose the text box on every side, x to x + width and y 4 to 13.
        assertTrue(frame.fills().stream().anyMatch(f -> f.x1() < x && f.x2() > x + width && f.y1() < 4 && f.y2() > 13));
        client.leave();
        client.tick();
        // After leaving, reveal stays on but there is no player, so nothing is drawn.
        assertTrue(MaskSession.revealing() && client.frame().texts().isEmpty());
        client.key(Game.B, false);
    }
}
