package com.teltavel.htgt6.client.nei;

import codechicken.nei.api.API;
import codechicken.nei.api.IConfigureNEI;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.electrolyzer.IndustrialElectrolyzerContent;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.sawmill.PrecisionSawmillContent;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/** Found by NEI through its NEI*Config name; registers the recipe pages of HTGT6's machines, each with its controller as catalyst. */
public final class NEIHTGT6Config implements IConfigureNEI {
    private static boolean loaded;

    @Override public String getName() { return "HTGT6 machines"; }
    @Override public String getVersion() { return "1"; }

    /** Runs once, however often it is called. */
    @Override public void loadConfig() {
        synchronized (NEIHTGT6Config.class) {
            if (loaded) return;
            loaded = true;
        }
        handler(new ChemicalPlantNEIHandler(), ChemicalPlantContent.controller);
        handler(new IndustrialCrusherNEIHandler(), IndustrialCrusherContent.controller);
        handler(new IndustrialElectrolyzerNEIHandler(), IndustrialElectrolyzerContent.controller);
        handler(new IndustrialMixerNEIHandler(), IndustrialMixerContent.controller);
        handler(new IndustrialSifterNEIHandler(), IndustrialSifterContent.controller);
        handler(new LaserEngraverNEIHandler(), LaserEngraverContent.controller);
        handler(new PrecisionSawmillNEIHandler(), PrecisionSawmillContent.controller);
        handler(new OilRefineryNEIHandler(), OilRefineryContent.controller);
        handler(new LineAssemblerNEIHandler(), null);
        RocketResearchNEIHandler.register();
    }

    private static void handler(TemplateRecipeHandler handler, Block controller) {
        API.registerRecipeHandler(handler);
        API.registerUsageHandler(handler);
        if (controller != null) MachineRecipeCatalysts.add(new ItemStack(controller), handler);
    }
}
