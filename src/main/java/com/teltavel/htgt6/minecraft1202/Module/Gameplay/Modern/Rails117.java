/*
 * Adds waterlogged twins of the four vanilla rail kinds and the helpers that move a rail between
 * its dry and wet form. dry maps a wet twin back to its vanilla block, and supported, same and wet
 * are built on it; water swaps the block in place and schedules fluid flow when the rail becomes
 * wet. A Forge place-event handler wets a rail placed into water, and activate passes bucket use
 * to ShapeWater116. The minecart helpers use inWater to soften gravity, slope push, speed cap and
 * horizontal motion for carts in water. register must run before the blocks are used.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWetDetectorRail117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWetPoweredRail117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWetRail117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFlow116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFluid150;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.material.Material;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public final class Rails117 {

   /**
    * The four wet blocks are compared by reference in dry and water, so these exact instances must
    * be the ones registered and placed.
    */
   public static final BlockRailBase rail = new BlockWetRail117();
   public static final BlockRailBase powered = new BlockWetPoweredRail117(false);
   public static final BlockRailBase activator = new BlockWetPoweredRail117(true);
   public static final BlockRailBase detector = new BlockWetDetectorRail117();
   public static int renderId;
   /**
    * Guards register so repeated calls register nothing twice.
    */
   private static boolean registered;

   public static void register() {
      if (!registered) {
         registered = true;
         GameRegistry.registerBlock(rail, null, "backport_1_20_waterlogged_rail");
         GameRegistry.registerBlock(powered, null, "backport_1_20_waterlogged_powered_rail");
         GameRegistry.registerBlock(activator, null, "backport_1_20_waterlogged_activator_rail");
         GameRegistry.registerBlock(detector, null, "backport_1_20_waterlogged_detector_rail");
         // An instance is put on the event bus so placed receives PlaceEvent.
         MinecraftForge.EVENT_BUS.register(new Rails117());
      }
   }

   /**
    * Each wet twin maps to its vanilla counterpart by reference; any other block, including
    * vanilla rails and null, comes back unchanged, so dry(dry(b)) equals dry(b).
    */
   public static Block dry(Block rail) {
      return rail == com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117.rail?Blocks.field_150448_aq:(rail == powered?Blocks.field_150318_D:(rail == activator?Blocks.field_150408_cc:(rail == detector?Blocks.field_150319_E:rail)));
   }

   /**
    * True for the four wet twins and for their four vanilla counterparts, because wet twins are
    * mapped to vanilla before the test.
    */
   public static boolean supported(Block rail) {
      Block block = dry(rail);
      return block == Blocks.field_150448_aq || block == Blocks.field_150318_D || block == Blocks.field_150408_cc || block == Blocks.field_150319_E;
   }

   /**
    * A wet powered rail and a vanilla powered rail count as the same kind.
    */
   public static boolean same(Block first, Block second) {
      return dry(first) == dry(second);
   }

   /**
    * Only a wet twin that is also the block actually at the position counts as wet.
    */
   public static boolean wet(Block rail, IBlockAccess world, int x, int y, int z) {
      return dry(rail) != rail && world.func_147439_a(x, y, z) == rail;
   }

   /**
    * flow true asks for the wet form and false for the dry one; nothing happens unless the current
    * wetness differs, so a repeated call returns false. Example: vanilla detector rail with flow
    * true gives wet false, which differs, so the block becomes the wet detector twin.
    */
   public static boolean water(Block rail, World world, int x, int y, int z, boolean flow) {
      if(!world.field_72995_K && supported(rail) && world.func_147439_a(x, y, z) == rail && wet(rail, world, x, y, z) != flow) {
         Block block = dry(rail);
         // The last branch can fall to detector because supported already limited block to the
         // four vanilla kinds.
         Block result = flow ?(block == Blocks.field_150448_aq?
               com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117.rail:(block == Blocks.field_150318_D?powered:(block == Blocks.field_150408_cc?activator:detector))):block;
         // The existing metadata is kept so rail direction and powered state carry over; flag 3
         // notifies neighbours and sends the change to clients.
         boolean changed = world.func_147465_d(x, y, z, result, world.func_72805_g(x, y, z), 3);
         if(changed && flow) {
            // Flow is scheduled only when the swap succeeded and the rail was made wet.
            WaterloggedFlow116.schedule(world, x, y, z);
         }

         return changed;
      } else {
         return false;
      }
   }

   /**
    * Only supported rails reach ShapeWater116.bucket; the hit coordinates are not used.
    */
   public static boolean activate(Block rail, World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
      return supported(rail) && ShapeWater116.bucket((IWaterloggedBlock150)rail, world, x, y, z, player, side);
   }

   @SubscribeEvent
   public void placed(BlockEvent.PlaceEvent event) {
      // Reads the block now at the position, since the placement has already been applied when the
      // event fires.
      if(!event.isCanceled() && !event.world.field_72995_K && supported(event.world.func_147439_a(event.x, event.y, event.z))) {
         // If the block that was replaced was water, the new rail is turned into its wet twin.
         if(event.blockSnapshot.getReplacedBlock().func_149688_o() == Material.field_151586_h) {
            water(event.world.func_147439_a(event.x, event.y, event.z), event.world, event.x, event.y, event.z, true);
         }

      }
   }

   /**
    * The cart's own in-water flag is checked first; failing that, its box is grown by 0.001 on
    * every side so a cart just touching water counts. If the covered block range is not loaded the
    * answer is false, otherwise WaterloggedFluid150.material decides.
    */
   public static boolean inWater(EntityMinecart cart) {
      if(cart.func_70090_H()) {
         return true;
      } else {
         // Example: a box edge at x 3.0 becomes 2.999, which floors to 2, so block column 2 is
         // included.
         AxisAlignedBB box = cart.field_70121_D.func_72314_b(1.0E-3D, 1.0E-3D, 1.0E-3D);
         int minX = MathHelper.func_76128_c(box.field_72340_a);
         int minY = MathHelper.func_76128_c(box.field_72338_b);
         int minZ = MathHelper.func_76128_c(box.field_72339_c);
         int maxX = MathHelper.func_76128_c(box.field_72336_d);
         int maxY = MathHelper.func_76128_c(box.field_72337_e);
         int maxZ = MathHelper.func_76128_c(box.field_72334_f);
         return !cart.field_70170_p.func_72904_c(minX, minY, minZ, maxX, maxY, maxZ)?false:WaterloggedFluid150.material(cart.field_70170_p.func_72830_b(box, Material.field_151586_h), cart.field_70170_p, box, Material.field_151586_h);
      }
   }

   public static double gravity(EntityMinecart cart) {
      // Water gravity is 0.005 against the normal value, a float 0.04 widened to double.
      return inWater(cart)?0.005D:0.03999999910593033D;
   }

   public static double slope(double original, EntityMinecart cart) {
      // Slope push is cut to a fifth in water, e.g. 0.01 becomes 0.002.
      return inWater(cart)?original * 0.2D:original;
   }

   public static float speed(float original, EntityMinecart cart) {
      // In water the speed cap is at most 0.2, e.g. 0.4 becomes 0.2 and 0.1 stays; a null cart
      // keeps the original.
      return cart != null && inWater(cart)?Math.min(original, 0.2F):original;
   }

   /**
    * Each call scales X and Z motion by 0.95 and leaves Y alone; after 20 calls about 36% of the
    * speed remains.
    */
   public static void drag(EntityMinecart cart) {
      if(inWater(cart)) {
         cart.field_70159_w *= 0.95D;
         cart.field_70179_y *= 0.95D;
      }

   }

   /**
    * Only register creates an instance, for the event bus.
    */
   private Rails117() {
   }
}
