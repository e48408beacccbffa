// Stand-in for kUI's mod registration: register() adds the mod to kUI's list.
package dev.kui.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_437;

public final class KuiMod {
    public static final List<KuiMod> REGISTERED = new ArrayList<>();

    public final String id;
    public final String name;
    public int accent;
    public Function<class_437, class_437> settings;

    private KuiMod(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static KuiMod of(String id, String name) {
        return new KuiMod(id, name);
    }

    public KuiMod accent(int accent) {
        this.accent = accent;
        return this;
    }

    public KuiMod settings(Function<class_437, class_437> factory) {
        this.settings = factory;
        return this;
    }

    public void register() {
        REGISTERED.add(this);
    }
}
