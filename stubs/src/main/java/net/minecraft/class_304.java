// Stand-in for Minecraft's KeyBinding: a press sets the pressed state and adds a click.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();

    public final String id;
    private class_3675.class_306 key;
    private boolean pressed;
    private int clicks;

    /**
     * The category argument is dropped, whereas Minecraft's KeyBinding keeps it to group the
     * binding on the controls screen.
     */
    public class_304(String id, class_3675.class_307 type, int code, String category) {
        this.id = id;
        this.key = type.method_1447(code);
        ALL.add(this);
        BY_KEY.put(key, this);
    }

    /** The game's key handling: the binding on that key, if any, follows it. */
    public static void press(class_3675.class_306 key, boolean down) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.pressed = down;
            if (down) binding.clicks++;
        }
    }

    public boolean method_1436() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key;
    }

    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) BY_KEY.put(binding.key, binding);
    }

    public class_2561 method_16007() {
        return key.name();
    }

    public boolean method_1415() {
        return key.equals(class_3675.field_16237);
    }

    public String method_1428() {
        return key.translationKey();
    }
}
