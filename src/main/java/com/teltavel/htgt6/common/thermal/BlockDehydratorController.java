/*
 * Controller block for the dehydrator. Placing it stores a horizontal facing (2 to 5) as metadata,
 * and a right-click on the server opens the tile's GUI. Removing it resets the assembled model and
 * the nearby casings before the base class runs. Each block gets its own MultiTileDehydrator.
 */
package com.teltavel.htgt6.common.thermal;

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

public final class BlockDehydratorController extends BlockContainer {
    @SideOnly(Side.CLIENT)
    private IIcon side;
    @SideOnly(Side.CLIENT)
    private IIcon front;

    public BlockDehydratorController() {
        super(Material.field_151573_f);
        func_149663_c("dehydrator");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) {
        return new MultiTileDehydrator();
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Turns the placer's angle into a quadrant 0-3: angle*4/360 + 0.5, floored, then masked
        // with &3 so negative angles wrap. For example, 100 gives 1.61, floor 1, so facing is 5;
        // -90 gives -0.5, floor -1, &3 = 3, so facing is 4.
        int yaw = MathHelper.func_76128_c((double) (placer.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;
        int facing;
        if (yaw == 0) {
            facing = 2;
        } else if (yaw == 1) {
            facing = 5;
        } else if (yaw == 2) {
            facing = 3;
        } else {
            facing = 4;
        }
        // The stored facing is the value the icon lookup below compares against the side being
        // drawn.
        world.func_72921_c(x, y, z, facing, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side,
            float hitX, float hitY, float hitZ) {
        // While sneaking it returns false, so the click is not consumed here.
        if (player.func_70093_af()) {
            return false;
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        // On the client, or when the tile is missing or of another type, the click is reported as
        // handled without opening anything; only the server side opens the GUI.
        if (world.field_72995_K || !(tile instanceof MultiTileDehydrator)) {
            return true;
        }
        GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        // Both resets run before super, while the tile entity can still be read at this position;
        // restoreCasing itself acts only on the server.
        AssembledMachineModel.restore(world, x, y, z, metadata);
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof MultiTileDehydrator) {
            ((MultiTileDehydrator) tile).restoreCasing();
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        this.side = register.func_94245_a("htgt6:multiblock_v2_mixer_casing");
        this.front = register.func_94245_a("htgt6:multiblock_v2_mixer_front");
        this.field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        // Metadata outside 2-5, such as 0, is treated as facing 3, so the front texture still
        // appears on one side.
        int facing = metadata >= 2 && metadata <= 5 ? metadata : 3;
        return side == facing ? front : this.side;
    }
}
