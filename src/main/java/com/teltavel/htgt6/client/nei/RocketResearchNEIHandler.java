/*
 * Shows the four rocket research stages in NEI, with one handler instance for each stage index 0
 * to 3. For every RocketDesign, the handler builds a CachedDesign whose slots depend on the stage:
 * stage 0 shows five copies of the output, stage 1 a used blueprint and blank drives, stage 2
 * written drives and two vanilla items, and stage 3 the design's merged item inputs and its
 * fluids. Result and usage lookups compare stacks with RocketDesign.same, by matching design and
 * stage NBT tags, or by contained fluid. The workshop stage stays hidden until the player's hint
 * mask allows it, and drawing, tooltips and usage matching all check this through masked().
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import codechicken.nei.api.API;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.client.GUI.MachinePanelRenderer;
import com.teltavel.htgt6.common.rocketresearch.ResearchHints;
import com.teltavel.htgt6.common.rocketresearch.RocketDesign;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;

import galaxyspace.core.registers.blocks.GSBlocks;

import gregapi.data.FL;
import gregapi.data.IL;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public final class RocketResearchNEIHandler extends MachineNEIRecipeHandler {
  /**
   * Guard that makes repeated register() calls add nothing more.
   */
  private static boolean registered;
  /**
   * Stage index 0 to 3; it picks the layout, energy, name, identifier and catalyst machine, and it
   * indexes fixed arrays, so it must stay in that range.
   */
  private final int stage;

  public RocketResearchNEIHandler() {
    this(0);
  }

  public RocketResearchNEIHandler(int stage) {
    this.stage = stage;
    // The transfer rect's identifier depends on stage, so the list is cleared and rebuilt once
    // stage is set, keeping exactly one rect for this stage.
    transferRects.clear();
    loadTransferRects();
  }

  @Override
  public TemplateRecipeHandler newInstance() {
    // Copies keep the stage, so every lookup uses the same layout.
    return new RocketResearchNEIHandler(stage);
  }

  /**
   * One design as seen at this handler's stage, with slot positions fixed at construction.
   */
  public class CachedDesign extends CachedRecipe {
    public final RocketDesign design;
    final List<PositionedStack> inputs = new ArrayList<PositionedStack>();
    final PositionedStack result;
    final int itemRows;

    CachedDesign(RocketDesign d) {
      design = d;
      List<ItemStack[]> compact = new ArrayList<ItemStack[]>();

      // Merge repeated input groups into shared slots as long as each pile stays within 64.
      for (ItemStack[] in : d.inputs) {
        // Merging happens only into copies held in compact, so the design's own stacks are never
        // changed. Example: groups {A×32} and {A×16} merge into one slot of 48, while a further
        // {A×32} would make 80 and starts a new slot.
        boolean merged = false;
        for (ItemStack[] old : compact) {
          // Groups with different numbers of alternatives never merge.
          if (in.length != old.length) continue;

          boolean same = true;
          for (int i = 0; i < in.length; i++)
            same &= RocketDesign.same(old[i], in[i]) && old[i].field_77994_a + in[i].field_77994_a <= 64;
          if (!same) continue;

          // Keep the runtime alternatives but let a repeated component pile instead of appearing again.
          for (int i = 0; i < in.length; i++)
            old[i].field_77994_a += in[i].field_77994_a;
          merged = true;
          break;
        }
        if (!merged) {
          ItemStack[] copy = new ItemStack[in.length];
          for (int i = 0; i < in.length; i++)
            copy[i] = in[i].func_77946_l();

          compact.add(copy);
        }
      }

      // Stages 0 to 2 throw away the real components; only the workshop shows them.
      if (stage <= 2)
        compact.clear();
      if (stage == 0)
        for (int i = 0; i < 5; i++) {
          ItemStack icon = d.output.func_77946_l();

          icon.field_77994_a = 1;
          compact.add(new ItemStack[] { icon });
        }
      if (stage == 1) {
        compact.add(
            new ItemStack[] {
                media(d, IL.Paper_Blueprint_Used.get(1), "blueprint")
            });

        compact.add(drives(null));
      }
      if (stage == 2) {
        compact.add(drives(d));
        compact.add(new ItemStack[] { new ItemStack(Items.field_151121_aF) });
        compact.add(new ItemStack[] { new ItemStack(Items.field_151100_aR, 1, 0) });
      }
      // Rows are counted four groups per row with a floor of four. For example, 9 groups give 3
      // and then 4 rows, and 18 groups give 5 rows; fluidY uses this value.
      itemRows = Math.max(4, (compact.size() + 3) / 4);

      // Stages 1 and 2 place slots in one row at y 40, while other stages use a four-column grid;
      // group 5 on that grid lands at x 25, y 36.
      for (int i = 0; i < compact.size(); i++)
        inputs.add(
            new PositionedStack(
                compact.get(i),
                (stage == 1) ? 24 + i * 36 : (stage == 2) ? 20 + i * 30 : 7 + (i % 4) * 18,
                (stage == 1 || stage == 2) ? 40 : 18 + i / 4 * 18));

      // Fluids are shown only in the workshop, four per row in 36×24 cells below the item grid.
      if (stage == 3)
        for (int i = 0; i < d.fluidInputs.length; i++)
          inputs.add(
              new PositionedStack(
                  FL.display(d.fluidInputs[i], false, false), 7 + i % 4 * 36, fluidY() + i / 4 * 24));

      // The result slot at 139,40 matches the frame drawBackground draws there.
      result = new PositionedStack(result(d), 139, 40);
    }

    /**
     * Reads the hint mask for the current player and this design id; the player is passed as null
     * when no Minecraft instance exists.
     */
    public int hints() {
      Minecraft mc = Minecraft.func_71410_x();

      return ResearchHints.mask((mc == null) ? null : mc.field_71439_g, design.id);
    }

    // The workshop stage stays hidden until hint bit 0x20000 is set for this design.
    public boolean masked() {
      return stage == 3 && (hints() & 0x20000) == 0;
    }

    @Override
    public List<PositionedStack> getIngredients() {
      // Alternatives cycle once every 20 ticks; a masked recipe returns no ingredients, so usage
      // lookups cannot match its hidden inputs.
      return masked() ? Collections.emptyList()
          : getCycledIngredients(cycleticks / 20, inputs);
    }

    @Override
    public PositionedStack getResult() {
      return result;
    }

    @Override
    public List<PositionedStack> getOtherStacks() {
      // These extra stacks also count as inputs in usage lookups through allInputs.
      return stage == 0 ? Collections.singletonList(new PositionedStack(RocketResearch.blueprint(), 97, 78))
          : stage == 3 ? Collections.singletonList(
              new PositionedStack(media(design, design.schematic, "schematic"), 97, 18))
              : Collections.emptyList();
    }

    public int energyPerTick() {
      // Stage 0 uses no energy, stages 1 and 2 use a flat 120 EU/t, and the workshop uses the
      // design's value.
      return stage == 3 ? design.energyPerTick : (stage == 0) ? 0 : 120;
    }

    public int duration() {
      return stage == 3 ? design.duration : (stage == 2) ? 100 : (stage == 1) ? 200 : 0;
    }


    public long totalEnergy() {
      // Casting to long before multiplying keeps large EU/t times tick counts from overflowing
      // int.
      return (long) energyPerTick() * duration();
    }

    int fluidY() {
      // With the minimum of four rows, this gives 96.
      return 24 + itemRows * 18;
    }

    int infoY() {
      // Example: a workshop design with 5 fluids and 4 item rows has fluidY 96 and two fluid rows,
      // so the info text starts at 96 + 48 + 6 = 150.
      return stage != 3 ? 100
          : design.fluidInputs.length == 0 ? Math.max(100, fluidY())
              : fluidY() + (design.fluidInputs.length + 3) / 4 * 24 + 6;
    }
  }

  @Override
  public void loadTransferRects() {
    // Clicking the area over the progress arrow opens this stage's full recipe list.
    transferRects.add(
        new RecipeTransferRect(new Rectangle(105, 35, 26, 24), getOverlayIdentifier(), new Object[0]));
  }

  private static ItemStack media(RocketDesign design, ItemStack base, String stage) {
    // The recipe tag is then removed, so the shown stack keeps only the design and stage data that
    // matchesDisplay compares.
    ItemStack stack = design.media(base, stage);
    stack.func_77978_p().func_82580_o("htgt6.rocket.recipe");
    return stack;
  }

  /**
   * The four USB tiers act as cycling alternatives; with a null design the drives stay blank,
   * otherwise each is tagged as a "drive".
   */
  private static ItemStack[] drives(RocketDesign design) {
    ItemStack[] stacks = {
        IL.USB_Stick_1.get(1), IL.USB_Stick_2.get(1), IL.USB_Stick_3.get(1),
        IL.USB_Stick_4.get(1)
    };
    if (design != null)
      for (int i = 0; i < stacks.length; i++) stacks[i] = media(design, stacks[i], "drive");

    return stacks;
  }

  private ItemStack result(RocketDesign d) {
    return stage == 0 ? d.output
        : stage == 1 ? media(d, IL.USB_Stick_1.get(1), "drive")
            : stage == 2 ? media(d, d.schematic, "schematic") : d.output;
  }

  @Override
  public void loadCraftingRecipes(String id, Object... args) {
    // The overlay identifier lists every design for this stage.
    if (id.equals(getOverlayIdentifier()))
      for (RocketDesign d : RocketResearch.DESIGNS.values()) arecipes.add(new CachedDesign(d));
    else super.loadCraftingRecipes(id, args);
  }

  @Override
  public void loadCraftingRecipes(ItemStack result) {
    for (RocketDesign d : RocketResearch.DESIGNS.values())
      if (matchesDisplay(result(d), result)) arecipes.add(new CachedDesign(d));
  }

  @Override
  public void loadUsageRecipes(ItemStack ingredient) {
    // Looking up this stage's machine item lists every design. Any other item is matched against
    // each design's inputs and extra stacks, by item or by contained fluid.
    if (ingredient != null
        && ingredient.func_77973_b() == Item.func_150898_a(RocketResearch.MACHINES[stage]))
      loadCraftingRecipes(getOverlayIdentifier());
    else {
      for (RocketDesign d : RocketResearch.DESIGNS.values()) {
        boolean match = false;
        CachedDesign recipe = new CachedDesign(d);
        for (PositionedStack input : allInputs(recipe))
          for (ItemStack s : input.items) match |= matchesDisplay(s, ingredient) || sameFluid(s, ingredient);

        if (match) arecipes.add(recipe);
      }
    }
  }

  private static boolean matchesDisplay(ItemStack expected, ItemStack actual) {
    // If the plain comparison fails, both stacks need tags, the same non-empty design id and the
    // same stage, and the actual stack must read back as valid for that stage.
    if (RocketDesign.same(expected, actual)) return true;
    if (expected == null || actual == null || !expected.func_77942_o() || !actual.func_77942_o())
      return false;

    String id = expected.func_77978_p().func_74779_i("htgt6.rocket.design");
    String stage = expected.func_77978_p().func_74779_i("htgt6.rocket.stage");

    return !id.isEmpty() && id.equals(actual.func_77978_p().func_74779_i("htgt6.rocket.design"))
        && stage.equals(actual.func_77978_p().func_74779_i("htgt6.rocket.stage"))
        && RocketResearch.read(actual, stage) != null;
  }

  private static FluidStack fluid(ItemStack stack) {
    if (stack == null) return null;

    // Registered fluid containers are checked first, then FL.getFluid as a fallback.
    FluidStack value = FluidContainerRegistry.getFluidForFilledItem(stack);

    return (value == null) ? FL.getFluid(stack, true) : value;
  }

  private static boolean sameFluid(ItemStack a, ItemStack b) {
    FluidStack first = fluid(a);
    FluidStack second = fluid(b);

    return first != null && second != null && first.isFluidEqual(second);
  }

  private List<PositionedStack> allInputs(CachedDesign recipe) {
    // For a masked recipe this holds only the extra stacks.
    List<PositionedStack> result = new ArrayList<PositionedStack>(recipe.getIngredients());
    result.addAll(recipe.getOtherStacks());
    return result;
  }

  @Override
  protected int panelHeight(int index) {
    // A workshop panel grows to fit its info text, plus 64 pixels.
    return stage == 3 && index >= 0 && index < arecipes.size()
        ? ((CachedDesign) arecipes.get(index)).infoY() + 64
        : stage == 3 ? 164 : 138;
  }

  @Override
  public void drawBackground(int index) {
    MachinePanelRenderer.panel(0, 0, 166, panelHeight(index));
    for (PositionedStack s : allInputs((CachedDesign) arecipes.get(index)))
      MachinePanelRenderer.slot(s.relx, s.rely, true);

    MachinePanelRenderer.slot(139, 40, true);
    CachedDesign recipe = (CachedDesign) arecipes.get(index);

    // Draws a frame where the "??" placeholder stands in for the hidden inputs.
    if (recipe.masked()) {
      MachinePanelRenderer.slot(24, 40, true);
    }
  }

  @Override
  public void drawExtras(int index) {
    CachedDesign recipe = (CachedDesign) arecipes.get(index);

    if (recipe.masked()) {
      GuiDraw.drawString("??", 26, 44, 0x8C9CA6, false);
      GuiDraw.drawString("→", 114, 44, 0x446677, false);
    }
    // Every stage except the desk shows a progress arrow.
    if (stage != 0) MachinePanelRenderer.progress(103, 42, 1, 1);
    if (stage == 3) {
      int y = recipe.infoY();

      if (recipe.masked()) {
        fitted(StatCollector.func_74838_a("htgt6.research.nei.hold_printed"), 5, y, 156, 0x805030);
      } else {
        // Amount labels reuse the fluid slot positions from the CachedDesign constructor.
        for (int i = 0; i < recipe.design.fluidInputs.length; i++)
          amount(recipe.design.fluidInputs[i].amount, 7 + i % 4 * 36, recipe.fluidY() + i / 4 * 24);

        GuiDraw.drawString(
            StatCollector.func_74837_a("htgt6.research.nei.tier", recipe.design.tier),
            5, y, 0x404040, false);

        GuiDraw.drawString("EU/t: " + recipe.energyPerTick(), 5, y + 11, 0x246024, false);

        GuiDraw.drawString(
            StatCollector.func_74837_a(
                "htgt6.research.nei.time", String.format(Locale.ROOT, "%.1f", recipe.duration() / 20D)),
            5, y + 22, 0x245060, false);

        fitted(
            StatCollector.func_74837_a("htgt6.research.nei.energy", recipe.totalEnergy()),
            5, y + 33, 156, 0x605024);
        fitted(
            StatCollector.func_74838_a("htgt6.research.nei.learn_once"),
            5, y + 50, 156, 0x404040);
      }
    } else {
      // Stages other than the workshop show two fixed lines of text at y 114 and 126.
      String detail = (stage == 0) ? StatCollector.func_74838_a("htgt6.research.nei.find_five")
          : getRecipeName();

      fitted(detail, 5, 114, 156, 0x404040);

      String keep = StatCollector.func_74838_a(
          "htgt6.research.nei." + ((stage == 0) ? "grid" : (stage == 1) ? "keep_blueprint" : "keep_drive"));

      fitted(keep, 5, 126, 156, 0x404040);
    }
  }

  private static void fitted(String text, int x, int y, int width, int color) {
    // Text is shrunk to fit the width but never enlarged; a 200-pixel line in 156 pixels is scaled
    // to 0.78. Math.max avoids dividing by zero on empty text.
    float scale = Math.min(1F, (float) width / Math.max(1, GuiDraw.getStringWidth(text)));

    GL11.glPushMatrix();
    // The finally block restores the GL matrix even if drawing throws an exception.
    try {
      GL11.glTranslatef(x, y, 0F);
      GL11.glScalef(scale, scale, 1F);
      GuiDraw.drawString(text, 0, 0, color, false);
    } finally {
      GL11.glPopMatrix();
    }
  }

  private static void amount(int amount, int x, int y) {
    // Amounts below 1000 are shown as they are, larger ones in thousands; for example, 1500
    // becomes "1.5k". The text is lifted in z and scaled to 0.65 so it sits over the slot.
    String text = amount < 1000 ? Integer.toString(amount)
        : String.format(Locale.ROOT, "%.1fk", amount / 1000D);

    GL11.glPushMatrix();
    try {
      GL11.glTranslatef(x, y + 10, 200F);
      GL11.glScalef(.65F, .65F, 1F);
      GuiDraw.drawString(text, 0, 0, 0xD0FFFF, true);
    } finally {
      GL11.glPopMatrix();
    }
  }

  @Override
  public List<String> handleItemTooltip(GuiRecipe<?> gui, ItemStack stack, List<String> tooltip, int index) {
    // Adds the required litres for each workshop fluid matching the hovered stack; masked recipes
    // leave the tooltip unchanged.
    if (stage == 3 && index >= 0 && index < arecipes.size()) {
      CachedDesign recipe = (CachedDesign) arecipes.get(index);

      if (recipe.masked()) return tooltip;
      FluidStack hovered = fluid(stack);

      if (hovered != null)
        for (FluidStack required : recipe.design.fluidInputs)
          if (required.isFluidEqual(hovered)) tooltip.add(required.amount + " L");
    }

    return tooltip;
  }

  @Override
  public String getHandlerId() {
    return getOverlayIdentifier();
  }

  @Override
  public String getRecipeName() {
    // The stage indexes the four name keys, so only values 0 to 3 work.
    return StatCollector.func_74838_a("htgt6.research.nei."
        + new String[] { "desk", "scanner", "printer", "workshop" }[stage]);
  }

  @Override
  public String getGuiTexture() {
    return "htgt6:textures/gui/LineAssembler.png";
  }

  @Override
  public String getOverlayIdentifier() {
    return "htgt6_rocket_research_" + stage;
  }

  public static void register() {
    // Each stage gets its recipe handler, usage handler and machine catalyst, and the rocket
    // assembly block is then hidden from the item list.
    if (registered) return;
    for (int i = 0; i < 4; i++) {
      API.registerRecipeHandler(new RocketResearchNEIHandler(i));
      API.registerUsageHandler(new RocketResearchNEIHandler(i));
      API.addRecipeCatalyst(
          new ItemStack(RocketResearch.MACHINES[i]), new RocketResearchNEIHandler(i));
    }

    API.hideItem(new ItemStack(GSBlocks.RocketAssembly));
    registered = true;
  }
}
