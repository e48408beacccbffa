// Stand-in for Minecraft's Formatting: the text colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054("yellow"),
    field_1061("red"),
    field_1068("white"),
    field_1060("green");

    private final String colour;

    class_124(String colour) {
        this.colour = colour;
    }

    @Override
    public String toString() {
        return colour;
    }
}
