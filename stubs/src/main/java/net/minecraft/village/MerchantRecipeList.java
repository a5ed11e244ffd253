// Stand-in for Minecraft (net.minecraft.village): only what this project calls.
package net.minecraft.village;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** A merchant's offers, saved as the "Recipes" list of a compound. */
public class MerchantRecipeList extends java.util.ArrayList<Object> {
    public MerchantRecipeList() { }
    public MerchantRecipeList(NBTTagCompound a0) { func_77201_a(a0); }
    public void func_77201_a(NBTTagCompound a0) {
        NBTTagList list = a0.func_150295_c("Recipes", 10);
        for (int i = 0; i < list.func_74745_c(); i++) add(new MerchantRecipe(list.func_150305_b(i)));
    }
    public NBTTagCompound func_77202_a() {
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        for (Object r : this) list.func_74742_a(((MerchantRecipe) r).func_77395_g());
        tag.func_74782_a("Recipes", list);
        return tag;
    }
}
