/*
 * A centred settings card that edits the shared ShroudConfig in place and pushes every change
 * through commit, which saves it and reapplies MaskSession at once. The init method lays buttons
 * out top to bottom from cardY, stores the card geometry in fields, and leaves a gap at statusY
 * where render draws a status block built from MaskSession, the loaded world and RenderHook.
 * Rebinding the reveal key works as a small state machine: clicking the key button sets listening,
 * and the next key press or mouse click is captured by the input overrides instead of reaching the
 * normal handlers. Closing saves the config and returns to the parent screen.
 */
package dev.alvitro;

import dev.alvitro.mask.MaskSession;
import dev.alvitro.mask.RenderHook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

/**
 * The Bedrock Shroud settings page. Opened from the settings keybind, and used as the kUI settings
 * screen when kUI is available.
 */
public class ShroudSettingsScreen extends class_437 {

    /**
     * Packed colours with the alpha in the high byte, as the fill and text calls take them; the
     * underscores only group the bytes.
     */
    private static final int SCRIM = 0x73_02_05_09;
    private static final int WINDOW = 0xE8_14_1B_24;
    private static final int BORDER = 0x55_33_40_55;
    private static final int HEADER_FILL = 0xD0_1B_24_30;
    private static final int RULE = 0x18_FF_FF_FF;
    private static final int ACCENT = 0xFF_5B_7C_99;
    private static final int TEXT = 0xFF_FF_FF_FF;
    private static final int MUTED = 0xFF_74_81_8F;
    private static final int SUCCESS = 0xFF_3F_B9_50;
    private static final int WARNING = 0xFF_D2_99_22;
    private static final int INFO = 0xFF_8C_C8_FF;

    /**
     * Card geometry in GUI pixels; with PAD inset on each side the inner content width is 280 - 2
     * * 16 = 248.
     */
    private static final int CARD_W = 280;
    private static final int PAD = 16;
    private static final int HEADER = 34;
    private static final int ROW_H = 20;
    private static final int GAP = 4;

    // Height above the first row, then the status block whose detail text is drawn in up to two
    // lines at scale 0.75.
    private static final int HEAD_BLOCK = 54;
    /**
     * Room for the headline plus NOTE_LINES detail lines: the detail starts 13 below statusY, and
     * two scaled line slots reach 13 + 2 * 11 * 0.75 = 29.5, inside the 32 reserved.
     */
    private static final int STATUS_H = 32;
    private static final float NOTE_SCALE = 0.75f;
    private static final int NOTE_LINES = 2;
    /**
     * Line step in scaled space, so on screen the detail lines are 11 * 0.75 = 8.25 pixels apart.
     */
    private static final int NOTE_LINE_H = 11;

    /**
     * Screen to return to on close; null when opened from the keybind.
     */
    private final class_437 parent;

    private class_4185 keyButton;
    /**
     * True from the click on the key button until the next key press or mouse click, which the
     * input overrides then take as the new binding.
     */
    private boolean listening;

    /**
     * Computed in init and read by the background and render passes, so init must run before
     * anything is drawn.
     */
    private int cardX, cardY, cardH;
    private int innerX, innerW;
    private int statusY;

    public ShroudSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Bedrock Shroud"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        ShroudConfig cfg = ShroudConfig.get();

        // Three toggles, reveal mode, reveal key and new pattern; this count must match the rows
        // added below or the card height will not fit them.
        int rows = 6;
        // e.g. 54 + 6 * 24 + 32 + 4 + 20 + 16 = 270 pixels: head block, rows, status block, its
        // gap, the Back row and bottom padding.
        cardH = HEAD_BLOCK + rows * (ROW_H + GAP) + STATUS_H + GAP + ROW_H + PAD;
        cardX = (this.field_22789 - CARD_W) / 2;
        // Centred, but never closer than 8 pixels to the top; e.g. a 240-high screen gives (240 -
        // 270) / 2 = -15, clamped to 8, so the card overflows at the bottom instead of the top.
        cardY = Math.max(8, (this.field_22790 - cardH) / 2);
        innerX = cardX + PAD;
        innerW = CARD_W - PAD * 2;

