// Stand-in for Chisel (team.chisel.block.tileentity): only what this project calls.
package team.chisel.block.tileentity;

/** The auto chisel: it takes any chisel item into its tool slot, and any player may open it. */
public class TileEntityAutoChisel extends net.minecraft.tileentity.TileEntity {
    public boolean func_70300_a(net.minecraft.entity.player.EntityPlayer player) { return true; }
    public boolean canChisel(net.minecraft.item.ItemStack stack) {
        if (stack == null) return false;
        if (!(stack.func_77973_b() instanceof com.cricketcraft.chisel.api.IChiselItem)) return false;
        if (field_145850_b == null) return true;
        return ((com.cricketcraft.chisel.api.IChiselItem) stack.func_77973_b()).canChisel(field_145850_b, stack);
    }
}
