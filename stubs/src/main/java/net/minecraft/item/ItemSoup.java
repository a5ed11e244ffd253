// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** A food in a bowl, one to a stack: eaten, it leaves the bowl. */
public class ItemSoup extends net.minecraft.item.ItemFood {
    public ItemSoup(int a0) { super(a0, 0.0F, false); func_77625_d(1); }
    public ItemSoup() { func_77625_d(1); }
    @Override public ItemStack func_77654_b(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        super.func_77654_b(a0, a1, a2);
        return new ItemStack(net.minecraft.init.Items.field_151054_z);
    }
}
