// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public enum EnumAction {
    none, eat, drink, block, bow
}
