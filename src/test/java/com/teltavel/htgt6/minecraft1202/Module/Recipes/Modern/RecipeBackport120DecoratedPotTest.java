/*
 * Checks registry names and the decorated pot recipe after a start. Probe compares the registered
 * blocks, the brush item and the pot's tile entity class with the content fields. It then crafts
 * the first pottery sherd with three bricks and reads the pot's Sherds list. Face 0 holds the
 * sherd's namespaced name and face 3 holds TileEntityBackport120DecoratedPot.BRICK. Adding a brick
 * to the first slot gives null.
 */
package com.teltavel.htgt6.minecraft1202.Module.Recipes.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120PotterySherd;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import net.minecraft.nbt.NBTTagList;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start Trails & Tales content (cherry wood, archaeology, sniffer) is registered, and sherds and bricks craft a decorated pot with those faces. */
class RecipeBackport120DecoratedPotTest {
    @Test
    void craftsThroughTheRegisteredRecipes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(Backport120Content.cherryLog, block("backport_1_20_cherry_log"));
            assertSame(Backport120Content.cherryPlanks, block("backport_1_20_cherry_planks"));
            assertSame(Backport120Content.suspiciousSand, block("backport_1_20_suspicious_sand"));
            assertSame(SnifferContent120.egg, block("backport_1_20_sniffer_egg"));
            assertSame(Backport120Content.brush, item("backport_1_20_brush"));
            assertSame(TileEntityBackport120DecoratedPot.class, GameRegistry.getTileEntity("htgt6:backport_1_20_decorated_pot"));
            // The same brick item is both an ingredient and, by the expected BRICK value, the
            // plain face.
            Item sherd = Backport120Content.potterySherds[0], brick = Items.field_151118_aC;
            // Nine entries, with the sherd at index 1, bricks at 3, 5 and 7, and the other slots
            // empty.
            ItemStack pot = craft(null, sherd, null, brick, null, brick, null, brick, null);
            assertSame(Item.func_150898_a(Backport120Content.decoratedPot), pot.func_77973_b());
            // Type 8 asks for a list of strings.
            NBTTagList faces = pot.func_77978_p().func_150295_c("Sherds", 8);
            // Face 0 is expected to be "htgt6:backport_1_20_" followed by the sherd's name field.
            assertEquals("htgt6:backport_1_20_" + ((ItemBackport120PotterySherd) sherd).name, faces.func_150307_f(0));
            assertEquals(TileEntityBackport120DecoratedPot.BRICK, faces.func_150307_f(3));
            // The same grid with an extra brick at index 0 must match no recipe.
            assertNull(craft(brick, sherd, null, brick, null, brick, null, brick, null));
        }
    }
}
