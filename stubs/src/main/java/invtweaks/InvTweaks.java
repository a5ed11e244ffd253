// Stand-in for Inventory Tweaks (invtweaks): only what this project calls.
package invtweaks;

/** Inventory Tweaks' auto-refill: when the held stack runs out, another stack of the same item moves into its slot. */
public class InvTweaks {
    private int storedStackId;
    public void handleAutoRefill() {
        net.minecraft.entity.player.EntityPlayer player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        net.minecraft.item.ItemStack current = player.field_71071_by.func_70448_g();
        int currentStackId = current == null ? 0 : net.minecraft.item.Item.func_150891_b(current.func_77973_b());
        int focusedSlot = player.field_71071_by.field_70461_c + 27;
        if (currentStackId != storedStackId && current == null && storedStackId != 0) {
            net.minecraft.item.ItemStack[] main = player.field_71071_by.field_70462_a;
            for (int i = 9; i < main.length; i++)
                if (main[i] != null && net.minecraft.item.Item.func_150891_b(main[i].func_77973_b()) == storedStackId) {
                    main[focusedSlot - 27] = main[i];
                    main[i] = null;
                    break;
                }
        }
        storedStackId = currentStackId;
    }
}
