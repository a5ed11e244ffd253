// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

/** An inclusive block box. */
public class StructureBoundingBox {
    public int field_78897_a, field_78895_b, field_78896_c, field_78893_d, field_78894_e, field_78892_f;
    public StructureBoundingBox(int a0, int a1, int a2, int a3, int a4, int a5) { field_78897_a = a0; field_78895_b = a1; field_78896_c = a2; field_78893_d = a3; field_78894_e = a4; field_78892_f = a5; }
    public boolean func_78890_b(int a0, int a1, int a2) { return a0 >= field_78897_a && a0 <= field_78893_d && a1 >= field_78895_b && a1 <= field_78894_e && a2 >= field_78896_c && a2 <= field_78892_f; }
}
