// Stand-in for Chisel (team.chisel.inventory): only what this project calls.
package team.chisel.inventory;

/** The chisel's screen: a shift-click moves a slot's stack into the player's inventory. Its reach rule is not rebuilt: it lets the player use it. */
public class ContainerChisel extends net.minecraft.inventory.Container {
    @Override public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    @Override public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer player, int slot) {
        net.minecraft.inventory.Slot s = func_75139_a(slot);
        net.minecraft.item.ItemStack stack = s == null ? null : s.func_75211_c();
        if (stack == null) return null;
        s.func_75215_d(null);
        player.field_71071_by.func_70441_a(stack);
        return stack;
    }
}
