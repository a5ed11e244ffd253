/*
 * Assigns fluid icons when a texture map is about to stitch: the water still and flow icons go to
 * the HTGT6 fluids listed here, and the coal block icon goes to the refinery residue for both
 * still and flowing forms.
 */
package com.teltavel.htgt6.client.handlers;

import com.teltavel.htgt6.common.item.htgt6.fluids.FluidsHTGT6;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.util.IIcon;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fluids.Fluid;

public class FluidTextureHandler {
    @SubscribeEvent
    public void onTextureStitch(TextureStitchEvent.Pre event) {
        // Acts only on the map whose func_130086_a() returns 0, leaving other maps untouched.
        if (event.map.func_130086_a() == 0) {
            // The two icons fetched here are shared by every water-styled fluid below.
            IIcon defaultStill = event.map.func_94245_a("minecraft:water_still");
            IIcon defaultFlow = event.map.func_94245_a("minecraft:water_flow");

            setupFluidTexture(FluidsHTGT6.liqPlatinumSol, defaultStill, defaultFlow);

            setupFluidTexture(FluidsHTGT6.liqPalladConc, defaultStill, defaultFlow);
            setupFluidTexture(FluidsHTGT6.liqKSo4, defaultStill, defaultFlow);

            setupFluidTexture(FluidsHTGT6.liqRuCl, defaultStill, defaultFlow);

            setupFluidTexture(FluidsHTGT6.liqAcidicOsmium, defaultStill, defaultFlow);
            setupFluidTexture(FluidsHTGT6.liqKeF, defaultStill, defaultFlow);

            setupFluidTexture(FluidsHTGT6.BauxideSollution, defaultStill, defaultFlow);

            setupFluidTexture(FluidsHTGT6.HeatedBauxideSollution, defaultStill, defaultFlow);

            // Residue uses one icon for both still and flowing states.
            IIcon residueIcon = event.map.func_94245_a("minecraft:coal_block");
            setupFluidTexture(OilRefineryContent.residue, residueIcon, residueIcon);

        }
    }

    private void setupFluidTexture(net.minecraftforge.fluids.Fluid fluid, IIcon still, IIcon flow) {
        // A null fluid is skipped, so a fluid that was never created does not throw here.
        if (fluid != null) {
            fluid.setIcons(still, flow);
        }
    }
}
