/*
 * Computes redstone wire connection shapes and directional output, and adds a dot block a player
 * can swap with plain wire. raw reads each of the four neighbours as none, side or up; sides
 * widens that into a line or cross shape, and variant, power and RedstoneShapeUpdates116 all read
 * sides. emitting and externalPower share a thread-local depth so vanilla wire and dot do not emit
 * while the world is asked for external power. register adds the dot block and the shape-update
 * listener once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockObserver112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockRedstoneDot116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful.ItemBlockBountifulTechnical;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockGlass;
import net.minecraft.block.BlockRedstoneWire;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

public final class RedstoneWire116 {

   public static final BlockRedstoneDot116 dot = new BlockRedstoneDot116();
   /**
    * Index 0 to 3 is north, east, south, west; SIDE gives each index's Forge direction number and
    * LEGACY the direction number passed to the vanilla connection check.
    */
   private static final int[] DX = new int[]{0, 1, 0, -1};
   private static final int[] DZ = new int[]{-1, 0, 1, 0};
   private static final int[] LEGACY = new int[]{2, 3, 0, 1};
   private static final int[] SIDE = new int[]{2, 5, 3, 4};
   // Nesting depth of external power queries; wire does not emit while one is running
   private static final ThreadLocal<Integer> SIGNAL_DEPTH = new ThreadLocal<Integer>() {
      @Override
      protected Integer initialValue() {
         return Integer.valueOf(0);
      }
   };
   private static boolean registered;

   public static boolean emitting(boolean emitting, BlockRedstoneWire wire) {
      // Other wire blocks keep the flag they were given; vanilla wire and dot emit only when no
      // externalPower query runs on this thread.
      return emitting && (wire != Blocks.field_150488_af && wire != dot || SIGNAL_DEPTH.get().intValue() == 0);
   }

   /**
    * Depth is raised around the world's power query and restored in finally even if it throws, so
    * nested calls stack, e.g. 0 to 1 to 2 and back.
    */
   public static int externalPower(World world, int x, int y, int z) {
      int depth = SIGNAL_DEPTH.get().intValue();
      SIGNAL_DEPTH.set(Integer.valueOf(depth + 1));

      int power;
      try {
         power = world.func_94572_D(x, y, z);
      } finally {
         SIGNAL_DEPTH.set(Integer.valueOf(depth));
      }

      return power;
   }

   public static void register() {
      if(!registered) {
         GameRegistry.registerBlock(dot, ItemBlockBountifulTechnical.class, "backport_1_20_redstone_dot");
         MinecraftForge.EVENT_BUS.register(new RedstoneShapeUpdates116());
         // Set only after both registrations, so if one throws the flag stays false.
         registered = true;
      }
   }

   public static boolean applies(BlockRedstoneWire block) {
      // Only plain vanilla wire qualifies, not the dot.
      return block == Blocks.field_150488_af;
   }

   /**
    * Rows rejected by BlockSupport117.withinHeight, and unloaded positions in a real World, read
    * as air.
    */
   private static Block block(IBlockAccess world, int x, int y, int z) {
      return BlockSupport117.withinHeight(world, y) && (!(world instanceof World) || ((World)world).func_72899_e(x, y, z))?world.func_147439_a(x, y, z):Blocks.field_150350_a;
   }

   public static boolean conductor(IBlockAccess world, int x, int y, int z) {
      return block(world, x, y, z).func_149721_r();
   }

   /**
    * Wire may climb onto a block with a solid top face, any glass, or either of two listed vanilla
    * blocks.
    */
   private static boolean supports(IBlockAccess world, int x, int y, int z) {
      Block block = block(world, x, y, z);
      return block.isSideSolid(world, x, y, z, ForgeDirection.UP) || block instanceof BlockGlass || block == Blocks.field_150426_aN || block == Blocks.field_150438_bZ;
   }

   /**
    * Any wire connects and air never does; side below 0 is used for the up and down checks, where
    * only wire counts. An observer connects when its facing bits equal SIDE for that side, and
    * other blocks go to the vanilla check with the LEGACY number.
    */
   private static boolean connected(IBlockAccess world, int x, int y, int z, int side) {
      Block block = block(world, x, y, z);
      if(block instanceof BlockRedstoneWire) {
         return true;
      } else if(block == Blocks.field_150350_a) {
         return false;
      } else if(side < 0) {
         return false;
      } else if(block instanceof BlockObserver112) {
         return (world.func_72805_g(x, y, z) & 7) == SIDE[side];
      } else {
         return BlockRedstoneWire.func_150174_f(world, x, y, z, LEGACY[side]);
      }
   }

   /**
    * Values are 0 none, 1 side, 2 up; climbing needs no conductor above this wire.
    */
   public static int[] raw(IBlockAccess world, int x, int y, int z) {
      int[] output = new int[4];
      boolean cover = !conductor(world, x, y + 1, z);

      for(int i = 0; i < 4; ++i) {
         int nx = x + DX[i];
         int nz = z + DZ[i];
         Block block = block(world, nx, y, nz);
         if(cover && (block instanceof BlockTrapDoor || supports(world, nx, y, nz)) && connected(world, nx, y + 1, nz, -1)) {
            // SIDE[i]^1 is the neighbour's face toward this wire, e.g. east 5 becomes 4; a solid
            // face there gives up (2), otherwise side (1).
            output[i] = block.isSideSolid(world, nx, y, nz, ForgeDirection.getOrientation(SIDE[i] ^ 1))?2:1;
         } else if(connected(world, nx, y, nz, i) || !conductor(world, nx, y, nz) && connected(world, nx, y - 1, nz, -1)) {
            output[i] = 1;
         }
      }

      return output;
   }

   /**
    * A wire linked on only one axis is extended into a line, e.g. raw {1,0,0,0} becomes {1,0,1,0}.
    * With no links, vanilla wire becomes a full cross of 1s while the dot stays all zero.
    */
   public static int[] sides(IBlockAccess world, int x, int y, int z) {
      int[] output = raw(world, x, y, z);
      boolean verticalListening = output[0] != 0 || output[2] != 0;
      boolean horizontalListening = output[1] != 0 || output[3] != 0;
      if(verticalListening || horizontalListening || block(world, x, y, z) != dot) {
         if(!verticalListening) {
            if(output[1] == 0) {
               output[1] = 1;
            }

            if(output[3] == 0) {
               output[3] = 1;
            }
         }

         if(!horizontalListening) {
            if(output[0] == 0) {
               output[0] = 1;
            }

            if(output[2] == 0) {
               output[2] = 1;
            }
         }

         return output;
      } else {
         return output;
      }
   }

   public static String variant(IBlockAccess world, int x, int y, int z) {
      int[] sides = sides(world, x, y, z);
      String[] names = new String[]{"none", "side", "up"};
      // Example: {2,1,0,1} gives "east=side,north=up,south=none,west=side".
      return "east=" + names[sides[1]] + ",north=" + names[sides[0]] + ",south=" + names[sides[2]] + ",west=" + names[sides[3]];
   }

   public static int power(BlockRedstoneWire wire, IBlockAccess world, int x, int y, int z, int side) {
      // Downward (side 0) gives nothing, and so does any wire that reports it cannot provide
      // power.
      if(!wire.func_149744_f() || side == 0) {
         return 0;
      } else {
         int power = world.func_72805_g(x, y, z) & 15;
         if(side == 1) {
            return power;
         } else if(side >= 2 && side <= 5) {
            // The opposite of side picks the connection index; e.g. side 3 gives attach 2, index 0
            // (north), so power flows only if north is connected.
            int attach = side ^ 1;
            int index = attach == 2?0:(attach == 5?1:(attach == 3?2:3));
            return sides(world, x, y, z)[index] != 0?power:0;
         } else {
            return 0;
         }
      }
   }

   public static int render(BlockRedstoneWire wire) {
      return Backport120Content.getJsonRenderId();
   }

   /**
    * Only vanilla wire or the dot, with an edit-allowed player who may change the block and use
    * the held item on that face.
    */
   public static boolean toggle(BlockRedstoneWire wire, World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
      if((wire == Blocks.field_150488_af || wire == dot) && player.field_71075_bZ.field_75099_e && world.func_72962_a(player, x, y, z) && player.func_82247_a(x, y, z, side, player.func_70694_bm())) {
         int[] model = raw(world, x, y, z);

         // Any connection blocks the swap, so only an unlinked wire can switch form.
         for(int value : model) {
            if(value != 0) {
               return false;
            }
         }

         // The client only reports success; the server does the swap.
         if(world.field_72995_K) {
            return true;
         } else {
            // Metadata, and with it the power level, is carried over to the replacement.
            int meta = world.func_72805_g(x, y, z);
            Block replacement = wire == dot?Blocks.field_150488_af:dot;
            if(!world.func_147465_d(x, y, z, replacement, meta, 3)) {
               return false;
            } else {
               // Blocks around the one below are told of the change, with the old wire as source.
               world.func_147459_d(x, y - 1, z, wire);
               return true;
            }
         }
      } else {
         return false;
      }
   }

   private RedstoneWire116() {
   }
}
