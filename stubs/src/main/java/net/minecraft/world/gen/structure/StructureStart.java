// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class StructureStart {
    public boolean func_75069_d() { return false; }
    public Object func_75071_a() { return null; }
    public java.util.List func_75073_b() { return null; }
}
