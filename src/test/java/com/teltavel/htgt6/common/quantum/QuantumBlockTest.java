/*
 * Tests the quantum chest and tank. register() makes both blocks findable through GameRegistry.
 * Most tests place a block in a bare World, put stacks or modules into its slots and then call
 * func_145845_h so the store takes them in, before reading amount() and capacity(). getDrops
 * followed by func_149689_a at another spot shows that the stored contents and modules ride in the
 * dropped item. toggle switches the OVERFLOW, FRONT_INPUT, VOID and LOCK modes. Mine runs in the
 * launched game with a real player's tools.
 */
package com.teltavel.htgt6.common.quantum;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class QuantumBlockTest {
    @Test
    void chestStoresBeyondAStackAndKeepsItInItsItemForm() {
        QuantumBlock.register();
        Block block = GameRegistry.findBlock(GameRegistry.activeModId, "quantumChest");
        World world = new World();
        world.func_147465_d(0, 64, 0, block, 2, 3);
        QuantumChest chest = (QuantumChest) world.func_147438_o(0, 64, 0);
        Item ore = new Item();
        // Two inputs of 60 and 40 are each taken in by the tick that follows, summing to 100 and
        // leaving slot 0 empty.
        chest.func_70299_a(0, new ItemStack(ore, 60));
        chest.func_145845_h();
        chest.func_70299_a(0, new ItemStack(ore, 40));
        chest.func_145845_h();
        assertNull(chest.func_70301_a(0));
        assertEquals(100, chest.amount());
        // The LOCK slot shows at most one 64-item stack while 100 are stored.
        assertEquals(64, chest.func_70301_a(QuantumStore.LOCK).field_77994_a);
        assertEquals(4096, chest.capacity());

        // The drop is taken before a second block is placed; the new tile at x 5 reporting 100
        // shows the count came from the item.
        ItemStack drop = block.getDrops(world, 0, 64, 0, 2, 0).get(0);
        world.func_147465_d(5, 64, 5, block, 2, 3);
        block.func_149689_a(world, 5, 64, 5, new EntityPig(world), drop);
        QuantumChest placed = (QuantumChest) world.func_147438_o(5, 64, 5);
        assertEquals(100, placed.amount());
        assertEquals(5, placed.field_145851_c);
    }

    /** A survival player's iron pickaxe mines stone into cobblestone and a quantum chest into its item with what it stored; a bare hand on stone picks up nothing. */
    public static class Mine implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            World world = net.minecraftforge.common.DimensionManager.getWorld(0);
            Block chest = GameRegistry.findBlock("HTGT6", "quantumChest");
            world.func_147465_d(551, 64, 561, net.minecraft.init.Blocks.field_150348_b, 0, 3);
            world.func_147465_d(555, 64, 561, chest, 2, 3);
            ((QuantumChest) world.func_147438_o(555, 64, 561)).func_70299_a(0, new ItemStack(net.minecraft.init.Items.field_151042_j, 40));
            world.func_147465_d(559, 64, 561, net.minecraft.init.Blocks.field_150348_b, 0, 3);
            StringBuilder picked = new StringBuilder();
            for (int x : new int[] {551, 555, 559}) {
                // Stone at 551 and the chest at 555 are dug with the pickaxe stack; stone at 559
                // is dug with a null tool, the bare hand.
                for (ItemStack stack : com.teltavel.htgt6.Launched.dig(x, 64, 561, x == 559 ? null : new ItemStack(net.minecraft.init.Items.field_151035_b), 120)) {
                    if (stack.func_77973_b() == Item.func_150898_a(net.minecraft.init.Blocks.field_150347_e)) picked.append("cobblestone ");
                    else if (stack.func_77973_b() == Item.func_150898_a(chest)) {
                        QuantumChest stored = new QuantumChest();
                        // A mined chest keeps its store under the "Store" tag, and reading that
                        // into a fresh QuantumChest recovers the amount.
                        stored.func_145839_a(stack.func_77978_p().func_74775_l("Store"));
                        picked.append("chest of " + stored.amount() + " ");
                    } else picked.append("? ");
                }
                // Each column ends with the func_147437_c result at the dug spot, which the
                // expected string has as true for all three.
                picked.append(world.func_147437_c(x, 64, 561) + " | ");
            }
            return picked.toString();
        }
    }

    @Test
    void aSurvivalPlayersPickaxeMinesStoneAndTheChest() throws Exception {
        // The empty third segment before "true" is the bare hand picking up nothing from stone.
        assertEquals("cobblestone true | chest of 40 true | true | ", com.teltavel.htgt6.Launched.call(Mine.class), com.teltavel.htgt6.Launched.log());
    }

    @Test
    void tankEmptiesContainersGrowsWithModulesAndKeepsItsFluidInItsItemForm() {
        QuantumBlock.register();
        Tmodules.register();
        Block block = GameRegistry.findBlock(GameRegistry.activeModId, "quantumTank");
        World world = new World();
        world.func_147465_d(0, 64, 0, block, 2, 3);
        QuantumTank tank = (QuantumTank) world.func_147438_o(0, 64, 0);
        Fluid oil = new Fluid("test_quantum_oil");
        FluidRegistry.registerFluid(oil);
        Item can = new Item(), oilCan = new Item();
        FluidContainerRegistry.registerFluidContainer(new FluidStack(oil, 1000), new ItemStack(oilCan), new ItemStack(can));
        // oilCan was registered as holding 1000 oil and emptying into can. The tick empties it
        // into the tank and puts the empty can in the LOCK slot.
        tank.func_70299_a(QuantumStore.AUTO, new ItemStack(oilCan));
        tank.func_145845_h();
        assertEquals(1000, tank.amount());
        assertSame(can, tank.func_70301_a(QuantumStore.LOCK).func_77973_b());
        assertEquals(16000, tank.capacity());

        // The mode slot constants also serve as module slots. An HV module with the transformer
        // quadruples the base 16000 to 64000, and an EV module quadruples that again to 256000.
        tank.func_70299_a(QuantumStore.OVERFLOW, new ItemStack(Tmodules.TierModuleHV));
        tank.func_70299_a(QuantumStore.FRONT_INPUT, new ItemStack(Tmodules.LowLevelTransformer));
        assertEquals(64000, tank.capacity());
        tank.func_70299_a(QuantumStore.VOID, new ItemStack(Tmodules.TierModuleEV));
        assertEquals(256000, tank.capacity());

        ItemStack drop = block.getDrops(world, 0, 64, 0, 2, 0).get(0);
        world.func_147465_d(5, 64, 5, block, 2, 3);
        block.func_149689_a(world, 5, 64, 5, new EntityPig(world), drop);
        QuantumTank placed = (QuantumTank) world.func_147438_o(5, 64, 5);
        // A simulated 5000 drain returns only the 1000 that came with the item. The 256000
        // capacity shows the modules came along too.
        assertEquals(1000, placed.drain(ForgeDirection.UP, 5000, false).amount);
        assertEquals(256000, placed.capacity());
    }

    @Test
    void chestModesDecideWhatHappensToInputBeyondCapacityAndToItsType() {
        World world = new World();
        world.func_147465_d(0, 64, 0, new QuantumBlock(false), 2, 3);
        QuantumChest chest = (QuantumChest) world.func_147438_o(0, 64, 0);
        Item ore = new Item(), other = new Item();
        // 5000 items against a capacity of 4096 leave 5000 - 4096 = 904 waiting in AUTO, and the
        // full chest refuses more.
        chest.func_70299_a(QuantumStore.AUTO, new ItemStack(ore, 5000));
        chest.func_145845_h();
        assertEquals(4096, chest.amount());
        assertEquals(904, chest.func_70301_a(QuantumStore.AUTO).field_77994_a);
        assertFalse(chest.func_94041_b(QuantumStore.AUTO, new ItemStack(ore)));

        // With OVERFLOW on, the 904 left over are discarded while the amount stays at 4096.
        chest.toggle(QuantumStore.OVERFLOW);
        chest.func_145845_h();
        assertNull(chest.func_70301_a(QuantumStore.AUTO));
        assertEquals(4096, chest.amount());
        // Side 2 is refused until FRONT_INPUT is toggled; side 3 accepts the stack throughout.
        assertFalse(chest.func_102007_a(QuantumStore.AUTO, new ItemStack(ore), 2));
        assertTrue(chest.func_102007_a(QuantumStore.AUTO, new ItemStack(ore), 3));
        chest.toggle(QuantumStore.FRONT_INPUT);
        assertTrue(chest.func_102007_a(QuantumStore.AUTO, new ItemStack(ore), 2));

        // Turning VOID on empties the chest at once. Later input also vanishes, and the chest
        // accepts a new item type.
        chest.toggle(QuantumStore.VOID);
        assertEquals(0, chest.amount());
        chest.func_70299_a(QuantumStore.AUTO, new ItemStack(ore, 10));
        chest.func_145845_h();
        assertEquals(0, chest.amount());
        assertTrue(chest.func_94041_b(QuantumStore.AUTO, new ItemStack(other)));

        chest.toggle(QuantumStore.VOID);
        // With LOCK on, the 10 items put in and the 10 taken out leave it empty, yet another type
        // is still refused until LOCK is off.
        chest.toggle(QuantumStore.LOCK);
        chest.func_70299_a(QuantumStore.AUTO, new ItemStack(ore, 10));
        chest.func_145845_h();
        chest.func_70298_a(QuantumStore.LOCK, 10);
        chest.func_145845_h();
        assertEquals(0, chest.amount());
        assertFalse(chest.func_94041_b(QuantumStore.AUTO, new ItemStack(other)));
        chest.toggle(QuantumStore.LOCK);
        assertTrue(chest.func_94041_b(QuantumStore.AUTO, new ItemStack(other)));
    }
}
