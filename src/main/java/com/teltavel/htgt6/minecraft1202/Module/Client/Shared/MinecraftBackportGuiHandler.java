/*
 * Builds the server-side container and the client-side screen for each backport GUI id; both
 * methods branch on the same ids in the same order. Ids 113 and 111 find an entity by passing x
 * alone to func_73045_a, so x is not used as a coordinate there. Ids 112, 110 and 36 read the tile
 * entity at x, y, z, and every other id is looked up as a village workstation. A null result means
 * no GUI is opened; this happens when the target is missing, has the wrong type or is rejected by
 * its own check.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.client.GUI.GuiVillageWorkstation120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageFurnace120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Combat.GuiCommand120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.GuiLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn.GuiStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.GuiVillageFurnace120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ContainerCommand120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.ContainerLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Frostburn.ContainerStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ContainerVillageWorkstation120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageWorkstationType120;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.world.World;

public final class MinecraftBackportGuiHandler implements IGuiHandler {
   public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
      // Chest boat: a plain chest container over the boat is returned only when the boat's
      // func_70300_a(player) accepts.
      if (id == 113) {
         Entity e = world.func_73045_a(x);
         if (!(e instanceof EntityChestBoat119)) {
            return null;
         } else {
            EntityChestBoat119 boat = (EntityChestBoat119)e;
            if (!boat.func_70300_a(player)) {
               return null;
            } else {
               return new ContainerChest(player.field_71071_by, boat);
            }
         }
      } else if (id == 112) {
      // Here the tile comes from BlockCombatCommand.tile rather than an instanceof check, and the
      // container is returned only if its func_75145_c(player) accepts.
      TileEntityCombatCommandBlock t = BlockCombatCommand.tile(world, x, y, z);
      ContainerCommand120 c = new ContainerCommand120(t);
      return c.func_75145_c(player) ? c : null;
      } else if (id == 110) {
         TileEntity tile = world.func_147438_o(x, y, z);
         if (!(tile instanceof TileEntityStructure120)) return null;
         ContainerStructure120 container = new ContainerStructure120((TileEntityStructure120) tile);
         return container.func_75145_c(player) ? container : null;
      } else if (id == 111) {
         Entity entity = world.func_73045_a(x);
         if (!(entity instanceof EntityLlama112)) return null;
         EntityLlama112 llama = (EntityLlama112) entity;
         // On the server the column count is taken from the llama itself.
         ContainerLlama120 container =
            new ContainerLlama120(player, llama, llama.getStorageColumns());
         return container.func_75145_c(player) ? container : null;
      } else if (id == 36) {
         TileEntity tile = world.func_147438_o(x, y, z);
         return tile instanceof TileEntityVillageFurnace120
            ? new ContainerFurnace(player.field_71071_by,
               (TileEntityFurnace) tile) : null;
      } else {
         // Any remaining id is resolved through VillageWorkstationType120.byGuiId; an unknown id
         // gives null.
         VillageWorkstationType120 workstation =
            VillageWorkstationType120.byGuiId(id);
         return workstation == null ? null :
            new ContainerVillageWorkstation120(
               player.field_71071_by, workstation, world, x, y, z);
      }
   }

   /**
    * Mirrors getServerGuiElement id for id, wrapping an equivalent container in its screen.
    */
   public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
      if (id == 113) {
         Entity e = world.func_73045_a(x);
         if (!(e instanceof EntityChestBoat119)) {
            return null;
         } else {
            EntityChestBoat119 boat = (EntityChestBoat119)e;
            if (!boat.func_70300_a(player)) {
               return null;
            } else {
               return new GuiChest(player.field_71071_by, boat);
            }
         }
      } else if (id == 112) {
      TileEntity t = world.func_147438_o(x, y, z);
      // Unlike the server branch, the client checks the tile type itself and never calls
      // func_75145_c.
      return t instanceof TileEntityCombatCommandBlock ? new GuiCommand120(new ContainerCommand120((TileEntityCombatCommandBlock) t)) : null;
      } else if (id == 110) {
         TileEntity tile = world.func_147438_o(x, y, z);
         return tile instanceof TileEntityStructure120 ? new GuiStructure120(new ContainerStructure120((TileEntityStructure120) tile)) : null;
      } else if (id == 111) {
         Entity entity = world.func_73045_a(x);
         if (!(entity instanceof EntityLlama112)) return null;
         EntityLlama112 llama = (EntityLlama112) entity;
         // Here the third constructor argument is taken from y, whereas the server side asks the
         // llama for getStorageColumns().
         ContainerLlama120 container = new ContainerLlama120(player, llama, y);
         return new GuiLlama120(container);
      } else if (id == 36) {
         TileEntity tile = world.func_147438_o(x, y, z);
         return tile instanceof TileEntityVillageFurnace120
            ? new GuiVillageFurnace120(player.field_71071_by,
               (TileEntityVillageFurnace120) tile) : null;
      } else {
         VillageWorkstationType120 workstation =
            VillageWorkstationType120.byGuiId(id);
         // The client builds its own workstation container for the screen to wrap.
         return workstation == null ? null :
            new GuiVillageWorkstation120(
               new ContainerVillageWorkstation120(
                  player.field_71071_by, workstation, world, x, y, z));
      }
   }
}
