// Stand-in for Minecraft's Direction: the face a block is hit on.
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
