// Stand-in for gregapi (gregapi.util): only what this project calls.
package gregapi.util;

public class ST {
    public static boolean valid(net.minecraft.item.ItemStack a0) { return false; }
    public static net.minecraft.item.ItemStack amount(long a0, net.minecraft.item.ItemStack a1) { return null; }
    public static net.minecraft.item.ItemStack tag(long a0) { return null; }
}
