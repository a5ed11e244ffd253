// Stand-in for Binnie's Mods (binnie.core.craftgui.minecraft): only what this project calls.
package binnie.core.craftgui.minecraft;

/** A window's slots, by number. */
public class WindowInventory {
    private final Window window;
    private final java.util.Map<Integer, net.minecraft.item.ItemStack> inventory = new java.util.HashMap<>();
    public WindowInventory(Window window) { this.window = window; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return inventory.get(a0); }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { if (a1 == null) inventory.remove(a0); else inventory.put(a0, a1); }
    /** Takes up to a1 items from the slot, as a copy of its stack. */
    public net.minecraft.item.ItemStack func_70298_a(int a0, int a1) {
        net.minecraft.item.ItemStack stack = inventory.get(a0);
        if (stack == null) return null;
        net.minecraft.item.ItemStack taken = stack.func_77946_l();
        taken.field_77994_a = Math.min(a1, stack.field_77994_a);
        stack.field_77994_a -= taken.field_77994_a;
        if (stack.field_77994_a <= 0) inventory.remove(a0);
        return taken;
    }
}
