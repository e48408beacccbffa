// Stand-in for kUI's own screen: lists the registered mods, and opens one's settings with this
// screen as the parent.
package dev.kui.api;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class KuiScreen extends class_437 {
    public KuiScreen() {
        super(class_2561.method_43470("kUI"));
    }

    @Override
    protected void method_25426() {
        int y = 20;
        for (KuiMod mod : KuiMod.REGISTERED) {
            method_37063(class_4185.method_46430(class_2561.method_43470(mod.name),
                    btn -> class_310.method_1551().method_1507(mod.settings.apply(this)))
                    .method_46434(20, y, 200, 20).method_46431());
            y += 24;
        }
    }
}
