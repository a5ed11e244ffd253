/*
 * Checks the suspicious stew made from the recipe and the stew made by a brown mooshroom fed a
 * wither rose. Probe crafts stews with craft() and reads the EffectId and EffectDuration tags that
 * each one carries. WitherStews, run in the client start, gets a stew each way, eats both with
 * in-air right clicks and reports each effect id and whether the player then has Wither.
 */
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
            // The result's NBT must carry the cornflower's potion id with a duration of 120.
            ItemStack stew = craft(Items.field_151054_z, Blocks.field_150337_Q, Blocks.field_150338_P, Backport120Content.cornflower);
            assertSame(OceanContent.suspiciousStew, stew.func_77973_b());
            assertEquals(Potion.field_76430_j.field_76415_H, stew.func_77978_p().func_74762_e("EffectId"));
            assertEquals(120, stew.func_77978_p().func_74762_e("EffectDuration"));
            // The shuffled order with a null cell still crafts, which shows the recipe does not
            // depend on position. The wither rose gives a duration of 160.
            ItemStack wither = craft(Blocks.field_150338_P, null, Items.field_151054_z, EtFVanillaGapContent120.witherRose, Blocks.field_150337_Q);
            assertEquals(Potion.field_82731_v.field_76415_H, wither.func_77978_p().func_74762_e("EffectId"));
            assertEquals(160, wither.func_77978_p().func_74762_e("EffectDuration"));
            // Leaving out one mushroom must yield no result at all.
            assertNull(craft(Items.field_151054_z, Blocks.field_150337_Q, Backport120Content.cornflower));
        }
    }

    /**
     * In the client start, the player gets one stew from the wither rose's recipe and one from a brown mooshroom fed the rose
     * (right clicks with the rose, then a bowl), and eats each by a right click in the air: each stew's effect id, and whether Wither is on the player.
     */
    public static class WitherStews implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
            net.minecraft.entity.player.InventoryPlayer inventory = player.field_71071_by;
            com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114 mooshroom = new com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114(player.field_70170_p);
            // The mooshroom is made brown so that feeding it the rose and then using a bowl yields
            // a stew. The held item after the second interaction is taken as the milked stew.
            mooshroom.setBrown(true);
            mooshroom.func_70107_b(player.field_70165_t + 1.0D, player.field_70163_u, player.field_70161_v);
            player.field_70170_p.func_72838_d(mooshroom);
            inventory.field_70462_a[inventory.field_70461_c] = new ItemStack(EtFVanillaGapContent120.witherRose);
            player.func_70998_m(mooshroom);
            inventory.field_70462_a[inventory.field_70461_c] = new ItemStack(Items.field_151054_z);
            player.func_70998_m(mooshroom);
            ItemStack milked = player.func_71045_bC();
            // The mooshroom is removed once milked, so it does not stay in the shared world.
            player.field_70170_p.func_72900_e(mooshroom);
            String out = "";
            for (ItemStack stew : new ItemStack[] {craft(Items.field_151054_z, Blocks.field_150337_Q, Blocks.field_150338_P, EtFVanillaGapContent120.witherRose), milked}) {
                inventory.field_70462_a[inventory.field_70461_c] = stew;
                Launched.rightClickAir(stew);
                // 32 ticks give the eating use time room to finish before the effect is checked.
                for (int i = 0; i < 32; i++) cpw.mods.fml.common.Loader.instance().tick();
                out += stew.func_77978_p().func_74762_e("EffectId") + " " + player.func_70644_a(Potion.field_82731_v) + " ";
                // Wither is cleared after each stew, so the second stew's check does not pass only
                // because of the first stew.
                player.func_82170_o(Potion.field_82731_v.field_76415_H);
            }
            inventory.field_70462_a[inventory.field_70461_c] = null;
            return out.trim();
        }
    }

    @Test
    void aStewFromAWitherRoseGivesWitherWhicheverRecipeMadeIt() throws Exception {
        // Both stews carry effect id 20 and both leave Wither on the player.
        assertEquals("20 true 20 true", Launched.call(true, "default", WitherStews.class), Launched.log());
    }
}
