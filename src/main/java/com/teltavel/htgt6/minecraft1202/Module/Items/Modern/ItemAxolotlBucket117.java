/*
 * Releases an axolotl from a filled bucket into a water block, from either a player's click or a
 * dispenser. Both paths end in releaseAt, which checks the target and puts a still water source
 * there unless one already exists. It then spawns the mob read back from the bucket's data through
 * released and returns either the same stack, meaning nothing happened, or an empty bucket. In a
 * dimension where water evaporates, no water is set; the mob is spawned after a fizz sound and
 * smoke. Subclasses can override released to let out another mob.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Facing;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class ItemAxolotlBucket117 extends Item {
    public ItemAxolotlBucket117() {
        func_77655_b("backport_1_20.axolotl_bucket");
        func_111206_d("htgt6:1_20_backport/axolotl_bucket");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (stack == null || stack.field_77994_a <= 0) return stack;
        // The ray trace passes through liquids, so the target, the block next to the hit face, can
        // be the water itself.
        MovingObjectPosition hit = func_77621_a(world, player, false);
        if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return stack;
        // The release spot is the block beside the face that was hit, offset by that face's
        // direction.
        int x = hit.field_72311_b + Facing.field_71586_b[hit.field_72310_e];
        int y = hit.field_72312_c + Facing.field_71587_c[hit.field_72310_e];
        int z = hit.field_72309_d + Facing.field_71585_d[hit.field_72310_e];
        if (!world.func_72962_a(player, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d)
            || !player.func_82247_a(x, y, z, hit.field_72310_e, stack)) return stack;
        return releaseAt(stack, world, player, x, y, z);
    }

    /**
     * Callers tell success from failure by reference: any refusal returns the given stack itself,
     * while success returns a new empty bucket, or the same stack for a creative player. The
     * player may be null, as it is from a dispenser.
     */
    public ItemStack releaseAt(ItemStack stack, World world, EntityPlayer player, int x, int y, int z) {
        if (stack == null || stack.field_77994_a != 1 || stack.func_77973_b() != this
            || y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z)
            || !canPlaceWater(world, x, y, z)) return stack;
        // The client stops here after the same checks and leaves placement and spawning to the
        // server.
        if (world.field_72995_K) return stack;

        // Kept so that a failed spawn can put the original block back.
        Block previousBlock = world.func_147439_a(x, y, z);
        int previousMetadata = world.func_72805_g(x, y, z);
        boolean newlyPlacedWater = false;

        if (world.field_73011_w.field_76575_d) {
            boolean placed = false;
            world.func_72908_a((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D, "random.fizz", 0.5F, 2.6F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.8F);
            for (int i = 0; i < 8; ++i) {
                world.func_72869_a("largesmoke", (double)x + world.field_73012_v.nextDouble(), (double)y + world.field_73012_v.nextDouble(), (double)z + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
            }
        } else {
            Block old = world.func_147439_a(x, y, z);
            // Only a source block with metadata 0 counts as existing water; flowing water is
            // overwritten with a source.
            boolean alreadyWater = old == Blocks.field_150355_j && world.func_72805_g(x, y, z) == 0;
            boolean placed = alreadyWater || world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
            // Records whether this call created the water, so the rollback below never removes
            // water that was already there.
            newlyPlacedWater = placed && !alreadyWater;
            if (!placed) return stack;
        }

        Entity fish = released(world, stack);
        fish.func_70012_b((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        // If the world rejects the mob, water placed by this call is undone, but only while that
        // block is still a still source.
        if (!world.func_72838_d(fish)) {
            if (newlyPlacedWater && world.func_147439_a(x, y, z) == Blocks.field_150355_j && world.func_72805_g(x, y, z) == 0) {
                world.func_147465_d(x, y, z, previousBlock, previousMetadata, 3);
            }
            return stack;
        }

        world.func_72956_a(fish, "htgt6:item.bucket.empty_axolotl", 1.0F, 1.0F);
        // A null player, as from a dispenser, always gets the empty bucket.
        return player != null && player.field_71075_bZ.field_75098_d ? stack : new ItemStack(Items.field_151133_ar);
    }

    /** The mob this bucket lets out, read back from the bucket. */
    protected Entity released(World world, ItemStack stack) {
        EntityAxolotl120 axolotl = new EntityAxolotl120(world);
        axolotl.readFromBucket(stack);
        return axolotl;
    }

    public void registerDispenser() {
        BlockDispenser.field_149943_a.func_82595_a(this, new IBehaviorDispenseItem() {
            public ItemStack func_82482_a(IBlockSource source, ItemStack stack) {
                EnumFacing direction = BlockDispenser.func_149937_b(source.func_82620_h());
                ItemStack remainder = releaseAt(stack, source.func_82618_k(), null,
                    source.func_82623_d() + direction.func_82601_c(),
                    source.func_82622_e() + direction.func_96559_d(),
                    source.func_82621_f() + direction.func_82599_e());
                // On the server, plays one aux effect when the stack comes back unchanged and the
                // other when a mob was released.
                if (!source.func_82618_k().field_72995_K) source.func_82618_k().func_72926_e(remainder == stack ? 1001 : 1000, source.func_82623_d(), source.func_82622_e(), source.func_82621_f(), 0);
                return remainder;
            }
        });
    }

    private static boolean canPlaceWater(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        Material material = block.func_149688_o();
        // Air, any water material, or any replaceable block can take the water.
        return world.func_147437_c(x, y, z) || material == Material.field_151586_h || block.isReplaceable(world, x, y, z);
    }
}
