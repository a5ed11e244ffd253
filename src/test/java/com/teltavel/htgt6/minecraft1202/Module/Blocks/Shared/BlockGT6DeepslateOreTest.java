/*
 * Places deepslate iron ore in the overworld through the integration's normal block, digs each
 * spot with Launched.dig, and turns every dropped stack into a short word so that one string
 * records what each dig produced. Mine reads the drops back through their ore dictionary data,
 * while Silk sorts them by whether they are the normal block itself. Each test compares the joined
 * string with the expected one and passes Launched.log() as the message shown when the assertion
 * fails.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import gregapi.data.MT;
import gregapi.oredict.OreDictItemData;
import gregapi.util.OM;
import java.util.concurrent.Callable;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A survival player's iron pickaxe mines a deepslate iron ore and picks up an item that reads back as iron; a bare hand picks up nothing. */
class BlockGT6DeepslateOreTest {
    public static class Mine implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            StringBuilder picked = new StringBuilder();
            // Two spots four blocks apart, one per case: 541 is dug with the new item stack and
            // 545 with no tool (null). The expected "oreDeepslate Iron | | " therefore reads as
            // one drop at the first spot and none at the second.
            for (int x : new int[] {541, 545}) {
                GT6DeepslateOreIntegration.normal.placeBlock(world, x, 64, 561, (byte) 1, MT.Fe.mID, null, true, false);
                for (ItemStack stack : Launched.dig(x, 64, 561, x == 541 ? new ItemStack(Items.field_151035_b) : null, 120)) {
                    OreDictItemData data = OM.anydata(stack);
                    // A stack with no ore dictionary data adds "?" to the string, so an unexpected
                    // drop shows up in the result and the digging does not stop.
                    picked.append(data == null ? "?" : data.mPrefix + " " + data.mMaterial.mMaterial.mNameInternal).append(' ');
                }
                // The bar closes each spot's group even when nothing dropped, which is why the
                // empty dig still leaves "| " at the end.
                picked.append("| ");
            }
            return picked.toString();
        }
    }

    @Test
    void anIronPickaxeMinesADeepslateIronOre() throws Exception {
        assertEquals("oreDeepslate Iron | | ", Launched.call(Mine.class), Launched.log());
    }

    /** A survival player's iron pickaxe with Silk Touch, then without, mines a deepslate iron ore: the ore blocks picked up. */
    public static class Silk implements Callable<String> {
        @Override
        public String call() {
            StringBuilder picked = new StringBuilder();
            for (int x : new int[] {549, 553}) {
                GT6DeepslateOreIntegration.normal.placeBlock(DimensionManager.getWorld(0), x, 64, 561, (byte) 1, MT.Fe.mID, null, true, false);
                ItemStack pickaxe = new ItemStack(Items.field_151035_b);
                // Only the first spot's pickaxe gets the enchantment, at level 1, so 549 is the
                // Silk Touch dig of the class comment and 553 the plain one.
                if (x == 549) pickaxe.func_77966_a(net.minecraft.enchantment.Enchantment.field_77348_q, 1);
                // The block of each dropped item is compared with the normal ore block, and
                // anything else counts as broken. The expected "normal broken " therefore means
                // the enchanted dig returned the normal block and the plain dig returned some
                // other block.
                for (ItemStack stack : Launched.dig(x, 64, 561, pickaxe, 120))
                    picked.append(net.minecraft.block.Block.func_149634_a(stack.func_77973_b()) == GT6DeepslateOreIntegration.normal ? "normal " : "broken ");
            }
            return picked.toString();
        }
    }

    @Test
    void silkTouchMinesTheNormalDeepslateOreAndAPlainPickaxeTheBrokenOne() throws Exception {
        assertEquals("normal broken ", Launched.call(Silk.class), Launched.log());
    }
}
