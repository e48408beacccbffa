// Stand-in for Minecraft's DimensionType: only the logical height is read.
package net.minecraft;

public record class_2874(int comp_653) {
}
