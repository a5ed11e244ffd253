package com.teltavel.htgt6.minecraft1202.Module.Registry.Combat;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start the Combat Update's blocks, items, tile entities, entities and recipes are registered. */
class CombatUpdateTest {
    @Test
    void combatContentIsRegisteredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    @Test
    void aPickaxeDigsTwoPurpurSlabsFromTheDoubleSlabAndOneFromASingle() throws Exception {
        assertEquals("Minecraft_1.20.2:purpur_slab x2 | Minecraft_1.20.2:purpur_slab x1 | ", Launched.call(Dug.class), Launched.log());
    }

    /** A survival player's iron pickaxe digs the purpur double slab, then a single one: what it picks up, by item and count. */
    public static class Dug implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            StringBuilder picked = new StringBuilder();
            for (Block slab : new Block[] {CombatContent.doublePurpurSlab, CombatContent.purpurSlab}) {
                Launched.underARoof(world, 591, 64, 560, 1, 2, () -> {
                    world.func_147465_d(591, 64, 561, slab, 0, 3);
                    for (ItemStack stack : Launched.dig(591, 64, 561, new ItemStack(Items.field_151035_b), 120))
                        picked.append(Item.field_150901_e.func_148750_c(stack.func_77973_b())).append(" x").append(stack.field_77994_a).append(' ');
                    return picked.append("| ");
                });
            }
            return picked.toString();
        }
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(CombatContent.purpurBlock, block("purpur_block"));
            assertSame(CombatContent.endRod, block("end_rod"));
            assertSame(CombatContent.shield, item("shield"));
            assertSame(CombatContent.elytra, item("elytra"));
            assertSame(TileEntityEndGateway.class, GameRegistry.getTileEntity("htgt6:EndGateway19"));
            assertEquals(14, EntityRegistry.instance().lookupModSpawn(EntityCombatShulker.class, false).modId);
            ItemStack purpur = craft(CombatContent.poppedChorusFruit, CombatContent.poppedChorusFruit, null,
                CombatContent.poppedChorusFruit, CombatContent.poppedChorusFruit);
            assertSame(net.minecraft.item.Item.func_150898_a(CombatContent.purpurBlock), purpur.func_77973_b());
            assertEquals(4, purpur.field_77994_a);
        }
    }
}
