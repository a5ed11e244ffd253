// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

/**
 * Unlike vanilla, this stub gives clients no update packet: its description packet stays null.
 */
public class TileEntityCommandBlock extends net.minecraft.tileentity.TileEntity {
    private final net.minecraft.command.server.CommandBlockLogic logic = new net.minecraft.command.server.CommandBlockLogic() {
        public net.minecraft.util.ChunkCoordinates func_82114_b() { return new net.minecraft.util.ChunkCoordinates(field_145851_c, field_145848_d, field_145849_e); }
        public net.minecraft.world.World func_130014_f_() { return func_145831_w(); }
    };
    public net.minecraft.command.server.CommandBlockLogic func_145993_a() { return logic; }
    public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) { super.func_145841_b(a0); logic.func_145758_a(a0); }
    public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) { super.func_145839_a(a0); logic.func_145759_b(a0); }
}
