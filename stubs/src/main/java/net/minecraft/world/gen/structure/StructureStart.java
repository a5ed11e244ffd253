// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class StructureStart {
    /**
     * Vanilla's base always gives true; this stub needs a box set.
     */
    public boolean func_75069_d() { return field_75074_b != null; }
    protected StructureBoundingBox field_75074_b;
    protected java.util.LinkedList field_75075_a = new java.util.LinkedList();
    public StructureBoundingBox func_75071_a() { return field_75074_b; }
    public java.util.List func_75073_b() { return field_75075_a; }
}
