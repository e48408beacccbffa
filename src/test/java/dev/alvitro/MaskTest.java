/*
 * Drives the single shared game client through Game. Each test joins a dimension and then compares
 * rows of chunk 0, 0 as meshed against the world's own blocks, or inspects MaskSession, the
 * particle list or the error output. The client and ShroudConfig carry over from test to test, so
 * the tests here that change the config or hold a key set it back before they end. The first test
 * pins the bands down: y -63 to -60 in the overworld, and y 1 to 4 and 123 to 126 in the nether.
 */
package dev.alvitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.alvitro.mask.MaskContext;
import dev.alvitro.mask.MaskSession;
import dev.alvitro.mask.RenderHook;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Disguised meshing, particles, the world session and Sodium's refused reads. */
class MaskTest {
    /**
     * Compared by identity below with == and assertSame, like the other block states in these
     * tests.
     */
    private static final class_2680 BEDROCK = class_2246.field_9987.method_9564();

    @Test
    void theBandsAreRerolledTheSameOnEveryRebuildPerWorldAndDimension() throws Exception {
        // With no address given, this stands for one world; the join with an address further down
        // is another world, which must give another band.
        Game.join(class_1937.field_25179, null);
        String band = Game.rows(-63, -60, true);
        assertNotEquals(Game.rows(-63, -60, false), band);
        // The rows just below and just above the band must mesh as the world holds them, so only y
        // -63 to -60 is disguised in the overworld.
        assertEquals(Game.rows(-64, -64, false) + Game.rows(-59, -56, false), Game.rows(-64, -64, true) + Game.rows(-59, -56, true));
        // Rebuilding the mask and drawing a frame must give the same band again, because the roll
        // depends only on world and dimension.
        MaskSession.apply();
        Game.client().frame();
        assertEquals(band, Game.rows(-63, -60, true));
        Game.join(class_1937.field_25179, "play.example.org");
        assertNotEquals(band, Game.rows(-63, -60, true));

        Game.join(class_1937.field_25180, null);
        assertNotEquals(Game.rows(1, 4, false), Game.rows(1, 4, true));
        assertNotEquals(Game.rows(123, 126, false), Game.rows(123, 126, true));
        // Rows 1 to 4 and 123 to 126 are disguised in the nether, while row 127 is shown as it is.
        assertEquals(Game.rows(127, 127, false), Game.rows(127, 127, true));
    }

    @Test
    void bedrockThatLosesTheRollShowsTheMostCommonNeighbouringFiller() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        class_2680 deepslate = class_2246.field_28888.method_9564(), tuff = class_2246.field_27165.method_9564();
        int replaced = 0;
        // Covers 1024 blocks, which is four rows of 256, for y -63 to -60.
        for (int i = 0; i < 1024; i++) {
            int x = i & 15, y = -63 + (i >> 8), z = (i >> 4) & 15;
            class_2680 real = client.field_1687.method_8320(new class_2338(x, y, z)), shown = client.field_1769.meshed(x, y, z);
            // Bedrock that is still shown as bedrock, or any non-bedrock block, is checked here;
            // such a block may only show bedrock or itself.
            if (shown == BEDROCK || real != BEDROCK) {
                // A filler that loses the roll stays itself.
                assertTrue(shown == BEDROCK || shown == real);
                continue;
            }
            int tally = 0;
            // Visits the 3 by 3 by 3 cube around the block, the block included: x moves with n %
            // 3, z with n / 3 % 3, and y with n / 9.
            for (int n = 0; n < 27; n++) {
                class_2680 around = client.field_1687.method_8320(new class_2338(x + n % 3 - 1, y + n / 9 - 1, z + n / 3 % 3 - 1));
                tally += around == tuff ? 1 : around == deepslate ? -1 : 0;
            }
            // Tuff wins only with a positive tally. For example, 5 tuff against 7 deepslate gives
            // -2, which means deepslate, and a tie at 0 also gives deepslate.
            assertSame(tally > 0 ? tuff : deepslate, shown);
            replaced++;
        }
        assertTrue(replaced > 0);
    }

    @Test
    void theEndAndSwitchedOffDimensionsAreShownAsTheyAre() throws Exception {
        Game.join(class_1937.field_25181, null);
        assertFalse(MaskSession.active());
        // Switched off before the join, so the mask is built for an overworld without disguise.
        ShroudConfig.get().overworld = false;
        Game.join(class_1937.field_25179, null);
        // Set back before the assertion so a failure still leaves the config on. No frame follows
        // it, so the rows read below come from the join made with the overworld off.
        ShroudConfig.get().overworld = true;
        assertEquals(Game.rows(-63, -60, false), Game.rows(-63, -60, true));
    }

    @Test
    void hitAndBreakParticlesShowTheDisguisedBlock() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        int x = 0;
        while (client.field_1769.meshed(x, -62, 0) == client.field_1687.method_8320(new class_2338(x, -62, 0))) x++;
        client.hit(new class_2338(x, -62, 0));
        client.breakBlock(new class_2338(x, -62, 0));
        class_2680 shown = client.field_1769.meshed(x, -62, 0);
        // The hit particle and the break particle are the last two in the list, and both must be
        // the disguised block, not the real one.
        assertEquals(java.util.List.of(shown, shown), client.particleManager.particles.subList(client.particleManager.particles.size() - 2, client.particleManager.particles.size()));
    }

    @Test
    void aWorldChangeRebuildsTheMaskAndDisconnectClearsTheSession() throws Exception {
        class_310 client = Game.join(class_1937.field_25179, null);
        MaskContext overworld = MaskSession.context();
        Game.join(class_1937.field_25180, null);
        // The switch to the nether must build a new context, not reuse the overworld one.
        assertNotSame(overworld, MaskSession.context());
        assertTrue(MaskSession.context().hasRoof());
        // Reveal is held while leaving and released only afterwards. Leaving must clear the reveal
        // state, the context and the observed render path.
        client.key(Game.B, true);
        client.tick();
        client.leave();
        client.key(Game.B, false);
        assertFalse(MaskSession.revealing());
        assertNull(MaskSession.context());
        assertEquals(RenderHook.Path.NONE, RenderHook.observed());
    }

    @Test
    void aNeighbourTheSodiumSliceRefusesIsSkippedAndWarnedOnce() throws Exception {
        // The slice holds section 0, -4, 0 and two blocks around it: x -2 has neighbours outside.
        LevelSlice slice = new LevelSlice(Game.join(class_1937.field_25179, null).field_1687, 0, -4, 0);
        // Collects System.err so the warnings printed during the reads can be counted.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        for (int i = 0; i < 80; i++) {
            // The slice's origin is 0 * 16 - 2 = -2 on x and z, and -4 * 16 - 2 = -66 on y, with a
            // size of 20. So x -2 is its edge, and a neighbour read at x -3 is refused. The 80
            // reads cover y -63 to -60 and z -2 to 17, and each must still give a state.
            assertNotNull(slice.getBlockState(-2, -63 + i / 20, i % 20 - 2));
        }
        System.setErr(err);
        // A single warning splits the log into two parts, so 80 refused reads must print it only
        // once.
        assertEquals(2, log.toString().split("refused a neighbour read").length, log.toString());
    }
}
