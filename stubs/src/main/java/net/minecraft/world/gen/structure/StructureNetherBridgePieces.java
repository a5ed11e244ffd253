// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

/** Pieces of the Nether fortress. */
public class StructureNetherBridgePieces {
    /** The fortress entrance: its lava well in the middle, ticked at once so it starts to flow. */
    public static class Entrance extends StructureComponent {
        public Entrance(StructureBoundingBox a0) { field_74887_e = a0; }
        public boolean func_74875_a(net.minecraft.world.World a0, java.util.Random a1, StructureBoundingBox a2) {
            int x = (field_74887_e.field_78897_a + field_74887_e.field_78893_d) / 2, y = field_74887_e.field_78895_b + 1, z = (field_74887_e.field_78896_c + field_74887_e.field_78892_f) / 2;
            if (!a2.func_78890_b(x, y, z)) return true;
            a0.func_147465_d(x, y, z, net.minecraft.init.Blocks.field_150356_k, 0, 2);
            net.minecraft.init.Blocks.field_150356_k.func_149674_a(a0, x, y, z, a1);
            return true;
        }
    }
}
