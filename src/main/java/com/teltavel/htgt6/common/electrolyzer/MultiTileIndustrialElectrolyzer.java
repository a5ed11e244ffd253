/*
 * Electrolyzer variant of the chemical plant multiblock. The base class does the processing, while
 * this class supplies its recipe list, UI keys, structure rules and the saving of its prepared
 * batch. The structure is 7 wide, 6 tall and 9 deep from the controller. getRequiredElement
 * decides what each cell must hold, partly by consulting ElectrolyzerGeometry. Forming or
 * invalidating the structure switches every casing's metadata between 8 and 0, and breaking the
 * controller also resets it to 0.
 */
package com.teltavel.htgt6.common.electrolyzer;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;

public final class MultiTileIndustrialElectrolyzer extends MultiTileChemicalPlant {
   /**
    * The same sizes appear as literals in getRequiredElement, in the builder bounds and in the
    * loops of setCasingFormed, so all of them must change together.
    */
   public static final int WIDTH = 7;
   public static final int HEIGHT = 6;
   public static final int DEPTH = 9;
   /**
    * These codes are what getRequiredElement returns, and createStructureDefinition matches them
    * as literal numbers.
    */
   public static final int ELEMENT_AIR = 0;
   public static final int ELEMENT_CONTROLLER = 1;
   public static final int ELEMENT_FLEXIBLE_BASE = 2;
   public static final int ELEMENT_CASING = 3;
   public static final int ELEMENT_GLASS = 4;

   public String func_145825_b() {
      return StatCollector.func_74838_a("tile.industrial_electrolyzer.name");
   }

   protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
      return IndustrialElectrolyzerRecipeHandler.INSTANCE.getRecipes();
   }

   protected String getPanelId() {
      return "industrial_electrolyzer";
   }

   protected String getTitleKey() {
      return "tile.industrial_electrolyzer.name";
   }

   protected ItemStack getControllerDisplayStack() {
      return new ItemStack(IndustrialElectrolyzerContent.controller, 1, 0);
   }

   protected String getStructureTooltipKey() {
      return "ui.htgt6.industrial_electrolyzer.nei_structure";
   }

   protected String getRecipeOverlayId() {
      return "htgt6_industrial_electrolyzer";
   }

   protected String getRecipeTooltipKey() {
      return "ui.htgt6.industrial_electrolyzer.nei_recipes";
   }

   protected String getUiKey(String suffix) {
      return "ui.htgt6.industrial_electrolyzer." + suffix;
   }

   protected Block resolveGatewayCasingBlock() {
      return IndustrialElectrolyzerContent.casing;
   }

   protected int resolveGatewayCasingMetadata() {
      return 0;
   }

   protected MultiblockStructureDefinition createStructureDefinition() {
      // The six bounds match the ranges getRequiredElement accepts: u -3..3, y 0..5 and v 0..8.
      return MultiblockStructureDefinition.builder(-3, 3, 0, 5, 0, 8, context -> {
            int element = getRequiredElement(context.u, context.y, context.v);
            IMultiblockGateway gateway = context.getGateway();
            if (element == 1) {
               return result(context.block == IndustrialElectrolyzerContent.controller, "controller");
            } else if (element == 2) {
               // The base layer accepts either casing or any gateway, and the match key then names
               // the gateway type.
               return result(
                  context.block == IndustrialElectrolyzerContent.casing || gateway != null,
                  gateway == null ? "casing" : "gateway." + gateway.getGatewayType().serializedName
               );
            } else if (element == 3) {
               return result(context.block == IndustrialElectrolyzerContent.casing, "casing");
            } else if (element == 4) {
               return result(context.block == ObservationGlassContent.glass, "glass");
            } else {
               // Every other cell, including any cell outside the model, must be air.
               return result(context.isAir(), "air");
            }
         })
         .gateway(GatewayType.FLUID_INPUT, 1, 2)
         .gateway(GatewayType.FLUID_OUTPUT, 1, 6)
         .gateway(GatewayType.ITEM_INPUT, 1, 4)
         .gateway(GatewayType.ITEM_OUTPUT, 1, 4)
         .gateway(GatewayType.ENERGY_INPUT, 1, 1)
         .build();
   }

   /**
    * x shifts u into 0..6. Take u=-3, y=2, v=3: that is x=0 in the wall window band, so it needs
    * glass. Moving to v=4 skips the glass rule and checks occupied(0,2,4). The corner pillar box
    * spans x 0..0.45 and z 4.25..4.7, so the answer is casing.
    */
   public static int getRequiredElement(int u, int y, int v) {
      int x = u + 3;
      if (x >= 0 && x < 7 && y >= 0 && y < 6 && v >= 0 && v < 9) {
         if (u == 0 && y == 0 && v == 0) {
            return 1;
         } else if (y == 0) {
            return 2;
         } else {
            // Glass windows in both side walls, split by the middle pillar at v == 4
            return (x == 0 || x == 6) && (y == 2 || y == 3) && v >= 1 && v <= 7 && v != 4
               ? 4
               : (ElectrolyzerGeometry.occupied(x, y, v) ? 3 : 0);
         }
      } else {
         // Cells outside the 7x6x9 box report air.
         return 0;
      }
   }

   private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
      return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
   }

   /**
    * This runs regardless of newlyFormed. Repeated calls cause no block updates, because
    * setCasingFormed skips blocks already at the target metadata.
    */
   protected void onStructureFormed(boolean newlyFormed, MultiblockStructureDefinition.Result result) {
      this.setCasingFormed(true);
   }

   protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
      this.setCasingFormed(false);
   }

   /**
    * The controller's breakBlock calls this on the server.
    */
   public void restoreCasing() {
      this.setCasingFormed(false);
   }

   private void setCasingFormed(boolean formed) {
      // It does nothing on clients or before the tile entity has a world.
      if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
         for (int y = 0; y < 6; y++) {
            for (int u = -3; u <= 3; u++) {
               for (int v = 0; v < 9; v++) {
                  // Local offsets are turned into world coordinates by the base class's
                  // localToWorld.
                  int[] at = this.localToWorld(u, y, v);
                  // Cells in unloaded chunks are skipped, so those chunks are not loaded.
                  if (this.field_145850_b.func_72899_e(at[0], at[1], at[2])) {
                     if (this.field_145850_b.func_147439_a(at[0], at[1], at[2]) == IndustrialElectrolyzerContent.casing) {
                        int target = formed ? 8 : 0;
                        // Metadata is written only when it differs, which avoids needless block
                        // updates and packets.
                        if (this.field_145850_b.func_72805_g(at[0], at[1], at[2]) != target) {
                           this.field_145850_b.func_72921_c(at[0], at[1], at[2], target, 2);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The box reaches 10 blocks sideways and from 1 below to 7 above. That covers the 6-tall
    * structure, which extends up to 8 blocks deep and 3 blocks sideways, in any facing.
    */
   public AxisAlignedBB getRenderBoundingBox() {
      return AxisAlignedBB.func_72330_a(
         this.field_145851_c - 10,
         this.field_145848_d - 1,
         this.field_145849_e - 10,
         this.field_145851_c + 11,
         this.field_145848_d + 7,
         this.field_145849_e + 11
      );
   }

   public double func_145833_n() {
      // A squared distance of 65536 lets the tile render from up to 256 blocks away.
      return 65536.0;
   }

   public FluidTankInfo[] getBathFluids() {
      return this.getProcessingTankInfo(GatewayType.FLUID_INPUT);
   }

   /**
    * If a prepared recipe has the index, its fluid input is returned. Otherwise the method counts
    * only non-empty input tanks. For example, with tanks [empty, A, B] and index 1, A is counted
    * as 0 and B as 1, so B is returned. It returns null if there are not enough filled tanks.
    */
   public FluidStack getBathContent(int index) {
      ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = this.getPreparedRecipe();
      if (recipe != null && index < recipe.fluidInputs.length) {
         return recipe.fluidInputs[index];
      } else {
         FluidTankInfo[] info = this.getBathFluids();
         int found = 0;

         for (FluidTankInfo tank : info) {
            if (tank.fluid != null && found++ == index) {
               return tank.fluid;
            }
         }

         return null;
      }
   }

   protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe restorePreparedRecipe(NBTTagCompound nbt,
         List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes, int index) {
      // A batch saved under ElectrolyzerBatch takes precedence over the base class's index-based
      // restore.
      return nbt.func_74764_b("ElectrolyzerBatch")
         ? IndustrialElectrolyzerRecipeHandler.load(nbt.func_74775_l("ElectrolyzerBatch"))
         : super.restorePreparedRecipe(nbt, recipes, index);
   }

   public void func_145841_b(NBTTagCompound nbt) {
      super.func_145841_b(nbt);
      // The batch is written after super. The key is removed when no recipe is prepared, so no
      // stale batch is reloaded.
      if (this.getPreparedRecipe() != null) {
         nbt.func_74782_a("ElectrolyzerBatch", IndustrialElectrolyzerRecipeHandler.save(this.getPreparedRecipe()));
      } else {
         nbt.func_82580_o("ElectrolyzerBatch");
      }
   }
}
