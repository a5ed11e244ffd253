// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class StructureComponent {
    protected StructureBoundingBox field_74887_e;
    public StructureBoundingBox func_74874_b() { return field_74887_e; }
    /** Places a chest at x, y, z when that lies inside the box and holds no chest yet, and fills it with a7 weighted picks. */
    protected boolean generateChest(net.minecraft.world.World a0, StructureBoundingBox a1, java.util.Random a2, int a3, int a4, int a5, net.minecraft.util.WeightedRandomChestContent[] a6, int a7) {
        if (!a1.func_78890_b(a3, a4, a5) || a0.func_147439_a(a3, a4, a5) == net.minecraft.init.Blocks.field_150486_ae) return false;
        a0.func_147465_d(a3, a4, a5, net.minecraft.init.Blocks.field_150486_ae, 0, 2);
        net.minecraft.tileentity.TileEntity chest = a0.func_147438_o(a3, a4, a5);
        if (chest instanceof net.minecraft.inventory.IInventory) net.minecraft.util.WeightedRandomChestContent.func_76293_a(a2, a6, (net.minecraft.inventory.IInventory) chest, a7);
        return true;
    }
}
