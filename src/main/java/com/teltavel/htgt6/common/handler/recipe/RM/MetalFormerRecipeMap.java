/*
 * Builds a single shared table of forming recipes, each of which turns one input stack into one
 * output stack with the help of a mold item, and answers lookups against that table.
 * registerRecipes pairs a list of materials (each with a tier and an energy cost per tick) with
 * shape, amount and duration settings, and hands each batch to registerBulkRecipes. That method
 * adds a MetalFormerRecipe for every material that has both the input and the output form, keeping
 * the mold apart from the inputs. findRecipe scans recipeList in insertion order and returns the
 * first recipe whose first input and mold match, and canOutput checks whether the output slot can
 * take the result. Lookups only find recipes after registerRecipes has filled the list through
 * addRecipe.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.ST;

import net.minecraft.item.ItemStack;

public class MetalFormerRecipeMap extends RecipeMap<MachineRecipe> {

  /**
   * The private constructor makes this the only instance, so registrations and lookups share one
   * recipeList.
   */
  public static final MetalFormerRecipeMap INSTANCE = new MetalFormerRecipeMap();

  private MetalFormerRecipeMap() {
  }

  /**
   * Pairs a material with the lowest machine tier allowed to process it and the energy drawn per
   * tick by every recipe made from it.
   */
  public static class MaterialConfig {

    public final OreDictMaterial material;
    public final int minTier;
    public final long euPerTick;

    public MaterialConfig(OreDictMaterial material, int minTier) {
      this.material = material;
      this.minTier = minTier;
      // Tier is one-based and the array index zero-based, and the index is clamped at both ends:
      // minTier 4 reads VOLTAGES[3], while minTier 0 or a tier past the array end reads the first
      // or last entry instead of throwing.
      int vIndex = Math.max(0, Math.min(minTier - 1, TileEntityBaseMachine.VOLTAGES.length - 1));
      this.euPerTick = TileEntityBaseMachine.VOLTAGES[vIndex];
    }

    /**
     * Takes the energy cost as given, with no clamping or check against VOLTAGES, as the metals
     * table below does.
     */
    public MaterialConfig(OreDictMaterial material, int minTier, long euPerTick) {
      this.material = material;
      this.minTier = minTier;
      this.euPerTick = euPerTick;
    }
  }

  public void registerRecipes() {
    // Entries are grouped by minTier, and each gives its own per-tick cost; the same array is
    // reused for every shape registered below.
    MaterialConfig[] metals = {
        new MaterialConfig(MT.Iron, 1, 16),
        new MaterialConfig(MT.Copper, 1, 18),
        new MaterialConfig(MT.Sn, 1, 12),
        new MaterialConfig(MT.Bronze, 1, 32),
        new MaterialConfig(MT.Ni, 1, 32),
        new MaterialConfig(MT.Ag, 1, 24),
        new MaterialConfig(MT.Pb, 1, 32),
        new MaterialConfig(MT.Au, 1, 24),
        new MaterialConfig(MT.Cr, 1, 32),
        new MaterialConfig(MT.Constantan, 1, 32),
        new MaterialConfig(MT.Cupronickel, 1, 32),
        new MaterialConfig(MT.AnnealedCopper, 1, 32),
        new MaterialConfig(MT.RedAlloy, 1, 32),
        new MaterialConfig(MT.Bi, 1, 32),

        new MaterialConfig(MT.Steel, 2, 64),
        new MaterialConfig(MT.ElectricalSteel, 2, 64),
        new MaterialConfig(MT.Electrum, 2, 82),
        new MaterialConfig(MT.ObsidianSteel, 2, 64),
        new MaterialConfig(MT.Aluminium, 2, 48),
        new MaterialConfig(MT.PulsatingIron, 2, 64),
        new MaterialConfig(MT.Si, 2, 64),
        new MaterialConfig(MT.RedstoneAlloy, 2, 96),
        new MaterialConfig(MT.Cobalt, 2, 64),
        new MaterialConfig(MT.CobaltBrass, 2, 64),
        new MaterialConfig(MT.Kanthal, 2, 108),
        new MaterialConfig(MT.Zr, 2, 77),

        new MaterialConfig(MT.Neodymium, 3, 512),
        new MaterialConfig(MT.VibrantAlloy, 3, 512),
        new MaterialConfig(MT.Ti, 3, 512),
        new MaterialConfig(MT.Pd, 3, 512),
        new MaterialConfig(MT.Pt, 3, 512),
        new MaterialConfig(MT.Ke, 3, 512),
        new MaterialConfig(MT.RoseGold, 3, 512),
        new MaterialConfig(MT.BlackSteel, 3, 512),
        new MaterialConfig(MT.BlueSteel, 3, 512),
        new MaterialConfig(MT.RedSteel, 3, 512),
        new MaterialConfig(MT.V, 3, 512),
        new MaterialConfig(MT.Uranium, 3, 512),
        new MaterialConfig(MT.Uranium235, 3, 512),
        new MaterialConfig(MT.U_233, 3, 512),
        new MaterialConfig(MT.Pu_238, 3, 512),
        new MaterialConfig(MT.Pu_239, 3, 512),
        new MaterialConfig(MT.Pu_240, 3, 512),
        new MaterialConfig(MT.Pu_241, 3, 512),
        new MaterialConfig(MT.Pu_243, 3, 512),
        new MaterialConfig(MT.Thorium, 3, 512),
        new MaterialConfig(MT.Nichrome, 3, 512),

        new MaterialConfig(MT.W, 4, 2048),
        new MaterialConfig(MT.TungstenSteel, 4, 2048),
        new MaterialConfig(MT.TungstenCarbide, 4, 2048),
        new MaterialConfig(MT.TungstenAlloy, 4, 2048),
        new MaterialConfig(MT.Ir, 4, 2048),
        new MaterialConfig(MT.Os, 4, 2048),
        new MaterialConfig(MT.EnderiumBase, 4, 2048),

        new MaterialConfig(MT.Iritanium, 5, 7266),
        new MaterialConfig(MT.Graphene, 5, 7266),
        new MaterialConfig(MT.Nb, 5, 7266),
        new MaterialConfig(MT.Enderium, 5, 7266),
        new MaterialConfig(MT.Nq, 5, 7266),

        new MaterialConfig(MT.Osmiridium, 6, 28212),
        new MaterialConfig(MT.NaquadahEnriched, 6, 28212),

        new MaterialConfig(MT.Adamantium, 7, 88120),
        new MaterialConfig(MT.Naquadria, 7, 88120),
        new MaterialConfig(MT.Trinitanium, 7, 88120),

        new MaterialConfig(MT.Vibranium, 8, 301670),
        new MaterialConfig(MT.VibraniumSilver, 8, 301670),
        new MaterialConfig(MT.VibraniumSteel, 8, 301670),
        new MaterialConfig(MT.Vibramantium, 8, 301670),

        new MaterialConfig(MT.Trinaquadalloy, 9, 10240000),

        new MaterialConfig(MT.Bedrockium, 10, 5412900),
        new MaterialConfig(MT.Bedrock_HSLA_Alloy, 10, 5412900),

        new MaterialConfig(MT.Infinity, 13, 536870912),
        new MaterialConfig(MT.Infinite, 13, 536870912),

        new MaterialConfig(MT.Bedrock, 16, 536870912)
    };

    // Each call adds one recipe per material for this shape; a rod recipe, for example, takes 1
    // ingot and gives 2 sticks in 412 ticks.
    registerBulkRecipes(metals, OP.ingot, 1, OP.stick, 2, IL.Shape_Extruder_Rod.get(1), 412);
    registerBulkRecipes(metals, OP.ingot, 1, OP.plate, 1, IL.Shape_Extruder_Plate.get(1), 536);
    registerBulkRecipes(metals, OP.ingot, 1, OP.plateCurved, 1, IL.Shape_Extruder_Plate_Curved.get(1), 536);
    registerBulkRecipes(metals, OP.ingot, 1, OP.stickLong, 1, IL.Shape_Extruder_Rod_Long.get(1), 412);
    registerBulkRecipes(metals, OP.ingot, 1, OP.bolt, 8, IL.Shape_Extruder_Bolt.get(1), 380);
    registerBulkRecipes(metals, OP.ingot, 1, OP.ring, 4, IL.Shape_Extruder_Ring.get(1), 360);
    registerBulkRecipes(metals, OP.ingot, 1, OP.casingSmall, 2, IL.Shape_Extruder_Casing.get(1), 360);
    registerBulkRecipes(metals, OP.ingot, 4, OP.gearGt, 1, IL.Shape_Extruder_Gear.get(1), 720);
    registerBulkRecipes(metals, OP.ingot, 1, OP.gearGtSmall, 1, IL.Shape_Extruder_Gear_Small.get(1), 400);
    registerBulkRecipes(metals, OP.ingot, 1, OP.foil, 4, IL.Shape_Extruder_Foil.get(1), 360);
    // When two recipes share the same input and mold, findRecipe returns whichever was added
    // first, so the order of these calls decides which one a machine runs.
    registerBulkRecipes(metals, OP.ingot, 1, OP.plateTiny, 9, IL.Shape_Extruder_Foil.get(1), 456);
    registerBulkRecipes(metals, OP.ingot, 9, OP.block, 1, IL.Shape_Extruder_Block.get(1), 1296);
    registerBulkRecipes(metals, OP.ingot, 1, OP.pipeTiny, 2, IL.Shape_Extruder_Pipe_Tiny.get(1), 360);
    registerBulkRecipes(metals, OP.ingot, 1, OP.pipeSmall, 1, IL.Shape_Extruder_Pipe_Small.get(1), 380);
    registerBulkRecipes(metals, OP.ingot, 3, OP.pipeMedium, 1, IL.Shape_Extruder_Pipe_Medium.get(1), 412);
    registerBulkRecipes(metals, OP.ingot, 6, OP.pipeLarge, 1, IL.Shape_Extruder_Pipe_Large.get(1), 460);
    registerBulkRecipes(metals, OP.ingot, 12, OP.pipeHuge, 1, IL.Shape_Extruder_Pipe_Huge.get(1), 832);
    registerBulkRecipes(metals, OP.ingot, 1, OP.wireGt01, 2, IL.Shape_Extruder_Wire.get(1), 300);

    // Uses the two-argument constructor, so the cost per tick comes from VOLTAGES[3] for tier 4.
    MaterialConfig[] epoxy = {new MaterialConfig(MT.GT6U.Epoxid, 4)};
    // Lets epoxy dust be pressed into an ingot; the loop below then registers each shape twice,
    // once from dust and once from ingot.
    registerBulkRecipes(epoxy, OP.dust, 1, OP.ingot, 1, IL.Shape_Extruder_Ingot.get(1), 400);
    for (OreDictPrefix input : new OreDictPrefix[]{OP.dust, OP.ingot}) {
      registerBulkRecipes(epoxy, input, 1, OP.plate, 1, IL.Shape_Extruder_Plate.get(1), 536);
      registerBulkRecipes(epoxy, input, 1, OP.plateCurved, 1, IL.Shape_Extruder_Plate_Curved.get(1), 536);
      registerBulkRecipes(epoxy, input, 1, OP.foil, 4, IL.Shape_Extruder_Foil.get(1), 360);
      registerBulkRecipes(epoxy, input, 1, OP.stick, 2, IL.Shape_Extruder_Rod.get(1), 412);
      registerBulkRecipes(epoxy, input, 1, OP.stickLong, 1, IL.Shape_Extruder_Rod_Long.get(1), 412);
      registerBulkRecipes(epoxy, input, 1, OP.bolt, 8, IL.Shape_Extruder_Bolt.get(1), 380);
      registerBulkRecipes(epoxy, input, 1, OP.ring, 4, IL.Shape_Extruder_Ring.get(1), 360);
      registerBulkRecipes(epoxy, input, 1, OP.casingSmall, 2, IL.Shape_Extruder_Casing.get(1), 360);
      registerBulkRecipes(epoxy, input, 1, OP.gearGtSmall, 1, IL.Shape_Extruder_Gear_Small.get(1), 400);
      registerBulkRecipes(epoxy, input, 4, OP.gearGt, 1, IL.Shape_Extruder_Gear.get(1), 720);
    }
  }

  // --- 工具方法 (Helper Methods) ---
  public void registerBulkRecipes(MaterialConfig[] materials, OreDictPrefix inPrefix, long inAmount,
                                  OreDictPrefix outPrefix, long outAmount, ItemStack mold, int durationTicks) {
    // Without a mold no recipe of this batch can be matched, so the whole batch is skipped.
    if (mold == null) return;

    // Materials that lack the input or output form for this prefix are passed over one by one, so
    // one missing form does not stop the rest of the batch.
    for (MaterialConfig cfg : materials) {
      // 跳过 null 的条目
      if (cfg == null || cfg.material == null) {
        continue;
      }

      // Amounts are built into the stacks here, and these counts are what matches later compares
      // against the slot contents.
      ItemStack inputStack = gt(inPrefix, cfg.material, inAmount);
      ItemStack outputStack = gt(outPrefix, cfg.material, outAmount);

      // 只有当输入和输出物品都存在时才添加配方
      if (ST.valid(inputStack) && ST.valid(outputStack)) {
        // Every recipe in the batch gets the same mold object, so it should not be changed after
        // registration.
        addRecipe(new MetalFormerRecipe(
            new ItemStack[]{inputStack},
            mold,
            new ItemStack[]{outputStack},
            durationTicks, cfg.euPerTick, cfg.minTier
        ));
      }
    }
  }

  /**
   * 查找配方
   * 此机器需要额外验证模具(Mold)槽位的物品
   */
  public MachineRecipe findRecipe(ItemStack inputItem, ItemStack moldItem) {
    // A machine with an empty input or mold slot gets no recipe rather than an error.
    if (inputItem == null || moldItem == null) return null;

    // The scan is linear and stops at the first match, so lookup time grows with the number of
    // registered recipes.
    for (MachineRecipe recipe : recipeList) {
      if (matches(recipe, inputItem, moldItem)) {
        return recipe;
      }
    }
    return null;
  }

  /**
   * 匹配逻辑
   * 增加对 getMold() 的验证
   */
  public boolean matches(MachineRecipe recipe, ItemStack inputItem, ItemStack moldItem) {
    if (recipe == null || inputItem == null || moldItem == null) return false;
    // Only the first input is ever checked, which fits the single-input recipes built above.
    if (recipe.inputs == null || recipe.inputs.length == 0 || recipe.inputs[0] == null) return false;

    ItemStack reqInput = recipe.inputs[0];

    // 1. 检查主输入
    if (!areItemStacksEqual(reqInput, inputItem) || inputItem.field_77994_a < reqInput.field_77994_a) {
      return false;
    }

    // 2. 检查模具
    if (recipe instanceof MetalFormerRecipe) {
      ItemStack reqMold = ((MetalFormerRecipe) recipe).getMold();
      // A MetalFormerRecipe stored with a null mold never matches, whatever is in the mold slot.
      return reqMold != null && areItemStacksEqual(reqMold, moldItem);
    }

    return true;
  }

  // --- 内部类 (Helper Class) ---

  public static class MetalFormerRecipe extends MachineRecipe {
    /**
     * The mold is kept outside inputs, so input matching and counting cover only the item being
     * shaped.
     */
    private final ItemStack mold; // 存储此配方所需的模具

    /**
     * @param mold 模具物品 (主要用于匹配)
     */
    public MetalFormerRecipe(ItemStack[] inputs, ItemStack mold, ItemStack[] outputs, int duration, long euPerTick, int minTier) {
      // 调用父类构造器，流体输入和输出传入 null；模具不放入 inputs 数组
      super(inputs, outputs, null, null, duration, euPerTick, minTier);
      this.mold = mold;
    }

    public ItemStack getMold() {
      return mold;
    }
  }

  public boolean canOutput(ItemStack[] inventory, int outputSlot, MachineRecipe recipe) {
    // A recipe without an output can always finish.
    if (recipe.outputs == null || recipe.outputs.length == 0 || recipe.outputs[0] == null) return true;

    ItemStack recipeOut = recipe.outputs[0];
    // outputSlot must be a valid index into inventory, or this throws.
    ItemStack currentOut = inventory[outputSlot];

    // An empty slot takes any output.
    if (currentOut == null) {
      return true;
    }

    // 检查物品是否相同
    if (!currentOut.func_77969_a(recipeOut) || !ItemStack.func_77970_a(currentOut, recipeOut)) {
      return false;
    }

    // 检查数量是否能放下
    return (currentOut.field_77994_a + recipeOut.field_77994_a) <= 4096;
  }
}
