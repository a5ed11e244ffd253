/*
 * Asks the registered elytra whether a worn one, with damage 1, can be repaired with phantom
 * membrane and then with leather, and expects "true false".
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import java.util.concurrent.Callable;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The registered elytra mends with phantom membrane (the combat self-check's rule), not with leather. */
class ItemCombatElytraTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            ItemStack worn = new ItemStack(CombatContent.elytra, 1, 1);
            // The repair check takes the damaged item first and the candidate material second. The
            // second candidate is leather.
            return CombatContent.elytra.func_82789_a(worn, new ItemStack(OceanContent.phantomMembrane)) + " "
                + CombatContent.elytra.func_82789_a(worn, new ItemStack(Items.field_151116_aA));
        }
    }

    @Test
    void repairsWithPhantomMembraneOnly() throws Exception {
        assertEquals("true false", Launched.call(Probe.class), Launched.log());
    }
}
