/*
 * Lights candle and candle-cake blocks by setting a metadata bit, and wraps the dispenser
 * behaviour of Items.field_151033_d so that a dispenser facing such a block lights it instead of
 * running the earlier behaviour. canLight decides eligibility, light makes the change on the
 * server, and register installs the wrapper once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCandleCake117;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public final class CandleIgnition117 {
    private static boolean registered;

    public static boolean canLight(World w, int x, int y, int z) {
        if (!w.func_72899_e(x, y, z)) return false;
        Block b = w.func_147439_a(x, y, z);
        int m = w.func_72805_g(x, y, z);
        // A candle can be lit only with both bits of 0xc clear, a cake only with bit 1 clear.
        // Candle metadata 3 passes, while 7 (3 with bit 4 set) does not, so a lit candle is never
        // lit again.
        return b instanceof BlockBackport120Candle ? (m & 0xc) == 0 : b instanceof BlockCandleCake117 && (m & 1) == 0;
    }

    public static boolean light(World w, int x, int y, int z) {
        if (w.field_72995_K || !canLight(w, x, y, z)) return false;
        Block b = w.func_147439_a(x, y, z);
        int m = w.func_72805_g(x, y, z);
        // Uses update flag 3. If the write fails, false is returned and func_147451_t is not
        // called.
        if (!w.func_72921_c(x, y, z, b instanceof BlockBackport120Candle ? m | 4 : m | 1,3)) return false;
        w.func_147451_t(x, y, z);
        return true;
    }

    /**
     * registered is set only after the new behaviour is in place, and synchronized keeps two
     * callers from both wrapping.
     */
    public static synchronized void register() {
        if (registered) return;
        final IBehaviorDispenseItem previous = (IBehaviorDispenseItem) BlockDispenser.field_149943_a.func_82594_a(Items.field_151033_d);
        BlockDispenser.field_149943_a.func_82595_a(Items.field_151033_d, new IBehaviorDispenseItem() {
            @Override public ItemStack func_82482_a(IBlockSource s, ItemStack stack) {
                World w = s.func_82618_k(); EnumFacing f = BlockDispenser.func_149937_b(s.func_82620_h()); int x = s.func_82623_d() + f.func_82601_c(), y = s.func_82622_e() + f.func_96559_d(), z = s.func_82621_f() + f.func_82599_e();
                // Lightability is checked before the client test, so a target that cannot be lit
                // falls back to the previous behaviour on both sides.
                if (stack == null || stack.field_77994_a <= 0) return stack; if (!canLight(w, x, y, z)) return previous.func_82482_a(s, stack);
                if (w.field_72995_K) return stack;
                // When func_96631_a(1, random) returns true the stack size becomes 0. The effect
                // is 1000 on success and 1001 on failure, and the stack is returned in both cases
                // without delegating.
                boolean success=light(w, x, y, z);if(success&&stack.func_96631_a(1,w.field_73012_v))stack.field_77994_a=0;w.func_72926_e(success?1000:1001, s.func_82623_d(), s.func_82622_e(), s.func_82621_f(), 0);w.func_72926_e(2000, s.func_82623_d(), s.func_82622_e(), s.func_82621_f(), f.func_82601_c() + 1 + (f.func_82599_e() + 1) * 3); return stack;
            }
        }); registered = true;
    }

    private CandleIgnition117() {
    }
}
