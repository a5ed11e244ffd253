/*
 * Checks that rocket research media stay out of GregTech's scanner and printer maps. The unit test
 * gives GT6ResearchIsolation.filter recipes whose stacks carry a media key deep in their NBT and
 * expects null for those. It expects the same recipe object back otherwise. Probe runs inside the
 * started game: for each map it adds a plain recipe and one whose output carries a design tag,
 * then looks each one up by its input through findRecipe.
 */
package com.teltavel.htgt6.common.rocketresearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teltavel.htgt6.Launched;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import org.junit.jupiter.api.Test;

/** From the start, the scanner and printer maps never hand out a recipe that reads or writes rocket research data. */
class GT6ResearchIsolationTest {
    /**
     * Called through Launched.call; answers one true or false per lookup, telling whether a recipe
     * was found for that input.
     */
    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            StringBuilder out = new StringBuilder();
            // Two maps with two lookups each give four words, e.g. "true false true false" when
            // only the plain recipe is found in both maps.
            for (Recipe.RecipeMap map : new Recipe.RecipeMap[] {RM.ScannerVisuals, RM.Printer}) {
                Item item = new Item();
                ItemStack plain = new ItemStack(item, 1, 1), media = new ItemStack(item, 1, 2);
                media.func_77982_d(new NBTTagCompound());
                media.func_77978_p().func_74778_a("htgt6.rocket.design", "booster");
                map.addRecipe1(true, 16, 100, plain, new ItemStack(item, 1, 3));
                map.addRecipe1(true, 16, 100, new ItemStack(item, 1, 4), media);
                // Looked up by reflection on the map's runtime class with this exact parameter
                // list; getMethod sees only public methods.
                Method find = map.getClass().getMethod("findRecipe", gregapi.random.IHasWorldAndCoords.class, Recipe.class, boolean.class, long.class, ItemStack.class, net.minecraftforge.fluids.FluidStack[].class, ItemStack[].class);
                // Damage 1 is the plain recipe's input and damage 4 is the input of the recipe
                // that makes media.
                for (int damage : new int[] {1, 4})
                    out.append(find.invoke(map, null, null, false, 32L, null, null, new ItemStack[] {new ItemStack(item, 1, damage)}) != null).append(' ');
            }
            return out.toString().trim();
        }
    }

    /** Media keys count at any depth of compounds and lists, in inputs and outputs alike; other tags don't. */
    @Test
    void mediaKeysAreFoundAtAnyDepth() {
        Item item = new Item();
        ItemStack deep = new ItemStack(item), plain = new ItemStack(item);
        NBTTagCompound inner = new NBTTagCompound(), outer = new NBTTagCompound();
        // The media key sits two levels down: in a compound inside the list stored under "pages"
        // of the outer tag.
        inner.func_74778_a("gc_schematics_3", "x");
        NBTTagList list = new NBTTagList();
        list.func_74742_a(inner);
        outer.func_74782_a("pages", list);
        deep.func_77982_d(outer);
        plain.func_77982_d(new NBTTagCompound());
        // A "rocket" key alone is not a media key, so a recipe that uses only this stack is kept.
        plain.func_77978_p().func_74778_a("rocket", "x");
        assertNull(GT6ResearchIsolation.filter(new Recipe(true, true, false, new ItemStack[] {plain}, new ItemStack[] {deep}, null, null, null, null, 1, 1, 0)));
        assertNull(GT6ResearchIsolation.filter(new Recipe(true, true, false, new ItemStack[] {deep}, null, null, null, null, null, 1, 1, 0)));
        Recipe kept = new Recipe(true, true, false, new ItemStack[] {plain}, new ItemStack[] {plain}, null, null, null, null, 1, 1, 0);
        assertSame(kept, GT6ResearchIsolation.filter(kept));
    }

    @Test
    void researchMediaRecipesAreNeverFound() throws Exception {
        assertEquals("true false true false", Launched.call(Probe.class));
    }
}
