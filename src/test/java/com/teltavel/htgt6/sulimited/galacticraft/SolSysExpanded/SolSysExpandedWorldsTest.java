/*
 * Sets up Charon and Neptune without a started game, then builds bare worlds from their registered
 * providers. Geology, blocks and Neptune content are registered first, then the two biomes at ids
 * 240 and 241, then SolSysExpanded.init with five dimension ids. Charon must report its id,
 * provider and tier 8 and generate bedrock, strata and an ice surface in column 3,3. Neptune must
 * have a solid block at y 200 over the origin and a landing deck covering column 0,0 but not
 * 100,100.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.WorldProviderCharon;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.blocks.CharonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.NeptuneContent;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.NeptuneLandingData;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.blocks.ProteusBlocks;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

import org.junit.jupiter.api.Test;

class SolSysExpandedWorldsTest {
    @Test
    void charonAndNeptuneAreRegisteredAndGenerateTheirGround() {
        // Registration runs before init; of the ids passed to init, the first is Charon's and the
        // third is Neptune's, as the checks below show.
        SolSysGeology.register();
        CharonBlocks.register();
        ProteusBlocks.register();
        NeptuneContent.register();
        BiomeGenSpaceUltimate.initCharon(240);
        BiomeGenSpaceUltimate.initNeptune(241);
        SolSysExpanded.init(-2101, -2102, -2103, -2104, -2105);

        assertEquals(-2101, SolSysExpanded.charon.getDimensionID());
        assertEquals(WorldProviderCharon.class, SolSysExpanded.charon.getWorldProvider());
        assertEquals(8, SolSysExpanded.charon.getTierRequirement());

        assertTrue(DimensionManager.isDimensionRegistered(-2101));
        World charon = new World(null, "charon", DimensionManager.createProviderFor(-2101), null, null);
        assertSame(BiomeGenSpaceUltimate.charon, charon.func_72959_q().func_76935_a(5, 5));
        assertSame(Blocks.field_150357_h, charon.func_147439_a(3, 0, 3));
        assertSame(SolSysGeology.Profile.CHARON.strata, charon.func_147439_a(3, 20, 3));
        int top = 255;
        while (charon.func_147437_c(3, top, 3)) top--;
        assertSame(CharonBlocks.charonIce, charon.func_147439_a(3, top, 3));

        World neptune = new World(null, "neptune", DimensionManager.createProviderFor(-2103), null, null);
        assertFalse(neptune.func_147437_c(0, 200, 0));
        assertTrue(NeptuneLandingData.get(neptune).containsDeckColumn(0, 0));
        assertFalse(NeptuneLandingData.get(neptune).containsDeckColumn(100, 100));
    }
}
