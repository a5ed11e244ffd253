// Stand-in for Applied Energistics 2 (appeng.api.parts): only what this project calls.
package appeng.api.parts;

import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public interface IPart {
    ItemStack getItemStack();
    void writeToNBT(NBTTagCompound data);
    void readFromNBT(NBTTagCompound data);
    void getDrops(List<ItemStack> drops, boolean wrenched);
    boolean onPartActivate(EntityPlayer player, net.minecraft.util.Vec3 position);
    void setPartHostInfo(net.minecraftforge.common.util.ForgeDirection side, IPartHost host, net.minecraft.tileentity.TileEntity tile);
}
