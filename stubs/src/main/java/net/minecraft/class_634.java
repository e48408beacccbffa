// Stand-in for Minecraft's ClientPlayNetworkHandler, handed to the disconnect callback.
package net.minecraft;

public class class_634 {
}
