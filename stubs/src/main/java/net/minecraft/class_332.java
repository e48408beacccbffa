// Stand-in for Minecraft's DrawContext: keeps what is drawn, after the matrix stack's transform,
// so a frame can be printed or checked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Text(String text, int x, int y, int color) {}

    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(8);
    private final int width;

    public class_332(int width) {
        this.width = width;
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<Text> texts() {
        return texts;
    }

    public int method_51421() {
        return width;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * The corners are kept as given, whereas Minecraft's DrawContext.fill swaps them so that the
     * smaller coordinate comes first.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        fills.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        method_51433(font, text, x, y, color, true);
    }

    /**
     * The font and the shadow flag are dropped, so shadowed and plain text are recorded alike;
     * Minecraft's DrawContext draws a shadow when the flag is true.
     */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
    }
}
