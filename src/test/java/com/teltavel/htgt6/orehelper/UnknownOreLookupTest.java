/*
 * Feeds the ore catalogues ids that can name no material and item stacks that carry none, and
 * checks that each lookup answers with nothing instead of throwing.
 */
package com.teltavel.htgt6.orehelper;

import static org.junit.jupiter.api.Assertions.*;

import gregapi.oredict.OreDictMaterial;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Ids outside the material table or with no material answer with empty catalogues, never an error. */
class UnknownOreLookupTest {
    @Test
    void unknownMaterialsGiveEmptyCatalogues() {
        // Walks down from the last slot of the material table to the highest slot left null, so
        // this id lies inside the table but has no material.
        int unused = OreDictMaterial.MATERIAL_ARRAY.length - 1;
        while (OreDictMaterial.MATERIAL_ARRAY[unused] != null) unused--;
        for (int id : new int[] {-3, 0, unused, OreDictMaterial.MATERIAL_ARRAY.length}) {
            assertTrue(OreProcessingCatalog.query(id).isEmpty(), "processing " + id);
            assertTrue(OreCatalog.query(id).isEmpty(), "ores " + id);
        }
        // material answers -1 both for a null stack and for a stack of a fresh item.
        assertEquals(-1, OreCatalog.material(null));
        assertEquals(-1, OreCatalog.material(new ItemStack(new Item())));
    }
}
