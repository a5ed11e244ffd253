/*
 * Base for the controller blocks. Placement stores a facing of 2 to 5 in metadata, and icon lookup
 * puts the front texture on that side. On the server, a right-click opens the ModularUI screen
 * when the tile is of the class given to the constructor. Breaking calls
 * AssembledMachineModel.restore, then onControllerBroken, and only then the BlockContainer
 * teardown.
 */
package com.teltavel.htgt6.common.multiblock;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Controller block: faces the placer, opens the tile's UI and restores the model when broken. */
public abstract class BlockMultiblockController extends BlockContainer {

    /**
     * Checked with isInstance before opening the screen, so a missing tile, or a tile of another
     * class, opens nothing.
     */
    private final Class<? extends TileEntity> tileClass;
    /**
     * Icon names are kept until func_149651_a registers them on the client.
     */
    private final String sideIcon, frontIcon;
    @SideOnly(Side.CLIENT) private IIcon side;
    @SideOnly(Side.CLIENT) private IIcon front;

    protected BlockMultiblockController(String name, Class<? extends TileEntity> tileClass, String sideIcon, String frontIcon) {
        super(Material.field_151573_f);
        this.tileClass = tileClass;
        this.sideIcon = sideIcon;
        this.frontIcon = frontIcon;
        func_149663_c(name);
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Turns the placer's yaw into a quarter turn; & 3 also wraps negative yaw, so yaw 90 gives
        // 1.5, floored to 1, and yaw -90 gives -0.5, floored to -1, which & 3 turns into 3.
        int direction = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        // Directions 0, 1, 2 and 3 become sides 2, 5, 3 and 4 (north, east, south, west), so the
        // front faces the player who placed it; flag 2 sends the change to clients.
        world.func_72921_c(x, y, z, direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // Returning false while sneaking lets the click fall through to the held item.
        if (player.func_70093_af()) return false;
        // Only the server opens the screen, but both sides return true, so the click counts as
        // used on the client too.
        if (!world.field_72995_K && tileClass.isInstance(world.func_147438_o(x, y, z))) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // Passes the broken controller's metadata on, since the block at this position is no
        // longer the controller.
        AssembledMachineModel.restore(world, x, y, z, meta);
        onControllerBroken(world, x, y, z);
        super.func_149749_a(world, x, y, z, block, meta);
    }

    /** Runs after the model is restored and before the tile entity is removed. */
    protected void onControllerBroken(World world, int x, int y, int z) {
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister registry) {
        side = registry.func_94245_a(sideIcon);
        front = registry.func_94245_a(frontIcon);
        // Sets the default block icon to the side texture for code that reads it directly.
        field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int meta) {
        // Metadata outside 2 to 5, such as 0 on the item form, is treated as facing 3, so the
        // front then shows on the south side.
        int facing = meta >= 2 && meta <= 5 ? meta : 3;
        return side == facing ? front : this.side;
    }
}
