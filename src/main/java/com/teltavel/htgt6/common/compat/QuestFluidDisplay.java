package com.teltavel.htgt6.common.compat;

import gregapi.data.FL;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Called (through QuestFluidDisplayASM) on the stack a BetterQuesting BigItemStack hands out: a
 * filled fluid container is shown as GT6's display item of its fluid; any other stack is kept.
 */
public final class QuestFluidDisplay {
    private QuestFluidDisplay() {
    }

    public static ItemStack display(ItemStack stack) {
        FluidStack fluid = FL.getFluid(stack, true);
        ItemStack shown = fluid == null ? null : FL.display(fluid, true, true);
        return shown == null ? stack : shown;
    }
}
