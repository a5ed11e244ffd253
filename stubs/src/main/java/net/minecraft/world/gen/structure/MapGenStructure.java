// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

/**
 * A structure generator: starts are kept by packed chunk position in field_75053_d. Vanilla's piece layouts are not
 * rebuilt, so a stand-in generator records no starts of its own and places nothing.
 */
public class MapGenStructure extends net.minecraft.world.gen.MapGenBase {
    protected java.util.Map field_75053_d = new java.util.HashMap();
    protected boolean func_75047_a(int a0, int a1) { return false; }
    public boolean func_75051_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3) { return false; }
    private StructureStart startAt(int a0, int a1, int a2, boolean a3) {
        for (Object o : field_75053_d.values()) {
            StructureStart s = (StructureStart) o;
            if (s == null || !s.func_75069_d() || s.func_75071_a() == null || !s.func_75071_a().func_78890_b(a0, a1, a2)) continue;
            if (!a3) return s;
            for (Object c : s.func_75073_b()) if (((StructureComponent) c).func_74874_b().func_78890_b(a0, a1, a2)) return s;
        }
        return null;
    }
    public boolean func_75048_a(int a0, int a1, int a2) { return startAt(a0, a1, a2, true) != null; }
    public boolean func_142038_b(int a0, int a1, int a2) { return startAt(a0, a1, a2, false) != null; }
    public net.minecraft.world.ChunkPosition func_151545_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return null; }
}
