// Stand-in for NotEnoughItems (codechicken.nei): only what this project calls.
package codechicken.nei;

public class NEIServerUtils {
    public static boolean areStacksSameTypeCrafting(net.minecraft.item.ItemStack a0, net.minecraft.item.ItemStack a1) { return false; }
}
