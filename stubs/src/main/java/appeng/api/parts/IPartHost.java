// Stand-in for Applied Energistics 2 (appeng.api.parts): only what this project calls.
package appeng.api.parts;

import net.minecraftforge.common.util.ForgeDirection;

public interface IPartHost {
    IPart getPart(ForgeDirection side);
    ForgeDirection addPart(net.minecraft.item.ItemStack stack, ForgeDirection side, net.minecraft.entity.player.EntityPlayer owner);
    void removePart(ForgeDirection side, boolean suppressUpdate);
    net.minecraft.tileentity.TileEntity getTile();
    void markForSave();
}
