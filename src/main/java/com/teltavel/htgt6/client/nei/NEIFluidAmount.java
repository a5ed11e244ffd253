/*
 * Labels fluid display stacks with their amounts. Each stack whose item FL.getFluid resolves to a
 * fluid with a positive amount gets format's text, drawn white with a shadow. The text is
 * right-aligned to 17 px past the slot's x and placed 9 px down. Null lists, null stacks,
 * non-fluid items and zero amounts are skipped.
 */
package com.teltavel.htgt6.client.nei;

import java.util.List;
import java.util.Locale;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import gregapi.data.FL;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Writes the amount of each fluid display stack in the lower right corner of its slot. */
final class NEIFluidAmount {

    private NEIFluidAmount() {}

    static void draw(List<PositionedStack> stacks) {
        if (stacks == null) return;
        for (PositionedStack stack : stacks) {
            if (stack == null) continue;
            ItemStack shown = stack.item;
            FluidStack fluid = shown == null ? null : FL.getFluid(shown, true);
            if (fluid == null || fluid.amount <= 0) continue;
            String text = format(fluid.amount);
            GuiDraw.drawString(text, stack.relx + 17 - GuiDraw.getStringWidth(text), stack.rely + 9, 0xFFFFFF, true);
        }
    }

    /** 250 gives "250L", 16000 gives "16kL", 1500 gives "1.5kL". */
    static String format(long amount) {
        if (amount < 1000L) return amount + "L";
        if (amount % 1000L == 0L) return amount / 1000L + "kL";
        // Non-whole thousands keep one decimal, with Locale.ROOT so the separator is always a dot;
        // 1234 gives "1.2kL".
        return String.format(Locale.ROOT, "%.1fkL", amount / 1000.0D);
    }
}
