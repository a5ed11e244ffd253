// Stand-in for Minecraft (net.minecraft.world.gen.feature): only what this project calls.
package net.minecraft.world.gen.feature;

public class WorldGenDungeons extends WorldGenerator {
    /** What a dungeon chest may hold. */
    public static net.minecraft.util.WeightedRandomChestContent[] chestContents = new net.minecraft.util.WeightedRandomChestContent[0];
    /** Only the dungeon's chest is placed: at the position, when it is free, filled with 8 weighted picks. */
    @Override public boolean func_76484_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) {
        if (!a0.func_147437_c(a2, a3, a4)) return false;
        a0.func_147465_d(a2, a3, a4, net.minecraft.init.Blocks.field_150486_ae, 0, 2);
        net.minecraft.tileentity.TileEntity chest = a0.func_147438_o(a2, a3, a4);
        if (chest instanceof net.minecraft.inventory.IInventory) net.minecraft.util.WeightedRandomChestContent.func_76293_a(a1, chestContents, (net.minecraft.inventory.IInventory) chest, 8);
        return true;
    }
}
