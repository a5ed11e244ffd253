/*
 * Client screen for the line assembler, built on the shared machine screen with a taller 186-pixel
 * body. It adds an NEI button and lists every tank in the diagnostics tooltip. It also draws each
 * non-empty tank's fluid as an item icon in a column at x 88, and shows a tooltip when the cursor
 * is over one of those cells. Tank index i always maps to the cell at y 18 + 18*i; the drawing and
 * the hit test both use that rule, so they must change together.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.api.hitech6.BaseMachines.GuiBaseMachine;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.inventory.ContainerLineAssembler;

import gregapi.data.FL;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;

public class GuiLineAssembler extends GuiBaseMachine {

    private static final int BUTTON_NEI_ID = 100;
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/gui/LineAssembler.png");

    private final LineAssemblerTE te;

    public GuiLineAssembler(ContainerLineAssembler container, LineAssemblerTE te) {
        super(container, te, TEXTURE);
        this.te = te;
        this.field_146999_f = 176;
        this.field_147000_g = 186;
    }

    @Override
    public String getGuiTitle() {
        return "Line Assembler";
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();

        this.field_146292_n.add(
            new GuiButton(
                BUTTON_NEI_ID,
                field_147003_i + 148,
                field_147009_r + 4,
                24,
                12,
                EnumChatFormatting.YELLOW + "NEI"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Base handling runs first, then the NEI button id is checked.
        super.func_146284_a(button);

        if (button.field_146127_k == BUTTON_NEI_ID) {
            // Falls back to recipes for the machine block when nothing is registered under
            // line_assembler.
            if (!GuiCraftingRecipe.openRecipeGui("line_assembler")) {
                GuiCraftingRecipe.openRecipeGui(
                    "item",
                    new ItemStack(
                        te.func_145838_q(),
                        1,
                        te.func_145832_p()));
            }
        }
    }

    @Override
    protected void addDiagnosticsTooltip(List<String> tooltip) {
        super.addDiagnosticsTooltip(tooltip);

        tooltip.add(EnumChatFormatting.YELLOW + "--- Tanks ---");

        // Every tank gets a line, numbered from 1; an empty tank reads Empty, so the line count
        // always equals tanks.length.
        for (int i = 0; i < te.tanks.length; i++) {
            if (te.tanks[i].getFluid() != null) {
                tooltip.add(
                    EnumChatFormatting.GRAY + "Tank " + (i + 1)
                        + ": "
                        + EnumChatFormatting.WHITE
                        + te.tanks[i].getFluid()
                            .getLocalizedName()
                        + " ("
                        + te.tanks[i].getFluidAmount()
                        + " mB)");
            } else {
                tooltip.add(EnumChatFormatting.GRAY + "Tank " + (i + 1) + ": " + EnumChatFormatting.DARK_GRAY + "Empty");
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        super.func_146979_b(mouseX, mouseY);

        for (int i = 0; i < te.tanks.length; i++) {
            FluidStack fluid = te.tanks[i].getFluid();
            // An empty tank is skipped, which leaves its cell blank.
            if (fluid == null) continue;

            // FL.display turns the fluid into an item stack so the item renderer can draw it; the
            // third tank (i = 2) lands at y 54.
            field_146296_j.func_82406_b(
                field_146289_q,
                field_146297_k.func_110434_K(),
                FL.display(fluid, false, false),
                88,
                18 + i * 18);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Mouse position relative to the GUI corner, the same frame the fluid icons are drawn in.
        int relativeX = mouseX - field_147003_i;
        int relativeY = mouseY - field_147009_r;

        for (int i = 0; i < te.tanks.length; i++) {
            // Each cell is 18 pixels square, e.g. a relative y of 40 falls in the cell of index 1,
            // which spans 36 to 53.
            if (relativeX >= 88 && relativeX < 88 + 18
                && relativeY >= 18 + i * 18
                && relativeY < 18 + i * 18 + 18) {

                FluidStack fluid = te.tanks[i].getFluid();
                List<String> tooltip = new ArrayList<>();

                if (fluid == null) {
                    tooltip.add(EnumChatFormatting.GRAY + "Empty fluid slot");
                } else {
                    tooltip.add(fluid.getLocalizedName());
                    tooltip.add(
                        EnumChatFormatting.GRAY + "" + te.tanks[i].getFluidAmount()
                            + " / "
                            + te.tanks[i].getCapacity()
                            + " mB");
                    tooltip.add(
                        EnumChatFormatting.DARK_GRAY + "Left-click with a canister to transfer fluid");
                }

                drawHoveringText(tooltip, mouseX, mouseY, field_146289_q);
                // The cells do not overlap, so stopping at the first match shows at most one
                // tooltip.
                break;
            }
        }
    }
}
