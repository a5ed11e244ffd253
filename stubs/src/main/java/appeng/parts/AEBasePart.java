// Stand-in for Applied Energistics 2 (appeng.parts): only what this project calls.
package appeng.parts;

import appeng.api.parts.IPartHost;
import appeng.me.helpers.AENetworkProxy;
import java.util.List;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Keeps a part's item, its network proxy, and the side, host and tile that setPartHostInfo sets;
 * saving, loading, drops and activation do nothing here.
 */
public class AEBasePart implements appeng.api.parts.IPart {
    private final ItemStack is;
    private final AENetworkProxy proxy = new AENetworkProxy(this);
    private IPartHost host;
    private net.minecraft.tileentity.TileEntity tile;
    private ForgeDirection side = ForgeDirection.UNKNOWN;
    public AEBasePart(ItemStack is) { this.is = is; }
    public ItemStack getItemStack() { return is; }
    public AENetworkProxy getProxy() { return proxy; }
    public appeng.api.networking.IGridNode getGridNode() { return proxy.getNode(); }
    public IPartHost getHost() { return host; }
    public ForgeDirection getSide() { return side; }
    public void setPartHostInfo(ForgeDirection side, IPartHost host, net.minecraft.tileentity.TileEntity tile) { this.side = side; this.host = host; this.tile = tile; }
    public void writeToNBT(NBTTagCompound data) { }
    public void readFromNBT(NBTTagCompound data) { }
    public void getDrops(List<ItemStack> drops, boolean wrenched) { }
    public boolean onPartActivate(net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.Vec3 position) { return false; }
}
