/*
 * Probe hands a gold ingot from the player's selected hotbar slot to an adult piglin three blocks
 * east, then steps the piglin until an item lies near it, and checks that a creative player and a
 * baby piglin take the other branches. Table draws each barter entry with a seeded Random, checks
 * three entries against vanilla blocks and asks PiglinInventory116 which stacks piglins love. The
 * roll test feeds PiglinBartering116.index fixed rolls and out-of-range ones directly, without
 * launching the game.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.Launched;
import java.util.Random;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player hands an adult piglin a gold ingot; after admiring it the piglin throws a barter item toward the player. */
class PiglinBartering116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(340.5, 64, 300.5);
            world.func_72838_d(player);
            ItemStack gold = new ItemStack(Items.field_151043_k, 2);
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = gold;
            EntityPiglin116 piglin = new EntityPiglin116(world);
            piglin.func_70107_b(343.5, 64, 300.5);
            world.func_72838_d(piglin);
            // paid: the interaction's result, the ingots left of two (expected 1) and whether the
            // piglin is admiring.
            String paid = piglin.func_70085_c(player) + " " + gold.field_77994_a + " " + piglin.isAdmiring();
            EntityItem drop = null;
            // Up to 200 piglin updates, each scanning for an item within squared distance 4, that
            // is 2 blocks, of the piglin; the last such item found is kept.
            for (int tick = 0; tick < 200 && drop == null; tick++) {
                piglin.func_70071_h_();
                for (Object o : world.field_72996_f) if (o instanceof EntityItem && ((EntityItem) o).func_70068_e(piglin) < 4) drop = (EntityItem) o;
            }
            // The player stands west at lower x, so a negative x motion means the item flew toward
            // him; expected "true true false", the piglin no longer admiring.
            String thrown = drop == null ? "none" : (drop.func_92059_d().func_77973_b() != null) + " " + (drop.field_70159_w < 0) + " " + piglin.isAdmiring();
            // A creative player pays nothing; a baby piglin does not barter.
            player.field_71075_bZ.field_75098_d = true;
            EntityPiglin116 other = new EntityPiglin116(world), baby = new EntityPiglin116(world);
            baby.setChild(true);
            // other and baby are never placed or added to the world; expected "true 1 true false
            // false", so the creative player's ingot count stays at 1.
            String branches = other.func_70085_c(player) + " " + gold.field_77994_a + " " + other.isAdmiring() + " " + baby.func_70085_c(player) + " " + baby.isAdmiring();
            for (Object e : new Object[] {player, piglin, drop}) if (e != null) world.func_72900_e((net.minecraft.entity.Entity) e);
            return paid + " | " + thrown + " | " + branches;
        }
    }

    /** Every entry of the barter table is a real item; the vanilla block entries carry their blocks; what piglins love. */
    public static class Table implements Callable<String> {
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < PiglinBartering116.WEIGHTS.length; i++) {
                // Seeding with the index makes each draw repeat from run to run; a null stack, no
                // item or a count of 0 or less appends " empty:" and the index.
                ItemStack stack = PiglinBartering116.result(i, new Random(i));
                if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) out.append(" empty:").append(i);
            }
            Block[] blocks = {Blocks.field_150343_Z, Blocks.field_150425_aM, Blocks.field_150351_n};
            // Entries 9, 13 and 16 must yield the item forms of these three blocks, in this order,
            // as Block.func_149634_a maps them back.
            int[] entries = {9, 13, 16};
            for (int i = 0; i < 3; i++)
                out.append(' ').append(Block.func_149634_a(PiglinBartering116.result(entries[i], new Random()).func_77973_b()) == blocks[i]);
            // Piglins love gold armour and gold blocks, not other armour or blocks.
            for (ItemStack s : new ItemStack[] {new ItemStack(Items.field_151169_ag), new ItemStack(Blocks.field_150340_R), new ItemStack(Items.field_151028_Y), new ItemStack(Blocks.field_150348_b)})
                out.append(' ').append(PiglinInventory116.loved(s));
            // Trimming drops the space that leads every appended part.
            return out.toString().trim();
        }
    }

    @Test
    void goldIngotIsBarteredForAThrownItem() throws Exception {
        assertEquals("true 1 true | true true false | true 1 true false false", Launched.call(Probe.class), Launched.log());
    }

    @Test
    void rollsPickEntriesByTheirWeights() {
        int[] rolls = {0, 4, 5, 12, 13, 458};
        StringBuilder picked = new StringBuilder();
        for (int roll : rolls) picked.append(PiglinBartering116.index(roll)).append(' ');
        // Entry 0 covers rolls 0 to 4, a weight of 5, entry 1 covers 5 to 12, a weight of 8, entry
        // 2 starts at 13, and 458 falls in entry 17.
        assertEquals("0 0 1 1 2 17", picked.toString().trim());
        // Rolls run from 0 up to TOTAL_WEIGHT - 1; TOTAL_WEIGHT itself and -1 both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> PiglinBartering116.index(PiglinBartering116.TOTAL_WEIGHT));
        assertThrows(IllegalArgumentException.class, () -> PiglinBartering116.index(-1));
    }

    @Test
    void everyBarterEntryIsARealItem() throws Exception {
        // No entry is empty, all three block entries match, and of the four stacks only the first
        // two are loved.
        assertEquals("true true true true true false false", Launched.call(Table.class));
    }
}
