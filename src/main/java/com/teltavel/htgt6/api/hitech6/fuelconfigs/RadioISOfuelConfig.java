/*
 * Builds RadioisotopeGeneratorTE.IsotopeFuel entries for dusts, IC2 reactor rods and multi-tile
 * rods from the gt.multitileentity registry, and registers each one against its input stack. Every
 * entry passes through registerFuel, which picks the tier from the EU value with
 * minimumTierForOutput and attaches (stack, chance) output pairs. The rod helpers skip any entry
 * whose stacks come back null, so a missing item drops only that entry.
 */
package com.teltavel.htgt6.api.hitech6.fuelconfigs;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.common.TE.RadioisotopeGeneratorTE;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.MT;
import gregapi.data.OP;

import ic2.api.item.IC2Items;

import net.minecraft.item.ItemStack;

public class RadioISOfuelConfig
{
    public static void init()
    {
        // Each call gives the input stack, a ticks value, an EU value, then alternating output
        // stacks and Double chances.
        registerFuel(OP.dust.mat(MT.Th, 1), 48_000, 32, OP.dust.mat(MT.Pb, 1), 0.80, OP.dust.mat(MT.Bi, 1), 0.22, OP.dustSmall.mat(MT.La, 1), 0.18, OP.dustSmall.mat(MT.Lu, 1), 0.04, OP.dustSmall.mat(MT.Ra, 1), 0.01, OP.dustSmall.mat(MT.Po, 1), 0.01);
        registerFuel(OP.dust.mat(MT.U_238, 1), 48_000, 156, OP.dust.mat(MT.Pb, 1), 0.80, OP.dustSmall.mat(MT.Ba, 1), 0.42, OP.dustSmall.mat(MT.Sr, 1), 0.09, OP.dustSmall.mat(MT.Cs, 1), 0.06);
        registerFuel(OP.dust.mat(MT.Uranium235, 1), 10_000, 856, OP.dust.mat(MT.Pb, 1), 0.80, OP.dustSmall.mat(MT.Ba, 1), 0.62, OP.dustSmall.mat(MT.Sr, 1), 0.15, OP.dustSmall.mat(MT.Cs, 1), 0.12);
        registerFuel(OP.dust.mat(MT.U_233, 1), 5_000, 1_121, OP.dust.mat(MT.Pb, 1), 0.80, OP.dustSmall.mat(MT.Ba, 1), 0.76, OP.dustSmall.mat(MT.Sr, 1), 0.22, OP.dustSmall.mat(MT.Cs, 1), 0.18);

        registerIC2ExperimentalRods();
        registerGT6Rods();
    }

    private static void registerIC2ExperimentalRods()
    {
        // eu is given per cell and registerIC2Rod multiplies it by cells, so the quad uranium rod
        // registers 856 × 4 = 3,424 EU and gets its tier from that total.
        registerIC2Rod(IC2Items.getItem("reactorUraniumSimple"), IC2Items.getItem("reactorDepletedUraniumSimple"), 1, 10_000, 856);
        registerIC2Rod(IC2Items.getItem("reactorUraniumDual"), IC2Items.getItem("reactorDepletedUraniumDual"), 2, 10_000, 856);
        registerIC2Rod(IC2Items.getItem("reactorUraniumQuad"), IC2Items.getItem("reactorDepletedUraniumQuad"), 4, 10_000, 856);
        registerIC2Rod(IC2Items.getItem("reactorMOXSimple"), IC2Items.getItem("reactorDepletedMOXSimple"), 1, 8_000, 1200);
        registerIC2Rod(IC2Items.getItem("reactorMOXDual"), IC2Items.getItem("reactorDepletedMOXDual"), 2, 8_000, 1200);
        registerIC2Rod(IC2Items.getItem("reactorMOXQuad"), IC2Items.getItem("reactorDepletedMOXQuad"), 4, 8_000, 1200);
    }

    private static void registerIC2Rod(ItemStack fuel, ItemStack depleted, int cells, int ticks, int eu)
    {
        // Both stacks are normalised to size 1; one returns null for a missing stack or item, and
        // that aborts this rod.
        fuel = one(fuel); depleted = one(depleted);
        if (fuel == null || depleted == null) return;
        // The depleted rod is listed at chance 1.0, and the small-dust byproducts use a stack size
        // equal to cells.
        registerFuel(fuel, ticks, eu * cells, depleted, 1.0, OP.dustSmall.mat(MT.Ba, cells), 0.42, OP.dustSmall.mat(MT.Sr, cells), 0.12, OP.dustSmall.mat(MT.Cs, cells), 0.08);
    }

