// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class MapGenScatteredFeature extends MapGenStructure {
    public boolean func_143030_a(int a0, int a1, int a2) { return false; }
    public java.util.List func_82667_a() { return null; }
}
