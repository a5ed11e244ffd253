package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import net.minecraft.potion.Potion;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start a bowl, both mushrooms and a flower craft a suspicious stew carrying that flower's effect. */
class VillageFoodRecipes114Test {
    @Test
    void craftsThroughTheRegisteredRecipes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            ItemStack stew = craft(Items.field_151054_z, Blocks.field_150337_Q, Blocks.field_150338_P, Backport120Content.cornflower);
            assertSame(OceanContent.suspiciousStew, stew.func_77973_b());
            assertEquals(Potion.field_76430_j.field_76415_H, stew.func_77978_p().func_74762_e("EffectId"));
            assertEquals(120, stew.func_77978_p().func_74762_e("EffectDuration"));
            ItemStack wither = craft(Blocks.field_150338_P, null, Items.field_151054_z, EtFVanillaGapContent120.witherRose, Blocks.field_150337_Q);
            assertEquals(Potion.field_82731_v.field_76415_H, wither.func_77978_p().func_74762_e("EffectId"));
            assertEquals(160, wither.func_77978_p().func_74762_e("EffectDuration"));
            assertNull(craft(Items.field_151054_z, Blocks.field_150337_Q, Backport120Content.cornflower));
        }
    }
}
