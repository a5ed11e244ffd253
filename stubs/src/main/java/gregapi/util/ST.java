// Stand-in for GregTech 6's API (gregapi.util): only what this project calls.
package gregapi.util;

public class ST {
    /** A stack that holds an item. */
    public static boolean valid(net.minecraft.item.ItemStack a0) { return a0 != null && a0.func_77973_b() != null && a0.field_77994_a >= 0; }
    /** A copy of the stack with the given size, or null for an invalid stack. */
    public static net.minecraft.item.ItemStack amount(long a0, net.minecraft.item.ItemStack a1) {
        if (!valid(a1)) return null;
        net.minecraft.item.ItemStack r = a1.func_77946_l(); r.field_77994_a = (int) a0; return r;
    }
    private static net.minecraft.item.Item sTag;
    /** The programmed-circuit tag with configuration a0 (its damage), never consumed (size 0). */
    public static net.minecraft.item.ItemStack tag(long a0) {
        if (sTag == null) sTag = new net.minecraft.item.Item().func_77655_b("gt.integrated_circuit").func_77627_a(true);
        return new net.minecraft.item.ItemStack(sTag, 0, (int) a0);
    }
}
