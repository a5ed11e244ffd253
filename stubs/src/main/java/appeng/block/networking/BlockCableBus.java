// Stand-in for Applied Energistics 2 (appeng.block.networking): only what this project calls.
package appeng.block.networking;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** The block that holds parts: its tile is the cable bus, and a right click reaches the part on the clicked side. */
public class BlockCableBus extends net.minecraft.block.BlockContainer {
    public BlockCableBus() {
        super(net.minecraft.block.material.Material.field_151592_s);
        func_149663_c("BlockCableBus");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) { return new appeng.tile.networking.TileCableBus(); }

    /** The bus itself drops nothing: its parts do, when it breaks. */
    @Override
    public int func_149745_a(java.util.Random random) { return 0; }

    /** Broken, the bus drops each part's item and what the part's getDrops gives. */
    @Override
    public void func_149749_a(World world, int x, int y, int z, net.minecraft.block.Block block, int meta) {
        java.util.List<net.minecraft.item.ItemStack> drops = new java.util.ArrayList<>();
        if (world.func_147438_o(x, y, z) instanceof IPartHost host)
            for (int side = 0; side <= 6; side++) {
                IPart part = host.getPart(ForgeDirection.getOrientation(side));
                if (part == null) continue;
                drops.add(part.getItemStack().func_77946_l());
                part.getDrops(drops, false);
            }
        appeng.util.Platform.spawnDrops(world, x, y, z, drops);
        super.func_149749_a(world, x, y, z, block, meta);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        TileEntity tile = world.func_147438_o(x, y, z);
        IPart part = tile instanceof IPartHost host ? host.getPart(ForgeDirection.getOrientation(side)) : null;
        return part != null && part.onPartActivate(player, net.minecraft.util.Vec3.func_72443_a(x + hitX, y + hitY, z + hitZ));
    }
}
