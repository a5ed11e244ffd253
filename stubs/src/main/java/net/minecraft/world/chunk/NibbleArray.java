// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

public class NibbleArray {
}
