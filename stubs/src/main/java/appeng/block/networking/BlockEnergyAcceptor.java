// Stand-in for Applied Energistics 2 (appeng.block.networking): only what this project calls.
package appeng.block.networking;

/** AE's energy acceptor block, whose tile takes IC2 energy into its network. */
public class BlockEnergyAcceptor extends net.minecraft.block.BlockContainer {
    public BlockEnergyAcceptor() {
        super(net.minecraft.block.material.Material.field_151573_f);
        func_149663_c("BlockEnergyAcceptor");
    }

    @Override
    public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World world, int meta) { return new appeng.tile.networking.TileEnergyAcceptor(); }
}
