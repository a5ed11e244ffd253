/*
 * Manages metadata bits and bucket use for a set of mod and vanilla block kinds. finishPiston
 * writes a block through afterPiston, which clears one metadata bit per block kind, while set,
 * remove and present are small world helpers. bucket wraps WaterloggedBuckets150.use to add
 * sounds, and the Buckets listener handles bucket clicks on a fixed list of block kinds, toggling
 * them through IWaterloggedBlock150 and swapping the held bucket.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120AmethystBud;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CeilingPlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Chain;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWaterPlant117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedBuckets150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.FillBucketEvent;

public final class ShapeWater116 {
    /**
     * Clears bit 2 for the vanilla block tested first, bit 8 for stairs, bit 4 for slabs that are
     * not full cubes, and bit 1 for walls and chains. For example, stairs with metadata 11 become
     * 11 & -9 = 3.
     */
    public static int afterPiston(Block block, int metadata) {
        if (block == Blocks.field_150463_bK) return metadata & -3;
        if (block instanceof BlockBlackstoneStairs116) return metadata & -9;
        if (block instanceof BlockBlackstoneSlab116) return block.func_149662_c() ? metadata : metadata & -5;
        if (block instanceof BlockBlackstoneWall116 || block instanceof BlockBackport120Chain) return metadata & -2;
        return metadata;
    }

    public static boolean finishPiston(World world, int x, int y, int z, Block block, int metadata, int flags) {
        // Any lightning rod subclass is written back as the registered rod block.
        if (block instanceof BlockLightningRod117) block = LightningRodContent117.rod;
        return world.func_147465_d(x, y, z, block, afterPiston(block, metadata), flags);
    }

    public static boolean present(World w, int x, int y, int z) {
        return w.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
    }

    public static boolean set(World w, int x, int y, int z, Block block, int bit, boolean wet) {
        if (w.func_147439_a(x, y, z) != block) return false;
        // For example, before 5 with bit 8 gives 13 when wet. When dry it gives 5 & ~8 = 5, which
        // is unchanged, so false is returned without a write.
        int before = w.func_72805_g(x, y, z), after = wet ? before | bit : before & ~bit;
        return before != after && w.func_147465_d(x, y, z, block, after, 3);
    }

    public static boolean remove(World w, int x, int y, int z, boolean wet) {
        // Wet puts Blocks.field_150355_j with metadata 0 in place of the block; dry sets air.
        return wet ? w.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3) : w.func_147468_f(x, y, z);
    }

    public static boolean bucket(IWaterloggedBlock150 block, World w, int x, int y, int z, EntityPlayer player, int side) {
        // The state is read before use so that a change can be detected afterwards.
        boolean before = block.isWaterlogged(w, x, y, z);
        boolean used = WaterloggedBuckets150.use(block, w, x, y, z, player, side);
        // Sounds play only server side and only when the state actually flipped: the fill sound if
        // the block was wet before, the empty sound otherwise.
        if (used && !w.field_72995_K && before != block.isWaterlogged(w, x, y, z))
            w.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                before ? "htgt6:item.bucket.fill" : "htgt6:item.bucket.empty", 1.0F, 1.0F);
        return used;
    }

    public static final class Buckets {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void use(FillBucketEvent event) {
            // Lowest priority plus the DEFAULT check let any earlier handler that set a result
            // win.
            if (event.getResult() != Event.Result.DEFAULT || event.current == null || event.current.field_77994_a <= 0
                || event.target == null || event.target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return;
            int x = event.target.field_72311_b, y = event.target.field_72312_c, z = event.target.field_72309_d;
            World w = event.world;
            Block raw = w.func_147439_a(x, y, z);

            // Only these block kinds are handled, and the cast below requires each of them to
            // implement IWaterloggedBlock150.
            if (!(raw instanceof BlockBackport120PointedDripstone || Rails117.supported(raw)
                || raw == Blocks.field_150463_bK || raw instanceof BlockBlackstoneSlab116
                || raw instanceof BlockBlackstoneStairs116 || raw instanceof BlockBlackstoneWall116
                || raw instanceof BlockBackport120Chain || raw instanceof BlockLightningRod117
                || raw instanceof BlockBackport120GlowLichen || raw instanceof BlockBackport120AmethystBud
                || raw instanceof BlockWaterPlant117 || raw instanceof BlockBackport120Candle
                || (raw instanceof BlockBackport120CeilingPlant
                    && ((BlockBackport120CeilingPlant)raw).acceptsWater()))) return;

            IWaterloggedBlock150 block = (IWaterloggedBlock150)raw;
            boolean wet = block.isWaterlogged(w, x, y, z);
            // Fill needs Items.field_151131_as on a dry block, and drain needs
            // Items.field_151133_ar on a wet one. Any other pairing leaves the event alone.
            boolean fill = event.current.func_77973_b() == Items.field_151131_as && !wet;
            boolean drain = event.current.func_77973_b() == Items.field_151133_ar && wet;
            // The player must also be allowed to mine the block and edit it from the clicked side.
            if (!fill && !drain || !w.func_72962_a(event.entityPlayer, x, y, z)
                || !event.entityPlayer.func_82247_a(x, y, z, event.target.field_72310_e, event.current)) return;
            // Full slabs are never changed.
            if (raw instanceof BlockBlackstoneSlab116 && raw.func_149662_c()) return;

            if (!w.field_72995_K) {
                // Where the provider has field_76575_d set, filling only plays a fizz and leaves
                // the block as it was, yet the bucket is still swapped below.
                if (fill && w.field_73011_w.field_76575_d)
                    w.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "random.fizz", 0.5F, 2.6F);
                else {
                    // If the write fails, the event stays DEFAULT and the player keeps the bucket.
                    if (!block.setWaterlogged(w, x, y, z, fill)) return;

                    w.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                        drain ? "htgt6:item.bucket.fill" : "htgt6:item.bucket.empty", 1.0F, 1.0F);
                }
            }

            // Runs on both sides: the held bucket becomes the other bucket item, and ALLOW marks
            // the event as handled.
            event.result = new ItemStack(fill ? Items.field_151133_ar : Items.field_151131_as);
            event.setResult(Event.Result.ALLOW);
        }
    }

    private ShapeWater116() {}
}
