// Stand-in for GregTech 6's API (gregapi.oredict.listeners): only what this project calls.
package gregapi.oredict.listeners;

/** An item lying in water is washed, one in every mChance ticks, into its washed form. */
public class OreDictListenerItem_Washing {
    public final int mChance;
    public final net.minecraft.item.ItemStack mWashed;
    public OreDictListenerItem_Washing(int aChance, net.minecraft.item.ItemStack aWashed) { mChance = aChance; mWashed = aWashed; }
    public net.minecraft.item.ItemStack onTickWorld(gregapi.oredict.OreDictPrefix aPrefix, gregapi.oredict.OreDictMaterial aMaterial, net.minecraft.item.ItemStack aStack, net.minecraft.entity.item.EntityItem aItem) {
        if (aItem.field_70170_p.field_73012_v.nextInt(mChance) != 0 || !aItem.func_70090_H()) return aStack;
        net.minecraft.item.ItemStack washed = mWashed.func_77946_l();
        washed.field_77994_a = aStack.field_77994_a;
        return washed;
    }
}
