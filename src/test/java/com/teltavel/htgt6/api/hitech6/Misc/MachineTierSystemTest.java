/*
 * Forms a mixer site, then feeds a table of module and transformer pairs into the controller's two
 * upgrade slots. After each pair the site runs one more step, and the test checks the machine
 * tier, the energy gateway's maximum input voltage and its sink tier. In the table the tier stays
 * 1 unless both slots hold an item. It then settles at the lower of what the module asks for and
 * what the transformer carries, so MAX with OmegaTransformer reaches 16 but OIV with the same
 * transformer reaches 15.
 */
package com.teltavel.htgt6.api.hitech6.Misc;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

class MachineTierSystemTest {
    @Test
    void theModuleSetsTheTierAsFarAsTheTransformerCarriesItAndTheTierSetsTheGatewayVoltage() {
        // Runs before the case table is built, because the table reads the Tmodules item fields.
        Tmodules.register();
        MachineSite site = MachineSite.mixer();
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        MultiTileIndustrialMixer mixer = site.run(1);
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());
        // This is the ENERGY_INPUT gateway placed at 0, 0, 2 above, so its voltage and sink tier
        // should follow the machine tier.
        TileEntityMultiblockGateway power = site.port(0, 0, 2);
        // Each row is {module item or null, transformer item or null, expected tier}.
        Object[][] cases = {
            {null, null, 1}, {Tmodules.TierModuleHV, null, 1}, {null, Tmodules.OmegaTransformer, 1},
            {Tmodules.TierModuleHV, Tmodules.LowLevelTransformer, 3}, {Tmodules.TierModuleMAX, Tmodules.LowLevelTransformer, 4},
            {Tmodules.TierModuleMAX, Tmodules.MediumLevelTransformer, 7}, {Tmodules.TierModuleMAX, Tmodules.UltimateLevelTransformer, 13},
            {Tmodules.TierModuleMAX, Tmodules.OmegaTransformer, 16}, {Tmodules.TierModuleOIV, Tmodules.OmegaTransformer, 15}};
        for (Object[] c : cases) {
            // A null cell empties the slot, so each row starts from exactly the two items it
            // names.
            mixer.func_70299_a(mixer.getModuleSlot(), c[0] == null ? null : new ItemStack((Item) c[0]));
            mixer.func_70299_a(mixer.getTransformerSlot(), c[1] == null ? null : new ItemStack((Item) c[1]));
            // One extra step lets the controller read the new slot contents before the asserts
            // below.
            site.run(1);
            int tier = (Integer) c[2];
            // For example, the row for TierModuleMAX with MediumLevelTransformer expects tier 7
            // and 32 << 12 = 131072 EU/t.
            assertEquals(tier, mixer.machineTier, c[0] + " + " + c[1]);
            // 32 EU/t at tier 1, four times more per tier.
            assertEquals(32L << 2 * (tier - 1), power.getInheritedMaxInputVoltage());
            assertEquals(tier, power.getSinkTier());
        }
    }
}
