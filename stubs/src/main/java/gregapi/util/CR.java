// Stand-in for GregTech 6's API (gregapi.util): only what this project calls.
package gregapi.util;

public class CR {
    public static void remout(net.minecraft.item.ItemStack a0) { }
}
