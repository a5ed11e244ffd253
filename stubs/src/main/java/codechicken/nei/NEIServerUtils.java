// Stand-in for NotEnoughItems (codechicken.nei): only what this project calls.
package codechicken.nei;

public class NEIServerUtils {
    /** Same item and the same damage, either side's wildcard damage matching any. */
    public static boolean areStacksSameTypeCrafting(net.minecraft.item.ItemStack a0, net.minecraft.item.ItemStack a1) {
        if (a0 == null || a1 == null || a0.func_77973_b() != a1.func_77973_b()) return false;
        int d0 = a0.func_77960_j(), d1 = a1.func_77960_j();
        return d0 == d1 || d0 == net.minecraftforge.oredict.OreDictionary.WILDCARD_VALUE || d1 == net.minecraftforge.oredict.OreDictionary.WILDCARD_VALUE;
    }
}
