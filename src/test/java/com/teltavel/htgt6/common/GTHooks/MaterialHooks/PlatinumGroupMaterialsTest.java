/*
 * Registers the platinum-group materials and checks that id 16053 is the one named
 * PlatinumMetallicPowder, that refining accepts id 16049, that a powder dust keeps its stack size
 * and material data, and that no plate exists for the powder.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import static org.junit.jupiter.api.Assertions.*;

import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.OM;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

class PlatinumGroupMaterialsTest {
    @Test
    void registersTheGroupMaterialsWithTheirDusts() {
        PlatinumGroupMaterials.register();
        OreDictMaterial powder = OreDictMaterial.MATERIAL_ARRAY[16053];
        assertSame(powder, OreDictMaterial.get("PlatinumMetallicPowder"));
        assertTrue(PlatinumGroupMaterials.refining(OreDictMaterial.MATERIAL_ARRAY[16049]));
        ItemStack dust = OP.dust.mat(powder, 2);
        assertEquals(2, dust.field_77994_a);
        assertSame(powder, OM.data(dust).mMaterial.mMaterial);
        assertNull(OP.plate.mat(powder, 1), "only dusts and ore prefixes are generated");
    }
}
