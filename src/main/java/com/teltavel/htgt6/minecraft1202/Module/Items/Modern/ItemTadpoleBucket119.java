/*
 * Bucket item that releases a stored EntityTadpole119 together with water, reached both from a
 * player's use action and from a dispenser behavior. func_77659_a ray-traces the targeted block,
 * steps one block out along the hit side, runs two permission checks and hands that position to
 * releaseAt; the dispenser path calls releaseAt directly with a null player at the block in front
 * of the dispenser. releaseAt places or reuses a water source, or only fizzes and smokes when the
 * provider's field_76575_d is set, spawns the tadpole from the stack's data, and undoes water it
 * placed if the spawn is refused. On success it returns a new stack of Items.field_151133_ar
 * unless the player has field_75098_d set, who keeps the full bucket.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Facing;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public final class ItemTadpoleBucket119 extends Item {
    public ItemTadpoleBucket119() {
        func_77655_b("backport_1_20.tadpole_bucket");
        func_111206_d("htgt6:1_20_backport/tadpole_bucket");
        // A stack limit of 1 matters here: releaseAt rejects any stack whose size is not exactly
        // 1.
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (stack == null || stack.field_77994_a <= 0) {
            return stack;
        }

        MovingObjectPosition target = func_77621_a(world, player, false);
        if (target == null || target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) {
            return stack;
        }

        // The hit block is offset by the Facing tables for the hit side, so the release lands in
        // the neighbouring space on the clicked face rather than in the clicked block itself.
        int x = target.field_72311_b + Facing.field_71586_b[target.field_72310_e];
        int y = target.field_72312_c + Facing.field_71587_c[target.field_72310_e];
        int z = target.field_72309_d + Facing.field_71585_d[target.field_72310_e];
        // The first check is made on the clicked block, the second on the target space with the
        // side and stack; failing either leaves the stack untouched.
        if (!world.func_72962_a(player, target.field_72311_b, target.field_72312_c, target.field_72309_d)
                || !player.func_82247_a(x, y, z, target.field_72310_e, stack)) {
            return stack;
        }

        return releaseAt(stack, world, player, x, y, z);
    }

    public ItemStack releaseAt(ItemStack stack, World world, EntityPlayer player, int x, int y, int z) {
        // Guards shared by both callers: exactly one bucket of this item, y from 0 up to but not
        // including func_72800_K, a position func_72899_e accepts, and a spot canPlaceWater
        // allows. Every failure returns the same stack object, which the dispenser reads as
        // failure.
        if (stack == null || stack.field_77994_a != 1 || stack.func_77973_b() != this || y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z) || !canPlaceWater(world, x, y, z)) {
            return stack;
        }

        // When field_72995_K is true nothing is placed or spawned; all world changes below happen
        // only with it false.
        if (world.field_72995_K) {
            return stack;
        }

        // Block and metadata are saved before any change so a refused spawn can restore them.
        Block previousBlock = world.func_147439_a(x, y, z);
        int previousMetadata = world.func_72805_g(x, y, z);
        boolean placedNewWater = false;
        // With this provider flag set no water is placed, only a fizz sound and eight smoke
        // particles, yet the tadpole is still spawned; placedNewWater stays false so nothing is
        // rolled back.
        if (world.field_73011_w.field_76575_d) {
            boolean waterPlaced = false;
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "random.fizz", 0.5F,
                    2.6F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.8F);
            for (int i = 0; i < 8; ++i) {
                world.func_72869_a("largesmoke", x + world.field_73012_v.nextDouble(), y + world.field_73012_v.nextDouble(), z + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
            }
        } else {
            Block old = world.func_147439_a(x, y, z);
            // An existing metadata-0 water block counts as success without being rewritten, and is
            // kept out of placedNewWater so a failed spawn never removes water that was already
            // there.
            boolean existingSource = old == Blocks.field_150355_j && world.func_72805_g(x, y, z) == 0;
            boolean waterPlaced = existingSource || world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
            placedNewWater = waterPlaced && !existingSource;
            if (!waterPlaced) {
                return stack;
            }
        }

        EntityTadpole119 fish = new EntityTadpole119(world);
        fish.readFromBucket(stack);
        // The entity is centred in the block with a random yaw from 0 up to 360 degrees.
        fish.func_70012_b(x + 0.5D, y + 0.5D, z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        // If func_72838_d refuses the entity, water this call placed is swapped back to the saved
        // block, but only while it is still metadata-0 water, and the full bucket is kept.
        if (!world.func_72838_d(fish)) {
            if (placedNewWater && world.func_147439_a(x, y, z) == Blocks.field_150355_j && world.func_72805_g(x, y, z) == 0) {
                world.func_147465_d(x, y, z, previousBlock, previousMetadata, 3);
            }
            return stack;
        }
        world.func_72956_a(fish, "htgt6:item.bucket.empty_tadpole", 1.0F, 1.0F);

        // A null player, as from the dispenser, always gets the empty bucket.
        if (player == null || !player.field_71075_bZ.field_75098_d) {
            return new ItemStack(Items.field_151133_ar);
        }

        return stack;
    }

    public void registerDispenser() {
        // The behavior is registered for this item only once this method is called.
        BlockDispenser.field_149943_a.func_82595_a(this, new IBehaviorDispenseItem() {
            public ItemStack func_82482_a(IBlockSource source, ItemStack stack) {
                EnumFacing face = BlockDispenser.func_149937_b(source.func_82620_h());
                // Target is the dispenser's position plus the offsets of the facing read from its
                // metadata.
                ItemStack result = ItemTadpoleBucket119.this.releaseAt(stack, source.func_82618_k(), null,
                        source.func_82623_d() + face.func_82601_c(), source.func_82622_e() + face.func_96559_d(), source.func_82621_f() + face.func_82599_e());
                if (!source.func_82618_k().field_72995_K) {
                    // Identity comparison: releaseAt returns the very same stack on every failure,
                    // so 1001 is sent then and 1000 on success; the creative case also returns the
                    // same stack, but it cannot occur here because the player is null.
                    source.func_82618_k().func_72926_e(result == stack ? 1001 : 1000, source.func_82623_d(), source.func_82622_e(), source.func_82621_f(), 0);
                }
                return result;
            }
        });
    }

    private static boolean canPlaceWater(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        Material material = block.func_149688_o();
        // Accepts a position func_147437_c reports, any block of Material.field_151586_h, or a
        // block that reports itself replaceable there.
        return world.func_147437_c(x, y, z) || material == Material.field_151586_h || block.isReplaceable(world, x, y, z);
    }
}