    private static void registerGT6Rods()
    {
        // If the named registry is absent, no multi-tile rods are registered.
        MultiTileEntityRegistry reg = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        if (reg == null) return;
        // Each rod is given by its fuel and depleted metadata; in every call here the depleted
        // value is the fuel value plus 100. Trailing pairs are appended after the default outputs.
        registerGT6Rod(reg, 9210, 9310, 48_000, 32, OP.dustSmall.mat(MT.La, 1), 0.18, OP.dustSmall.mat(MT.Lu, 1), 0.04);
        registerGT6Rod(reg, 9219, 9319, 36_000, 96);
        registerGT6Rod(reg, 9220, 9320, 48_000, 156);
        registerGT6Rod(reg, 9221, 9321, 10_000, 856);
        registerGT6Rod(reg, 9222, 9322, 5_000, 1_121);
        registerGT6Rod(reg, 9229, 9329, 24_000, 384);
        registerGT6Rod(reg, 9230, 9330, 30_000, 640);
        registerGT6Rod(reg, 9231, 9331, 7_000, 1_536);
        registerGT6Rod(reg, 9232, 9332, 9_000, 1_280);
        registerGT6Rod(reg, 9233, 9333, 8_000, 1_408);
        registerGT6Rod(reg, 9239, 9339, 18_000, 768);
        registerGT6Rod(reg, 9240, 9340, 6_500, 1_792);
        registerGT6Rod(reg, 9241, 9341, 7_500, 1_664);
        registerGT6Rod(reg, 9249, 9349, 14_000, 1_024);
        registerGT6Rod(reg, 9250, 9350, 20_000, 512);
        registerGT6Rod(reg, 9260, 9360, 6_000, 2_048, OP.dustSmall.mat(MT.La, 1), 0.12, OP.dustSmall.mat(MT.Lu, 1), 0.08);
        registerGT6Rod(reg, 9261, 9361, 4_000, 4_096, OP.dustSmall.mat(MT.La, 1), 0.16, OP.dustSmall.mat(MT.Lu, 1), 0.12);
    }

    private static void registerGT6Rod(MultiTileEntityRegistry reg, int fuelMeta, int depletedMeta, int ticks, int eu, Object... extra)
    {
        // A rod is skipped when either metadata lookup returns null.
        ItemStack fuel = reg.getItem(fuelMeta), depleted = reg.getItem(depletedMeta);
        if (fuel == null || depleted == null) return;
        // The first ten slots hold five fixed pairs: the depleted rod at 1.0, then four small
        // dusts. extra is copied after them so registerFuel receives one flat list.
        Object[] outputs = new Object[10 + extra.length];
        outputs[0] = depleted; outputs[1] = 1.0;
        outputs[2] = OP.dustSmall.mat(MT.Ba, 1); outputs[3] = 0.36;
        outputs[4] = OP.dustSmall.mat(MT.Sr, 1); outputs[5] = 0.12;
        outputs[6] = OP.dustSmall.mat(MT.Cs, 1); outputs[7] = 0.08;
        outputs[8] = OP.dustSmall.mat(MT.Po, 1); outputs[9] = 0.02;
        System.arraycopy(extra, 0, outputs, 10, extra.length);
        registerFuel(fuel, ticks, eu, outputs);
    }

    private static ItemStack one(ItemStack stack)
    {
        // A null stack, or a null func_77973_b() result, counts as missing and yields null.
        if (stack == null || stack.func_77973_b() == null) return null;
        stack = stack.func_77946_l(); stack.field_77994_a = 1; return stack;
    }

    /**
     * Returns the 1-based index of the first MachineTierSystem.VOLTAGES entry that is at or above
     * eu. If eu exceeds every entry, it returns 16 whatever the array length.
     */
    public static int minimumTierForOutput(int eu)
    {
        for (int i = 0; i < MachineTierSystem.VOLTAGES.length; i++) if (eu <= MachineTierSystem.VOLTAGES[i]) return i + 1;
        return 16;
    }

    /** Outputs are given as (ItemStack, Double chance) pairs. */
    private static void registerFuel(ItemStack stack, int ticks, int eu, Object... outputs)
    {
        // Null or item-less inputs are dropped without registering anything.
        if (stack == null || stack.func_77973_b() == null) return;
        RadioisotopeGeneratorTE.IsotopeFuel fuel = new RadioisotopeGeneratorTE.IsotopeFuel(minimumTierForOutput(eu), ticks, eu);
        // Steps through the list in pairs. A pair is added only when it is an ItemStack followed
        // by a Double, so an odd trailing element or a chance boxed as Integer is silently
        // ignored.
        for (int i = 0; i < outputs.length; i += 2)
            if (i + 1 < outputs.length && outputs[i] instanceof ItemStack && outputs[i + 1] instanceof Double)
                fuel.addOutput((ItemStack) outputs[i], (Double) outputs[i + 1]);
        RadioisotopeGeneratorTE.addIsotopeFuel(stack, fuel);
    }
}
