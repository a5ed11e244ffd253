package com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the Frostburn Update's magma, bone and nether wart blocks are registered with their recipes. */
class FrostburnUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(FrostburnContent.magmaBlock, block("magma"));
            assertSame(FrostburnContent.boneBlock, block("bone_block"));
            assertSame(FrostburnContent.netherWartBlock, block("nether_wart_block"));
            ItemStack bone = new ItemStack(Items.field_151100_aR, 1, 15);
            assertSame(Item.func_150898_a(FrostburnContent.boneBlock), craft(bone, bone, bone, bone, bone, bone, bone, bone, bone).func_77973_b());
            assertNull(craft(new ItemStack(Items.field_151100_aR, 1, 4), bone, bone, bone, bone, bone, bone, bone, bone));
            ItemStack meal = craft(FrostburnContent.boneBlock);
            assertEquals(9, meal.field_77994_a);
            assertEquals(15, meal.func_77960_j());
        }
    }
}
