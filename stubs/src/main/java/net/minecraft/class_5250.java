// Stand-in for Minecraft's MutableText: parts that keep their own colour. toString() marks each
// coloured part with its colour, as in "Reveal key: [red]E".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 colour;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 colour) {
        this.colour = colour;
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text).method_27692(colour);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        // Unlike Minecraft's MutableText, whose toString prints content, siblings and style
        // structurally, this stub prints only text with bracketed colours.
        StringBuilder out = new StringBuilder(colour == null ? text : "[" + colour + "]" + text);
        for (class_2561 sibling : siblings) out.append(sibling);
        return out.toString();
    }
}
