// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class Container {
    public java.util.List<net.minecraft.inventory.Slot> field_75151_b = new java.util.ArrayList<>();
    public int field_75152_c;
    public java.util.List<net.minecraft.inventory.ICrafting> field_75149_d = new java.util.ArrayList<>();
    public java.util.List<net.minecraft.item.ItemStack> field_75153_a = new java.util.ArrayList<>();
    /** The slot showing index a1 of the inventory; null when none does. */
    public net.minecraft.inventory.Slot func_75147_a(IInventory a0, int a1) {
        for (Slot slot : field_75151_b) if (slot.field_75224_c == a0 && slot.getSlotIndex() == a1) return slot;
        return null;
    }
    protected net.minecraft.inventory.Slot func_75146_a(net.minecraft.inventory.Slot slot) { slot.field_75222_d = field_75151_b.size(); field_75151_b.add(slot); field_75153_a.add(null); return slot; }
    /**
     * A click on a slot: mode 0 picks up (button 0 all, 1 half), puts down (0 all, 1 one), merges or swaps with the held
     * stack, and slot -999 drops it; mode 1 moves the slot's stack with func_82846_b. Returns the slot's stack before the click.
     */
    public net.minecraft.item.ItemStack func_75144_a(int slot, int button, int mode, net.minecraft.entity.player.EntityPlayer player) {
        net.minecraft.entity.player.InventoryPlayer inv = player.field_71071_by;
        if (mode == 1) return slot < 0 ? null : func_82846_b(player, slot);
        if (mode != 0 || button > 1) return null;
        net.minecraft.item.ItemStack held = inv.func_70445_o();
        if (slot == -999) {
            if (held != null) { player.func_71019_a(button == 0 ? held : held.func_77979_a(1), true); if (button == 0 || held.field_77994_a == 0) inv.func_70437_b(null); }
            return null;
        }
        if (slot < 0) return null;
        Slot s = func_75139_a(slot);
        net.minecraft.item.ItemStack here = s.func_75211_c();
        net.minecraft.item.ItemStack before = here == null ? null : here.func_77946_l();
        if (here == null) {
            if (held != null && s.func_75214_a(held)) {
                s.func_75215_d(held.func_77979_a(Math.min(button == 0 ? held.field_77994_a : 1, s.func_75219_a())));
                if (held.field_77994_a == 0) inv.func_70437_b(null);
            }
        } else if (s.func_82869_a(player)) {
            if (held == null) {
                net.minecraft.item.ItemStack taken = s.func_75209_a(button == 0 ? here.field_77994_a : (here.field_77994_a + 1) / 2);
                inv.func_70437_b(taken);
                s.func_82870_a(player, taken);
            } else if (s.func_75214_a(held)) {
                if (here.func_77969_a(held) && net.minecraft.item.ItemStack.func_77970_a(here, held)) {
                    int move = Math.min(button == 0 ? held.field_77994_a : 1, Math.min(s.func_75219_a(), held.func_77976_d()) - here.field_77994_a);
                    if (move > 0) { here.field_77994_a += move; held.field_77994_a -= move; if (held.field_77994_a == 0) inv.func_70437_b(null); }
                } else if (held.field_77994_a <= s.func_75219_a()) { s.func_75215_d(held); inv.func_70437_b(here); }
            } else if (here.func_77969_a(held) && net.minecraft.item.ItemStack.func_77970_a(here, held) && held.func_77985_e() && here.field_77994_a + held.field_77994_a <= held.func_77976_d()) {
                held.field_77994_a += here.field_77994_a;
                s.func_75209_a(here.field_77994_a);
                s.func_82870_a(player, inv.func_70445_o());
            }
        }
        s.func_75218_e();
        return before;
    }
    public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer player, int slot) { return null; }
    /**
     * Shift-click in a crafting container whose slots before main are the result (0) and its grid, then the main slots and
     * from hotbar to end the hotbar: the result and grid go to the main slots and hotbar, main slots to the hotbar and back;
     * taking the result uses up the grid.
     */
    protected net.minecraft.item.ItemStack shiftClickCrafting(net.minecraft.entity.player.EntityPlayer a0, int a1, int main, int hotbar, int end) {
        Slot slot = a1 >= 0 && a1 < field_75151_b.size() ? field_75151_b.get(a1) : null;
        if (slot == null || !slot.func_75216_d()) return null;
        net.minecraft.item.ItemStack stack = slot.func_75211_c(), copy = stack.func_77946_l();
        boolean moved = a1 < main ? func_75135_a(stack, main, end, a1 == 0) : a1 < hotbar ? func_75135_a(stack, hotbar, end, false) : func_75135_a(stack, main, hotbar, false);
        if (!moved) return null;
        if (stack.field_77994_a == 0) slot.func_75215_d(null); else slot.func_75218_e();
        slot.func_82870_a(a0, copy);
        return copy;
    }
    public boolean func_75140_a(net.minecraft.entity.player.EntityPlayer player, int id) { return false; }
    public void func_75137_b(int id, int value) { }
    public java.util.List func_75138_a() { java.util.List<net.minecraft.item.ItemStack> list = new java.util.ArrayList<>(); for (net.minecraft.inventory.Slot slot : field_75151_b) list.add(slot.func_75211_c()); return list; }
    /** Moves the stack into slots a1..a2-1 (backwards when a3): first onto equal stacks, then into empty slots; true if any moved. */
    protected boolean func_75135_a(net.minecraft.item.ItemStack a0, int a1, int a2, boolean a3) {
        boolean moved = false;
        if (a0.func_77985_e()) {
            for (int i = a3 ? a2 - 1 : a1; a0.field_77994_a > 0 && (a3 ? i >= a1 : i < a2); i += a3 ? -1 : 1) {
                Slot slot = field_75151_b.get(i);
                net.minecraft.item.ItemStack there = slot.func_75211_c();
                if (there == null || !there.func_77969_a(a0) || !net.minecraft.item.ItemStack.func_77970_a(there, a0)) continue;
                int move = Math.min(a0.field_77994_a, a0.func_77976_d() - there.field_77994_a);
                if (move <= 0) continue;
                there.field_77994_a += move; a0.field_77994_a -= move; slot.func_75218_e(); moved = true;
            }
        }
        for (int i = a3 ? a2 - 1 : a1; a0.field_77994_a > 0 && (a3 ? i >= a1 : i < a2); i += a3 ? -1 : 1) {
            Slot slot = field_75151_b.get(i);
            if (slot.func_75211_c() != null || !slot.func_75214_a(a0)) continue;
            slot.func_75215_d(a0.func_77946_l()); slot.func_75218_e(); a0.field_77994_a = 0; moved = true;
        }
        return moved;
    }
    public net.minecraft.inventory.Slot func_75139_a(int a0) { return field_75151_b.get(a0); }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    /** Tells the listeners about every slot whose stack changed since the last call. */
    public void func_75142_b() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            net.minecraft.item.ItemStack now = field_75151_b.get(i).func_75211_c();
            if (!net.minecraft.item.ItemStack.func_77989_b(field_75153_a.get(i), now)) {
                net.minecraft.item.ItemStack copy = now == null ? null : now.func_77946_l();
                field_75153_a.set(i, copy);
                for (ICrafting c : field_75149_d) c.func_71111_a(this, i, copy);
            }
        }
    }
    /** Adds a listener that is told about slot and property changes: it is sent every slot now, then what changed. */
    public void func_75132_a(net.minecraft.inventory.ICrafting a0) { if (field_75149_d.contains(a0)) return; field_75149_d.add(a0); a0.func_71110_a(this, func_75138_a()); func_75142_b(); }
    /** Called when an inventory of this container changed; sends the changes. */
    public void func_75130_a(IInventory a0) { func_75142_b(); }
    /** On close the stack held on the cursor is dropped. */
    public void func_75134_a(net.minecraft.entity.player.EntityPlayer a0) {
        net.minecraft.item.ItemStack held = a0.field_71071_by.func_70445_o();
        if (held != null) { a0.func_71019_a(held, false); a0.field_71071_by.func_70437_b(null); }
    }
    /** Whether a double-click may collect from the slot. */
    public boolean func_94530_a(net.minecraft.item.ItemStack a0, Slot a1) { return true; }
}
