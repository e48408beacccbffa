// Stand-in for Minecraft's RenderTickCounter, handed to HUD elements.
package net.minecraft;

public interface class_9779 {
}
