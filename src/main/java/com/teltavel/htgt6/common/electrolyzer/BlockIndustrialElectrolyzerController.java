/*
 * Controller block of the electrolyzer multiblock. It records a horizontal facing in metadata from
 * the placer's yaw, draws the front texture on that side, and owns the tile entity that runs the
 * machine. A non-sneaking right-click opens that tile entity's GUI on the server. When the block
 * is broken, the casing blocks are reset before the tile entity is removed.
 */
package com.teltavel.htgt6.common.electrolyzer;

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

public final class BlockIndustrialElectrolyzerController extends BlockContainer {
   @SideOnly(Side.CLIENT)
   private IIcon front;
   @SideOnly(Side.CLIENT)
   private IIcon side;

   public BlockIndustrialElectrolyzerController() {
      super(Material.field_151573_f);
      this.func_149663_c("industrial_electrolyzer");
      this.func_149711_c(7.0F);
      this.func_149752_b(35.0F);
      this.func_149672_a(field_149777_j);
      this.func_149647_a(CreativeTabs.field_78028_d);
   }

   public TileEntity func_149915_a(World world, int metadata) {
      return new MultiTileIndustrialElectrolyzer();
   }

   public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
      // Yaw is converted to quarter turns by computing yaw*4/360 + 0.5, flooring it and masking
      // with 3. For example, yaw 90 gives 1.5, which floors to 1 and becomes facing 5. Yaw -90
      // gives -0.5, which floors to -1, and -1 & 3 is 3, so the facing is 4.
      int direction = MathHelper.func_76128_c((double)(entity.field_70177_z * 4.0F / 360.0F) + 0.5) & 3;
      int facing = direction == 0 ? 2 : (direction == 1 ? 5 : (direction == 2 ? 3 : 4));
      // Flag 2 sends the new metadata to clients, so the front texture shows on the right side.
      world.func_72921_c(x, y, z, facing, 2);
   }

   public boolean func_149727_a(
      World world, int x, int y, int z, EntityPlayer player, int sideNumber, float hitX, float hitY, float hitZ
   ) {
      // Returning false on a sneak lets the held item act instead of opening the GUI.
      if (player.func_70093_af()) {
         return false;
      } else {
         // The GUI is opened only on the server, but both sides return true so the click is
         // consumed.
         if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileIndustrialElectrolyzer) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
         }

         return true;
      }
   }

   public void func_149749_a(World world, int x, int y, int z, Block oldBlock, int metadata) {
      // This runs before super, because super removes the tile entity that restoreCasing needs.
      AssembledMachineModel.restore(world, x, y, z, metadata);
      TileEntity tile = world.func_147438_o(x, y, z);
      if (!world.field_72995_K && tile instanceof MultiTileIndustrialElectrolyzer) {
         ((MultiTileIndustrialElectrolyzer)tile).restoreCasing();
      }

      super.func_149749_a(world, x, y, z, oldBlock, metadata);
   }

   @SideOnly(Side.CLIENT)
   public void func_149651_a(IIconRegister register) {
      this.side = register.func_94245_a("htgt6:multiblock_v2_chemical_casing");
      this.front = register.func_94245_a("htgt6:multiblock_v2_chemical_front");
      // The default icon is the side texture.
      this.field_149761_L = this.side;
   }

   @SideOnly(Side.CLIENT)
   public IIcon func_149691_a(int sideNumber, int metadata) {
      // Metadata outside 2..5, such as the 0 of an item stack, is treated as facing 3, so the
      // inventory icon still shows a front.
      int facing = metadata >= 2 && metadata <= 5 ? metadata : 3;
      return sideNumber == facing ? this.front : this.side;
   }
}