        // Each row helper returns the y of the next row, advancing by ROW_H + GAP = 24.
        int y = cardY + HEAD_BLOCK;
        y = toggle(y, "Disguise bedrock", "The master switch. Off draws the world exactly as the server sent it.",
                () -> cfg.enabled, v -> cfg.enabled = v);
        y = toggle(y, "Overworld floor", "Re-roll the four speckled layers above Y -64.",
                () -> cfg.overworld, v -> cfg.overworld = v);
        y = toggle(y, "Nether roof",
                "Re-roll the roof and floor layers. This is the one that usually matters,"
                        + " because roof screenshots are how bases get found.",
                () -> cfg.nether, v -> cfg.nether = v);

        // Cycles HOLD and TOGGLE through next(), saves and reapplies, then relabels the button
        // from the new value.
        method_37063(class_4185.method_46430(valueText("Reveal mode", cfg.revealMode.label()), btn -> {
            cfg.revealMode = cfg.revealMode.next();
            commit();
            btn.method_25355(valueText("Reveal mode", cfg.revealMode.label()));
        }).method_46434(innerX, y, innerW, ROW_H).method_46436(class_7919.method_47407(
                class_2561.method_43470("Whether the reveal key shows the true bedrock while held,"
                        + " or switches it on and off."))).method_46431());
        y += ROW_H + GAP;

        // Kept in a field so bind can relabel it once the new key arrives; the click itself only
        // starts listening and shows the prompt.
        keyButton = method_37063(class_4185.method_46430(keyText(), btn -> {
            listening = true;
            btn.method_25355(keyText());
        }).method_46434(innerX, y, innerW, ROW_H).method_46436(class_7919.method_47407(class_2561.method_43470(
                "Click, then press any key or mouse button to rebind."
                        + " Escape clears it, the same as in the vanilla controls screen."
                        + " Red means another keybind is already using it."))).method_46431());
        y += ROW_H + GAP;

        // reroll already saves when it draws the new secret; commit saves again and reapplies so
        // MaskSession picks up the new secret at once.
        method_37063(class_4185.method_46430(class_2561.method_43470("New pattern"), btn -> {
            cfg.reroll();
            commit();
        }).method_46434(innerX, y, innerW, ROW_H).method_46436(class_7919.method_47407(class_2561.method_43470(
                "Throws away the current secret and draws a different bedrock pattern everywhere."
                        + " Do this if you think your old screenshots have been analysed,"
                        + " but note it will not match anything you posted before."))).method_46431());
        y += ROW_H + GAP;

        // Space for the status block drawn in render.
        statusY = y;
        // A GAP separates the status block from the Back button.
        y += STATUS_H + GAP;

