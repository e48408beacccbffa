// Stand-in for Minecraft's ButtonWidget and its builder.
package net.minecraft;

public class class_4185 {
    private final PressAction onPress;
    private final int x, y, width, height;
    private class_2561 message;

    private class_4185(Builder b) {
        onPress = b.onPress;
        message = b.message;
        x = b.x;
        y = b.y;
        width = b.width;
        height = b.height;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    void press() {
        onPress.onPress(this);
    }

    void render(class_332 ctx, class_327 font) {
        ctx.method_25294(x, y, x + width, y + height, 0xFF3C3C3C);
        ctx.method_25303(font, message.toString(), x + 4, y + (height - font.field_2000) / 2, 0xFFFFFFFF);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        /**
         * Size fields start at 0, so a button built without method_46434 cannot be clicked;
         * Minecraft's builder defaults to a 150 by 20 button.
         */
        private int x, y, width, height;

        Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tooltip is dropped, whereas Minecraft's builder attaches it to the button.
         */
        public Builder method_46436(class_7919 tooltip) {
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
