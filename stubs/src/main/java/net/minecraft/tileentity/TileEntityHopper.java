// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityHopper extends net.minecraft.tileentity.TileEntity {
    /** Puts as much of the stack as fits into the inventory (through the side for a sided one); returns what is left, or null. */ public static net.minecraft.item.ItemStack func_145889_a(net.minecraft.inventory.IInventory a0, net.minecraft.item.ItemStack a1, int a2) {
        if (a1 == null) return null;
        int[] slots;
        if (a0 instanceof net.minecraft.inventory.ISidedInventory && a2 > -1) slots = ((net.minecraft.inventory.ISidedInventory) a0).func_94128_d(a2);
        else { slots = new int[a0.func_70302_i_()]; for (int i = 0; i < slots.length; i++) slots[i] = i; }
        for (int slot : slots) {
            if (a1.field_77994_a <= 0) break;
            if (!a0.func_94041_b(slot, a1)) continue;
            if (a0 instanceof net.minecraft.inventory.ISidedInventory && !((net.minecraft.inventory.ISidedInventory) a0).func_102007_a(slot, a1, a2)) continue;
            net.minecraft.item.ItemStack there = a0.func_70301_a(slot);
            int limit = Math.min(a0.func_70297_j_(), a1.func_77976_d());
            if (there == null) { net.minecraft.item.ItemStack put = a1.func_77979_a(Math.min(limit, a1.field_77994_a)); a0.func_70299_a(slot, put); }
            else if (there.func_77969_a(a1) && net.minecraft.item.ItemStack.func_77970_a(there, a1) && there.field_77994_a < limit) { int move = Math.min(limit - there.field_77994_a, a1.field_77994_a); there.field_77994_a += move; a1.field_77994_a -= move; }
        }
        a0.func_70296_d();
        return a1.field_77994_a > 0 ? a1 : null;
    }
}
