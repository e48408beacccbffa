// Stand-in for Minecraft's ClientWorld: the world the client is in.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321 key, long seed) {
        super(key, seed);
    }
}
