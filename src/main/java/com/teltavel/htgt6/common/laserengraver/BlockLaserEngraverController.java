/*
 * Controller block of the laser engraver multiblock, which creates a MultiTileLaserEngraver tile
 * entity for each placed block. Placement stores a facing in metadata 2–5, chosen from the
 * placer's yaw. A right-click without sneaking opens the tile-entity GUI on the server, and
 * breaking the block calls AssembledMachineModel.restore before the usual container cleanup. On
 * the client, the front texture is drawn on the face that matches the stored facing and the casing
 * texture on every other face.
 */
package com.teltavel.htgt6.common.laserengraver;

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

public final class BlockLaserEngraverController extends BlockContainer {
    @SideOnly(Side.CLIENT) private IIcon front;
    @SideOnly(Side.CLIENT) private IIcon side;

    public BlockLaserEngraverController() {
        super(Material.field_151573_f);
        func_149663_c("laser_engraver");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    public TileEntity func_149915_a(World world, int metadata) { return new MultiTileLaserEngraver(); }
    /**
     * The yaw is turned into a quadrant from 0 to 3, and that quadrant is mapped to a face number
     * so the front points back at the player. For example, yaw 90 gives 90*4/360+0.5 = 1.5, which
     * floors to 1 and stores metadata 5. Flag 2 sends the change to clients.
     */
    @Override public void func_149689_a(World world,int x,int y,int z,EntityLivingBase entity,ItemStack stack){ int f=MathHelper.func_76128_c(entity.field_70177_z*4.0F/360.0F+0.5D)&3; world.func_72921_c(x,y,z,f==0?2:f==1?5:f==2?3:4,2); }
    /**
     * Returning false while sneaking lets the held item act instead. The client returns true
     * without opening anything, because only the server side opens the GUI.
     */
    @Override public boolean func_149727_a(World world,int x,int y,int z,EntityPlayer player,int side,float hx,float hy,float hz){ if(player.func_70093_af()) return false; if(!world.field_72995_K && world.func_147438_o(x,y,z) instanceof MultiTileLaserEngraver) GuiInfos.TILE_ENTITY.open(player,world,x,y,z); return true; }
    /**
     * restore runs before the superclass call because BlockContainer's break handling removes the
     * tile entity.
     */
    @Override public void func_149749_a(World world,int x,int y,int z,Block old,int metadata){ AssembledMachineModel.restore(world,x,y,z,metadata); super.func_149749_a(world,x,y,z,old,metadata); }
    @Override @SideOnly(Side.CLIENT) public void func_149651_a(IIconRegister register){ side=register.func_94245_a("htgt6:electronic_factory_v2_casing"); front=register.func_94245_a("htgt6:electronic_factory_v2_controller_front"); this.field_149761_L=side; }
    /**
     * Metadata outside 2–5, such as 0 when drawn as an item, falls back to face 3, so a facing
     * always exists.
     */
    @Override @SideOnly(Side.CLIENT) public IIcon func_149691_a(int face,int metadata){ int f=metadata>=2 && metadata<=5?metadata:3; return face==f?front:side; }
}
