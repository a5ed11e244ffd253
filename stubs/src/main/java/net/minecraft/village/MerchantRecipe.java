// Stand-in for Minecraft (net.minecraft.village): only what this project calls.
package net.minecraft.village;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** One trade: up to two stacks bought, one sold, and its uses against a use limit. */
public class MerchantRecipe {
    private ItemStack buy, buyB, sell;
    private int uses, maxUses = Integer.MAX_VALUE; // no limit unless the tag gives one (SurvivorTrades writes its own)
    public MerchantRecipe(NBTTagCompound a0) { func_77390_a(a0); }
    public MerchantRecipe(ItemStack a0, ItemStack a1, ItemStack a2) { buy = a0; buyB = a1; sell = a2; }
    public MerchantRecipe(ItemStack a0, ItemStack a1) { this(a0, null, a1); }
    public ItemStack func_77394_a() { return buy; }
    public ItemStack func_77397_d() { return sell; }
    public void func_77399_f() { uses++; }
    public boolean func_82784_g() { return uses >= maxUses; }
    public void func_77390_a(NBTTagCompound a0) {
        buy = ItemStack.func_77949_a(a0.func_74775_l("buy"));
        sell = ItemStack.func_77949_a(a0.func_74775_l("sell"));
        buyB = a0.func_74764_b("buyB") ? ItemStack.func_77949_a(a0.func_74775_l("buyB")) : null;
        uses = a0.func_74764_b("uses") ? a0.func_74762_e("uses") : 0;
        maxUses = a0.func_74764_b("maxUses") ? a0.func_74762_e("maxUses") : Integer.MAX_VALUE;
    }
    public NBTTagCompound func_77395_g() {
        NBTTagCompound tag = new NBTTagCompound();
        if (buy != null) tag.func_74782_a("buy", buy.func_77955_b(new NBTTagCompound()));
        if (sell != null) tag.func_74782_a("sell", sell.func_77955_b(new NBTTagCompound()));
        if (buyB != null) tag.func_74782_a("buyB", buyB.func_77955_b(new NBTTagCompound()));
        tag.func_74768_a("uses", uses);
        tag.func_74768_a("maxUses", maxUses);
        return tag;
    }
}
