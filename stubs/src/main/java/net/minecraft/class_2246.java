// Stand-in for Minecraft's block list: the blocks of the bedrock bands.
package net.minecraft;

public final class class_2246 {
    /**
     * Named AIR here, where the game's intermediary mapping names this field field_10124.
     */
    public static final class_2248 AIR = new class_2248("air");
    public static final class_2248 field_9987 = new class_2248("bedrock");
    public static final class_2248 field_28888 = new class_2248("deepslate");
    public static final class_2248 field_27165 = new class_2248("tuff");
    public static final class_2248 field_10515 = new class_2248("netherrack");
    public static final class_2248 field_22091 = new class_2248("basalt");
    public static final class_2248 field_23869 = new class_2248("blackstone");

    private class_2246() {}
}
