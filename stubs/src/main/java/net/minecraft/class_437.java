// Stand-in for Minecraft's Screen: children buttons, key and mouse input, drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private static final int ESCAPE = 256;

    protected final class_2561 field_22785;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called when the screen is opened, with the window's size and font. */
    public final void init(class_327 font, int width, int height) {
        field_22793 = font;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 child : List.copyOf(children)) {
            if (child.contains(mouseX, mouseY)) {
                child.press();
                return true;
            }
        }
        return false;
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // A flat dark fill is drawn here, unlike Minecraft's Screen, which blurs and darkens the
        // view behind it in a world or shows the menu panorama.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_4185 child : children) child.render(ctx, field_22793);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
