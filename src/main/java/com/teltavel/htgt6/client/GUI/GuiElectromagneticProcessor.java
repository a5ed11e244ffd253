/*
 * Client screen for the electromagnetic processor, built on the shared machine screen. It adds a
 * progress arrow, extra diagnostics lines, a hover tooltip over the input fluid slot and a button
 * that opens NEI recipes. Every frame it reads its values straight from the tile passed to the
 * constructor. Tank 0 is treated as the input and tank 1 as the output.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.api.hitech6.BaseMachines.GuiBaseMachine;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;
import com.teltavel.htgt6.common.inventory.ContainerElectromagneticProcessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

public class GuiElectromagneticProcessor extends GuiBaseMachine {

    public static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/gui/em_processor.png");
    /**
     * Kept under its own type so machine-specific fields such as progress, state and tanks can be
     * read without casting the inherited tile.
     */
    private final TEElectromagneticProcessor tileEM;

    /**
     * Hit box of the fluid slot, relative to the screen's top-left corner, 16 pixels square.
     */
    private static final int FLUID_SLOT_X = 54;
    private static final int FLUID_SLOT_Y = 63;
    private static final int FLUID_SLOT_SIZE = 16;

    /**
     * Placement of the progress arrow; the filled arrow is copied from texture column 176, row 0,
     * and grows up to 24 pixels wide.
     */
    private static final int PROGRESS_X = 61;
    private static final int PROGRESS_Y = 24;
    private static final int PROGRESS_WIDTH = 24;
    private static final int PROGRESS_HEIGHT = 16;

    private static final int BUTTON_NEI_ID = 100;

    public GuiElectromagneticProcessor(InventoryPlayer playerInv, TEElectromagneticProcessor tile) {
        super(new ContainerElectromagneticProcessor(playerInv, tile), tile, TEXTURE);
        this.tileEM = tile;
        // Sets the screen to 176 by 166 pixels; the centring maths in the hover check reads these
        // same sizes.
        this.field_146999_f = 176;
        this.field_147000_g = 166;

        this.iconX = 158;
        this.iconY = 32;
    }

    @Override
    public String getGuiTitle() {
        return "Electromagnetic Processor";
    }

    @Override
    protected void drawExtraBackground(int guiLeft, int guiTop) {
        // Both checks matter: a maxProgress of zero would divide by zero, and a progress of zero
        // would draw nothing anyway.
        if (tileEM.maxProgress > 0 && tileEM.progress > 0) {
            // Integer scaling, e.g. progress 30 of 120 gives 30*24/120 = 6 pixels; the bar is full
            // width only when progress equals maxProgress.
            int progressScaled = (tileEM.progress * PROGRESS_WIDTH) / tileEM.maxProgress;
            func_73729_b(guiLeft + PROGRESS_X, guiTop + PROGRESS_Y, 176, 0, progressScaled, PROGRESS_HEIGHT);
        }
    }

    @Override
    protected void addDiagnosticsTooltip(List<String> tooltip) {
        // The base lines come first, then state, the output tank and the input tank are appended
        // in that order.
        super.addDiagnosticsTooltip(tooltip);

        tooltip.add(EnumChatFormatting.GRAY + "State: " + EnumChatFormatting.YELLOW + tileEM.state.name());

        // fluid output info
        net.minecraftforge.fluids.FluidTank output = tileEM.tanks[1];
        // Tank 1 is the output; with no fluid it reads Empty, otherwise name and amount over
        // capacity in mB.
        tooltip.add(EnumChatFormatting.GRAY + "Output: " +
            (output.getFluid() == null ? "Empty"
                : output.getFluid().getLocalizedName() + " (" + output.getFluidAmount() + "/" + output.getCapacity() + " mB)"));

        FluidTank tank = tileEM.tanks[0];
        // Tank 0 is the input; the null tank check lets a missing tank show as Empty instead of
        // failing.
        if (tank != null && tank.getFluid() != null) {
            tooltip.add(
                EnumChatFormatting.GRAY + "Fluid: "
                    + EnumChatFormatting.AQUA
                    + tank.getFluid()
                        .getLocalizedName()
                    + " ("
                    + tank.getFluidAmount()
                    + "/"
                    + tank.getCapacity()
                    + " mB)");
        } else {
            tooltip.add(EnumChatFormatting.GRAY + "Fluid: " + EnumChatFormatting.DARK_GRAY + "Empty");
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The whole screen is drawn first so the fluid tooltip ends up on top of it.
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Recomputes the centred origin from the screen size and the GUI size.
        int guiLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int guiTop = (this.field_146295_m - this.field_147000_g) / 2;

        int actualSlotX = guiLeft + FLUID_SLOT_X;
        int actualSlotY = guiTop + FLUID_SLOT_Y;
        // Half-open bounds: pixels 54 to 69 from the left edge count as over the slot, and
        // likewise 63 to 78 from the top.
        if (mouseX >= actualSlotX && mouseX < actualSlotX + FLUID_SLOT_SIZE
            && mouseY >= actualSlotY
            && mouseY < actualSlotY + FLUID_SLOT_SIZE) {
            List<String> fluidTooltip = new ArrayList<>();

            FluidTank tank = tileEM.tanks[0];
            // An amount of zero counts as empty even when a fluid stack is still present.
            if (tank != null && tank.getFluid() != null
                && tank.getFluidAmount() > 0) {
                net.minecraftforge.fluids.FluidStack fluid = tank.getFluid();

                fluidTooltip.add(EnumChatFormatting.WHITE + fluid.getLocalizedName());
                fluidTooltip.add(
                    EnumChatFormatting.GRAY + "" + tank.getFluidAmount() + " / "
                        + tank.getCapacity()
                        + " mB");
            } else {
                fluidTooltip.add(EnumChatFormatting.GRAY + "Empty Tank");
                // The empty case prints a fixed 16000 mB capacity instead of reading it from the
                // tank.
                fluidTooltip.add(EnumChatFormatting.DARK_GRAY + "0 / " + 16000 + " mB");
            }

            this.func_146283_a(fluidTooltip, mouseX, mouseY);
        }
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();

        int guiLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int guiTop = (this.field_146295_m - this.field_147000_g) / 2;

        // Puts the NEI button at the top right; id 100 is the value the click handler matches.
        this.field_146292_n.add(
            new GuiButton(
                BUTTON_NEI_ID,
                guiLeft + 148,
                guiTop + 4,
                24,
                12,
                EnumChatFormatting.YELLOW + "NEI"));
    }

    private void openNEIPage() {
        // openRecipeGui returns false when no handler exists for em_processor; the fallback opens
        // recipes for the machine block itself, built from the tile's block and metadata.
        if (!GuiCraftingRecipe.openRecipeGui("em_processor")) {
            ItemStack machineStack = new ItemStack(tile.func_145838_q(), 1, tile.func_145832_p());
            GuiCraftingRecipe.openRecipeGui("item", machineStack);
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Only the NEI button is handled; any other id is ignored and the base click handler is
        // not called.
        if (button.field_146127_k == BUTTON_NEI_ID) {
            openNEIPage();
        }
    }
}
