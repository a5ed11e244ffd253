// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

/** Fires one item of the stack out of the dispenser's front as a dropped item. */
public class BehaviorDefaultDispenseItem implements IBehaviorDispenseItem {
    public final net.minecraft.item.ItemStack func_82482_a(IBlockSource a0, net.minecraft.item.ItemStack a1) { return func_82487_b(a0, a1); }
    protected net.minecraft.item.ItemStack func_82487_b(IBlockSource a0, net.minecraft.item.ItemStack a1) {
        net.minecraft.util.EnumFacing f = net.minecraft.block.BlockDispenser.func_149937_b(a0.func_82620_h());
        net.minecraft.item.ItemStack one = a1.func_77979_a(1);
        net.minecraft.world.World w = a0.func_82618_k();
        w.func_72838_d(new net.minecraft.entity.item.EntityItem(w, a0.func_82623_d() + 0.5D + f.func_82601_c() * 0.7D, a0.func_82622_e() + 0.5D + f.func_96559_d() * 0.7D, a0.func_82621_f() + 0.5D + f.func_82599_e() * 0.7D, one));
        return a1;
    }
}
