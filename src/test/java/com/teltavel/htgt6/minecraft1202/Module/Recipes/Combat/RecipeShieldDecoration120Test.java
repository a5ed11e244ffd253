/*
 * Checks the shield decoration recipe through StartedContent.craft after a start. Probe builds a
 * banner with damage 4 whose BlockEntityTag holds one pattern compound, 'bs' in colour 1. It
 * crafts that banner with a plain shield and reads the result's BlockEntityTag. The damage becomes
 * Base and the pattern list carries over. An already decorated shield, and a grid holding two
 * banners, both give no result.
 */
package com.teltavel.htgt6.minecraft1202.Module.Recipes.Combat;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start a plain shield and a banner craft into the shield carrying the banner's colour and patterns. */
class RecipeShieldDecoration120Test {
    @Test
    void craftsThroughTheRegisteredRecipes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            // Damage 4 is the value that must come out as Base 4 on the shield.
            ItemStack banner = new ItemStack(Item.func_150898_a(BountifulContent.standingBanner), 1, 4);
            NBTTagCompound entity = new NBTTagCompound(), stripe = new NBTTagCompound();
            NBTTagList patterns = new NBTTagList();
            stripe.func_74778_a("Pattern", "bs");
            stripe.func_74768_a("Color", 1);
            patterns.func_74742_a(stripe);
            entity.func_74782_a("Patterns", patterns);
            // A tag is set on the stack first so that func_77978_p has a compound to return on the
            // next line.
            banner.func_77982_d(new NBTTagCompound());
            banner.func_77978_p().func_74782_a("BlockEntityTag", entity);

            // The shield and the banner are the second and fifth entries given to craft, and the
            // nulls are empty slots.
            ItemStack shield = craft(null, CombatContent.shield, null, null, banner);
            assertSame(CombatContent.shield, shield.func_77973_b());
            NBTTagCompound design = shield.func_77978_p().func_74775_l("BlockEntityTag");
            assertEquals(4, design.func_74762_e("Base"));
            // Type 10 asks for a list of compounds, and index 0 is the single stripe added above.
            assertEquals("bs", design.func_150295_c("Patterns", 10).func_150305_b(0).func_74779_i("Pattern"));
            // Crafting the decorated result with another banner must give null.
            assertNull(craft(shield, banner));
            // A shield with two banners also gives null.
            assertNull(craft(CombatContent.shield, banner, banner));
        }
    }
}
