// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class MapGenStronghold extends MapGenStructure {
}