        // Back uses the same close path as Escape, so the config is saved on the way out.
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), btn -> method_25419())
                .method_46434(innerX, y, innerW, ROW_H).method_46431());
    }

    /**
     * One ON/OFF row tied to a config field through a getter and setter; the click reads the
     * current value rather than one captured at init, so it stays right if the field changed
     * elsewhere.
     */
    private int toggle(int y, String label, String tooltip, BooleanSupplier value, Consumer<Boolean> set) {
        method_37063(class_4185.method_46430(toggleText(label, value.getAsBoolean()), btn -> {
            boolean next = !value.getAsBoolean();
            set.accept(next);
            commit();
            btn.method_25355(toggleText(label, next));
        }).method_46434(innerX, y, innerW, ROW_H).method_46436(class_7919.method_47407(class_2561.method_43470(tooltip))).method_46431());
        return y + ROW_H + GAP;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While listening every key becomes the binding, Escape included, so Escape clears the
        // reveal key instead of closing the screen.
        if (listening) {
            bind(keyCode == GLFW.GLFW_KEY_ESCAPE
                    ? class_3675.field_16237
                    : class_3675.method_15985(keyCode, scanCode));
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The click that started listening is not caught here, because listening only becomes true
        // inside that click's own button handler; the next click of any button is captured and
        // never reaches the widgets.
        if (listening) {
            bind(class_3675.class_307.field_1672.method_1447(button));
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void bind(class_3675.class_306 key) {
        ShroudClient.REVEAL.method_1422(key);
        // Rebuild the key lookup table so the new binding takes effect right away.
        class_304.method_1426();
        class_310.method_1551().field_1690.method_1640();
        // Cleared before relabelling so keyText shows the bound key instead of the prompt.
        listening = false;
        keyButton.method_25355(keyText());
    }

    /** Drawn red when another binding already uses the same key. */
    private class_2561 keyText() {
        // While listening the button shows a prompt in place of the key name.
        if (listening) {
            return class_2561.method_43470("Reveal key: ")
                    .method_10852(class_2561.method_43470("press a key").method_27692(class_124.field_1054));
        }
        return class_2561.method_43470("Reveal key: ")
                .method_10852(ShroudClient.REVEAL.method_16007().method_27661()
                        .method_27692(conflicted() ? class_124.field_1061 : class_124.field_1068));
    }

    /**
     * Reports a conflict when any other binding in the options list gives the same method_1428
     * string as the reveal key; the method_1415 check returns false before that comparison is
     * made.
     */
    private static boolean conflicted() {
        if (ShroudClient.REVEAL.method_1415()) return false;
        String mine = ShroudClient.REVEAL.method_1428();
        for (class_304 other : class_310.method_1551().field_1690.field_1839) {
            if (other != ShroudClient.REVEAL && other.method_1428().equals(mine)) return true;
        }
        return false;
    }

    /**
     * Every setting change goes through here: write the config file first, then let MaskSession
     * apply the new values.
     */
    private void commit() {
        ShroudConfig.get().save();
        MaskSession.apply();
    }

    private static class_2561 valueText(String name, String value) {
        return class_2561.method_43470(name + ": ")
                .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068));
    }

    private static class_2561 toggleText(String name, boolean on) {
        return class_2561.method_43470(name + ": ").method_10852(class_2561.method_43470(on ? "ON" : "OFF")
                .method_27692(on ? class_124.field_1060 : class_124.field_1061));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The scrim darkens the whole screen over the parent background before the card is drawn
        // on top.
        super.method_25420(ctx, mouseX, mouseY, delta);
        rect(ctx, 0, 0, this.field_22789, this.field_22790, SCRIM);

        // Card layers in order: outlined body, header band inset by one pixel to keep the border,
        // a one-pixel rule under the 34-pixel header, and a three-pixel accent strip at its left
        // edge.
        roundedCard(ctx, cardX, cardY, CARD_W, cardH, WINDOW, BORDER);
        rect(ctx, cardX + 1, cardY + 1, CARD_W - 2, HEADER - 1, HEADER_FILL);
        rect(ctx, cardX + 1, cardY + HEADER, CARD_W - 2, 1, RULE);
        rect(ctx, cardX + 1, cardY + 1, 3, HEADER - 1, ACCENT);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        // The title at cardY + 12 sits in the header; the subtitle at cardY + 40 lands just below
        // the rule, inside HEAD_BLOCK.
        ctx.method_25303(this.field_22793, this.field_22785.getString(), innerX, cardY + 12, TEXT);
        ctx.method_51433(this.field_22793, truncate("Bedrock that leads nowhere", innerW), innerX, cardY + 40, MUTED, false);

        Status status = status();
        // A 2-by-9 bar in the status colour; the headline is indented 6 and truncated to innerW -
        // 8 to leave room for it.
        rect(ctx, innerX, statusY + 1, 2, 9, status.color);
        ctx.method_51433(this.field_22793, truncate(status.headline, innerW - 8), innerX + 6, statusY + 1, status.color, false);

        // Detail text, scaled down; anything past the last line is folded into it and truncated.
        ctx.method_51448().pushMatrix();
        // Translate happens before scale, so the drawing coordinates below are in scaled units
        // with the origin at the detail's top left.
        ctx.method_51448().translate(innerX, statusY + 13);
        ctx.method_51448().scale(NOTE_SCALE, NOTE_SCALE);
        // Wrap width in scaled units so the text still fills innerW on screen: 248 / 0.75 is about
        // 330.7, rounded to 331.
        int wrapWidth = Math.round(innerW / NOTE_SCALE);
        List<String> lines = wrap(status.detail, wrapWidth);
        for (int i = 0; i < lines.size() && i < NOTE_LINES; i++) {
            String line = lines.get(i);
            // On the last allowed line the remaining wrapped lines are joined onto it, so truncate
            // ends the text with an ellipsis instead of dropping it silently.
            if (i == NOTE_LINES - 1 && lines.size() > NOTE_LINES) {
                StringBuilder rest = new StringBuilder(line);
                for (int j = i + 1; j < lines.size(); j++) {
                    rest.append(' ').append(lines.get(j));
                }
                line = rest.toString();
            }
            ctx.method_51433(this.field_22793, truncate(line, wrapWidth), 0, i * NOTE_LINE_H, MUTED, false);
        }
        ctx.method_51448().popMatrix();
    }

    /**
     * Takes a width and height, while the fill call takes two corners.
     */
    private static void rect(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + h, color);
    }

    /**
     * A rectangle with the four corner pixels left out, so it reads as slightly rounded. The
     * optional border follows the same outline.
     */
    private static void roundedCard(class_332 ctx, int x, int y, int w, int h, int fill, int border) {
        // With a side of 2 or less there is no middle to keep once corners are cut, so a plain
        // rectangle is drawn and the border is skipped.
        if (w <= 2 || h <= 2) {
            rect(ctx, x, y, w, h, fill);
            return;
        }

        // The top and bottom rows are one pixel shorter at each end, leaving the four corner
        // pixels empty; the middle band spans the full width.
        rect(ctx, x + 1, y, w - 2, 1, fill);
        rect(ctx, x, y + 1, w, h - 2, fill);
        rect(ctx, x + 1, y + h - 1, w - 2, 1, fill);

        // A border of 0 means none; the border is drawn over the fill's edge pixels and keeps the
        // same cut corners.
        if (border != 0) {
            rect(ctx, x + 1, y, w - 2, 1, border);
            rect(ctx, x + 1, y + h - 1, w - 2, 1, border);
            rect(ctx, x, y + 1, 1, h - 2, border);
            rect(ctx, x + w - 1, y + 1, 1, h - 2, border);
        }
    }

    private String truncate(String s, int maxWidth) {
        // Null becomes an empty string, so a missing text draws nothing.
        if (s == null) return "";
        if (this.field_22793.method_1727(s) <= maxWidth) return s;
        // Reserves room for the ellipsis; on a width narrower than the ellipsis the budget clamps
        // to 0 instead of going negative.
        int budget = Math.max(0, maxWidth - this.field_22793.method_1727("..."));
        return this.field_22793.method_27523(s, budget) + "...";
    }

    /**
     * Greedy word wrap on single spaces: a word starts a new line only when appending it would
     * pass maxWidth, and empty or null input gives no lines.
     */
    private List<String> wrap(String s, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (s == null || s.isEmpty()) return lines;

        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            // The length check keeps a word on an empty line even when it alone is too wide, so no
            // empty line is emitted; such a line is cut later by truncate.
            if (this.field_22793.method_1727(candidate) > maxWidth && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    private record Status(String headline, String detail, int color) {
    }

    /**
     * Checked in priority order and the first match wins: revealing, then the master switch, then
     * whether a world is loaded, then whether MaskSession is active here.
     */
    private Status status() {
        if (MaskSession.revealing()) {
            return new Status("Revealing true bedrock",
                    "The reveal key is active. This is the real world, so do not screenshot it.", WARNING);
        }
        if (!ShroudConfig.get().enabled) {
            return new Status("Off", "Bedrock is drawn as the server sent it.", MUTED);
        }

        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return new Status("Idle", "Join a world to see whether this dimension is covered.", MUTED);
        }

        if (MaskSession.active()) {
            RenderHook.Path path = RenderHook.observed();
            if (path == RenderHook.Path.NONE) {
                // The hook is only observed once bedrock has actually been drawn.
                return new Status("On, not yet confirmed",
                        "Switched on for " + dimensionName(client)
                                + ", but no bedrock has been drawn yet this session. Go down to the"
                                + " bedrock layers and reopen this screen to confirm the hook is running.",
                        INFO);
            }
            // Any observed path other than SODIUM is reported as vanilla.
            String renderer = path == RenderHook.Path.SODIUM ? "Sodium" : "vanilla";
            return new Status("Active: " + renderer + " hook confirmed",
                    "Bedrock in " + dimensionName(client)
                            + " is re-rolled from your secret. It looks natural and matches no real location.",
                    SUCCESS);
        }

        return new Status("Not applied in " + dimensionName(client),
                "Bedrock Shroud only disguises the Overworld and the Nether, and only when that dimension"
                        + " is switched on above.",
                MUTED);
    }

    /**
     * The three standard dimensions get fixed names; any other falls back to text taken from its
     * key.
     */
    private static String dimensionName(class_310 client) {
        if (client.field_1687 == null) return "this dimension";
        if (client.field_1687.method_27983() == class_1937.field_25179) return "the Overworld";
        if (client.field_1687.method_27983() == class_1937.field_25180) return "the Nether";
        if (client.field_1687.method_27983() == class_1937.field_25181) return "the End";
        return client.field_1687.method_27983().method_29177().method_12832();
    }

    @Override
    public void method_25419() {
        ShroudConfig.get().save();
        class_310.method_1551().method_1507(parent);
    }
}
