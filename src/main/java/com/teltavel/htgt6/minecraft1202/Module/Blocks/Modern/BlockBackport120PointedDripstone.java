/*
 * Implements a pointed dripstone block that either hangs from a ceiling or stands on a floor,
 * storing its direction and one of five thickness shapes in metadata. Placement, neighbour changes
 * and ticks all test support through canSurvive. An unsupported hanging piece is scheduled to fall
 * and turns into falling entities; an unsupported standing piece breaks and drops. When the piece
 * is supported, refreshColumn recomputes every nearby shape from its neighbours through
 * computeThickness. Random ticks on dry instances can also grow a hanging tip or drip water or
 * lava into a cauldron, using the fluid that sourceFluidAboveRoot finds above the root.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFallingPointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BlockSupport117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Mud119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFlow116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IIcon;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120PointedDripstone extends BlockFalling implements IWaterloggedBlock150
{
    /**
     * Fixed for each instance. The wet and dry variants are separate registered blocks, and
     * setWaterlogged swaps one for the other instead of changing this field.
     */
    private final boolean waterlogged;
    /**
     * Metadata layout: bit 8 marks a hanging (downward) piece and the low three bits hold a
     * thickness from TIP to BASE. Example: a hanging MIDDLE is 8 | 3 = 11.
     */
    public static final int DOWN_BIT = 8;
    public static final int TIP = 0;
    public static final int TIP_MERGE = 1;
    public static final int FRUSTUM = 2;
    public static final int MIDDLE = 3;
    public static final int BASE = 4;
    /**
     * Delay in ticks between losing support and a hanging piece falling; the tick rate method
     * returns it too.
     */
    private static final int FALL_DELAY = 2;
    /**
     * Longest column of hanging pieces above a tip that can still grow; it also widens the
     * refreshColumn scan.
     */
    private static final int MAX_GROWTH_LENGTH = 7;
    /**
     * How far below a tip the code looks for a floor to start a stalagmite; the cauldron search
     * goes one block further.
     */
    private static final int STALAGMITE_SEARCH = 10;
    private static final float GROWTH_CHANCE = 0.011377778F;

    public BlockBackport120PointedDripstone()
    {
        this(false);
    }

    public BlockBackport120PointedDripstone(boolean wet)
    {
        super(Material.field_151576_e);
        waterlogged = wet;
        func_149663_c("backport_1_20.pointed_dripstone");
        func_149711_c(1.5F);
        func_149752_b(Backport120Content.legacyResistance(3.0F));
        func_149672_a(Block.field_149780_i);
        func_149647_a(CreativeTabs.field_78030_b);
        setHarvestLevel("pickaxe", 0);
        func_149675_a(true);
    }

    public static boolean isDown(int metadata)
    {
        return (metadata & DOWN_BIT) != 0;
    }

    public static int thickness(int metadata)
    {
        return metadata & 7;
    }

    /**
     * Thickness is clamped to 0..4, so metadata(false, 9) gives BASE (4) and a negative thickness
     * gives TIP.
     */
    public static int metadata(boolean down, int thickness)
    {
        return (down ? DOWN_BIT : 0) | Math.max(0, Math.min(BASE, thickness));
    }

    public static String thicknessName(int value)
    {
        // Any value outside 1..4, negative ones included, maps to "tip".
        switch (value)
        {
            case TIP_MERGE:
                return "tip_merge";
            case FRUSTUM:
                return "frustum";
            case MIDDLE:
                return "middle";
            case BASE:
                return "base";
            default:
                return "tip";
        }
    }

    @Override
    public int func_149645_b()
    {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public boolean func_149662_c()
    {
        return false;
    }

    @Override
    public boolean func_149686_d()
    {
        return false;
    }

    @Override
    public int func_149701_w()
    {
        return 1;
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z)
    {
        // The radius shrinks from 0.375 at BASE to 0.1875 at TIP. Only a TIP is shortened: a
        // hanging tip loses its lower 0.3125 and a standing tip its upper 0.3125.
        int shape = thickness(world.func_72805_g(x, y, z));
        float radius = shape == BASE
                       ? 0.375F
                       : shape == MIDDLE ? 0.3125F : shape == FRUSTUM ? 0.25F : 0.1875F;
        int metadata = world.func_72805_g(x, y, z);
        float minY = isDown(metadata) && shape == TIP ? 0.3125F : 0.0F;
        float maxY = !isDown(metadata) && shape == TIP ? 0.6875F : 1.0F;
        func_149676_a(0.5F - radius, minY, 0.5F - radius, 0.5F + radius, maxY, 0.5F + radius);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z)
    {
        // Bounds are shared instance state, so they are reset for this position before the
        // superclass builds the collision box from them.
        func_149719_a(world, x, y, z);
        return super.func_149668_a(world, x, y, z);
    }

    @Override
    public int func_149656_h()
    {
        return 1;
    }

    @Override
    public int func_149692_a(int metadata)
    {
        return 0;
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune)
    {
        return Item.func_150898_a(Backport120Content.pointedDripstone);
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z)
    {
        // On placement the server schedules a fall, breaks a standing piece at once, or reshapes
        // the surrounding column. The client does nothing.
        if (world.field_72995_K)
        {
            return;
        }

        int state = world.func_72805_g(x, y, z);

        if (!canSurvive(world, x, y, z, isDown(state)))
        {
            if (isDown(state))
            {
                world.func_147464_a(x, y, z, this, FALL_DELAY);
            }
            else
            {
                breakStanding(world, x, y, z);
            }
        }
        else
        {
            refreshColumn(world, x, y, z);
        }
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor)
    {
        // Makes the same decision as placement on every neighbour change, so removing the ceiling
        // or floor is noticed.
        if (world.field_72995_K)
        {
            return;
        }

        int state = world.func_72805_g(x, y, z);

        if (!canSurvive(world, x, y, z, isDown(state)))
        {
            if (isDown(state))
            {
                world.func_147464_a(x, y, z, this, FALL_DELAY);
            }
            else
            {
                breakStanding(world, x, y, z);
            }

            return;
        }

        refreshColumn(world, x, y, z);
    }

    @Override
    public int func_149738_a(World world)
    {
        return FALL_DELAY;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random)
    {
        // The block check stops a leftover tick from acting after this position has changed to
        // another block.
        if (world.field_72995_K || !(world.func_147439_a(x, y, z) instanceof BlockBackport120PointedDripstone))
        {
            return;
        }

        int state = world.func_72805_g(x, y, z);

        // A hanging piece that is still unsupported when its scheduled tick fires falls here
        // rather than in the neighbour handler.
        if (!canSurvive(world, x, y, z, isDown(state)))
        {
            if (isDown(state))
            {
                fallStalactite(world, x, y, z);
            }
            else
            {
                breakStanding(world, x, y, z);
            }

            return;
        }

        // This Mud119 call runs for wet and dry instances alike; only the steps after it are
        // skipped when waterlogged.
        Mud119.dryAboveRoot(world, x, y, z, random.nextFloat());

        if (waterlogged)
        {
            return;
        }

        transferFluidToCauldron(world, x, y, z, random);

        // Growth is tried only on a small fraction of ticks, and grow itself rejects anything but
        // a hanging tip.
        if (random.nextFloat() < GROWTH_CHANCE)
        {
            grow(world, x, y, z, random);
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149734_b(World world, int x, int y, int z, Random random)
    {
        // Dripping particles come only from a dry hanging tip. The chance is 12% per call when
        // still water or lava sits above the root and 2% otherwise.
        if (waterlogged || !isDownTip(world, x, y, z))
        {
            return;
        }

        Block fluid = sourceFluidAboveRoot(world, x, y, z);

        if (random.nextFloat() >= (fluid == Blocks.field_150355_j || fluid == Blocks.field_150353_l ? 0.12F : 0.02F))
        {
            return;
        }

        // With no fluid found, the particle type falls back to lava when the provider flag
        // field_76575_d is set and to water otherwise.
        if (fluid == Blocks.field_150350_a)
        {
            fluid = world.field_73011_w.field_76575_d ? Blocks.field_150353_l : Blocks.field_150355_j;
        }

        world.func_72869_a(fluid == Blocks.field_150353_l ? "dripLava" : "dripWater",
                           x + 0.5, y + 0.3125, z + 0.5, 0.0, 0.0, 0.0);
    }

    @Override
    protected void func_149829_a(EntityFallingBlock falling)
    {
        // Pieces that fall are set to hurt the entities they land on.
        falling.func_145806_a(true);
    }

    @Override
    public void func_149828_a(World world, int x, int y, int z, int metadata)
    {
        // Removal goes through ShapeWater116 using the flag of the dripstone actually at the
        // position; items drop only when that removal succeeds.
        if (world.func_147439_a(x, y, z) instanceof BlockBackport120PointedDripstone)
        {
            if (ShapeWater116.remove(world, x, y, z,
                                     ((BlockBackport120PointedDripstone) world.func_147439_a(x, y, z)).waterlogged))
            {
                func_149697_b(world, x, y, z, metadata, 0);
            }
        }
    }

    @Override
    public void func_149746_a(World world, int x, int y, int z, Entity entity, float distance)
    {
        int state = world.func_72805_g(x, y, z);

        // Only a standing tip hurts something that falls onto it. Damage is 2 per started block
        // beyond the first, capped at 40. Example: a 5.5-block fall gives ceil(4.5) * 2 = 10.
        if (!isDown(state) && thickness(state) == TIP && distance > 1.0F)
        {
            float damage = Math.min(40.0F, (float) Math.ceil(distance - 1.0F) * 2.0F);

            entity.func_70097_a(DamageSource.field_76379_h, damage);
        }
    }

    private void breakStanding(World w, int x, int y, int z)
    {
        // Metadata is read before removal, because removal replaces the block; drops happen only
        // when ShapeWater116.remove reports success.
        int meta = w.func_72805_g(x, y, z);

        if (ShapeWater116.remove(w, x, y, z, waterlogged))
        {
            func_149697_b(w, x, y, z, meta, 0);
        }
    }

    private void fallStalactite(World world, int x, int y, int z)
    {
        // Walks down to the lowest connected hanging piece, then spawns one falling entity per
        // hanging piece from there up to y, so the whole lower part drops together. Example:
        // pieces at 20..22 ticked at 22 give a bottom of 20 and a length of 3.
        int bottom = y;

        while (bottom > 0 && isSameDirection(world, x, bottom - 1, z, true))
        {
            bottom--;
        }

        int stalactiteLength = y - bottom + 1;

        for (int current = bottom; current <= y &&
                world.func_147439_a(x, current, z) instanceof BlockBackport120PointedDripstone; current++)
        {
            int state = world.func_72805_g(x, current, z);

            if (!isDown(state))
            {
                continue;
            }

            // Only the tip gets the special entity, which is passed the column length capped at 6.
            // Other shapes fall as plain falling blocks and keep their metadata.
            EntityFallingBlock falling = thickness(state) == TIP
                                         ? new EntityFallingPointedDripstone(world, x + 0.5, current + 0.5, z + 0.5,
                                                                             state, Math.min(stalactiteLength, 6))
                                         : new EntityFallingBlock(world, x + 0.5, current + 0.5, z + 0.5,
                                                                  Backport120Content.pointedDripstone, state);

            falling.field_145812_b = 1;

            // The block is removed only after the entity has joined the world, and the entity is
            // killed if removal fails, so a failed removal does not leave both a block and an
            // entity.
            if (world.func_72838_d(falling))
            {
                boolean wet = ((BlockBackport120PointedDripstone) world.func_147439_a(x, current,
                               z)).waterlogged;

                if (!ShapeWater116.remove(world, x, current, z, wet))
                {
                    falling.func_70106_y();
                }
            }
        }
    }

    private void grow(World world, int x, int y, int z, Random random)
    {
        int state = world.func_72805_g(x, y, z);

        // Only a hanging tip grows. It needs a dripstone block right above its root with still
        // water (metadata 0) above that. Example: a tip at 60, pieces at 61 and 62, a dripstone
        // block at 63 and still water at 64 give root 62 and length 3.
        if (!isDown(state) || thickness(state) != TIP)
        {
            return;
        }

        int root = y;
        int length = 1;

        while (length <= MAX_GROWTH_LENGTH && isSameDirection(world, x, root + 1, z, true))
        {
            root++;
            length++;
        }

        // The climb stops once length passes 7, so a column of more than seven hanging pieces
        // never grows.
        if (length > MAX_GROWTH_LENGTH ||
                world.func_147439_a(x, root + 1, z) != Backport120Content.dripstoneBlock ||
                world.func_147439_a(x, root + 2, z) != Blocks.field_150355_j ||
                world.func_72805_g(x, root + 2, z) != 0)
        {
            return;
        }

        // Half the time, when the block below is air, the tip extends one block down and the
        // column is reshaped.
        if (random.nextBoolean() && world.func_147437_c(x, y - 1, z))
        {
            world.func_147465_d(x, y - 1, z, this, metadata(true, TIP), 3);
            refreshColumn(world, x, y - 1, z);
            return;
        }

        // Otherwise the code looks down for the first non-air block within ten blocks and tries to
        // start a standing tip on top of it. Reaching any non-air block ends the search, whether
        // or not a tip was placed.
        for (int distance = 1; distance <= STALAGMITE_SEARCH && y - distance > 0; distance++)
        {
            int targetY = y - distance;

            if (world.func_147437_c(x, targetY, z))
            {
                continue;
            }

            int placeY = targetY + 1;

            // placeY equals y when the block right under the tip is not air; the placeY < y test
            // rejects that case.
            if (placeY < y && world.func_147437_c(x, placeY, z) && canSurvive(world, x, placeY, z, false))
            {
                world.func_147465_d(x, placeY, z, this, metadata(false, TIP), 3);
                refreshColumn(world, x, placeY, z);
            }

            return;
        }
    }

    private void transferFluidToCauldron(World world, int x, int y, int z,
                                         Random random)
    {
        if (!isDownTip(world, x, y, z))
        {
            return;
        }

        Block fluid = sourceFluidAboveRoot(world, x, y, z);
        // The chance per call is 0.17578125 for still water and 0.05859375 for still lava above
        // the root. With no fluid, nothing happens.
        float chance = fluid == Blocks.field_150355_j
                       ? 0.17578125F
                       : fluid == Blocks.field_150353_l ? 0.05859375F : 0.0F;

        if (chance == 0.0F || random.nextFloat() >= chance)
        {
            return;
        }

        // Scans up to eleven blocks down through air. The first cauldron found gets a tick
        // scheduled after 50 + distance ticks, for water if its metadata is below 3 and for lava
        // only if it is 0. Any other non-air block ends the search.
        for (int distance = 1; distance <= STALAGMITE_SEARCH + 1 && y - distance >= 0; distance++)
        {
            Block below = world.func_147439_a(x, y - distance, z);

            if (below == Blocks.field_150383_bp)
            {
                if ((fluid == Blocks.field_150355_j && world.func_72805_g(x, y - distance, z) < 3)
                        || (fluid == Blocks.field_150353_l && world.func_72805_g(x, y - distance, z) == 0))
                {
                    world.func_147464_a(x, y - distance, z, Blocks.field_150383_bp, 50 + distance);
                }

                return;
            }

            if (!below.isAir(world, x, y - distance, z))
            {
                return;
            }
        }
    }

    private static boolean isDownTip(IBlockAccess world, int x, int y, int z)
    {
        if (!(world.func_147439_a(x, y, z) instanceof BlockBackport120PointedDripstone))
        {
            return false;
        }

        int state = world.func_72805_g(x, y, z);

        return isDown(state) && thickness(state) == TIP;
    }

    /**
     * Climbs the hanging column for at most eleven steps and looks two blocks above the root, past
     * the block the column hangs from. A column that still goes on, or a position outside
     * BlockSupport117's height check, yields air. Waterlogged shapes count as water, and flowing
     * fluids are mapped to their still forms but accepted only at metadata 0.
     */
    public static Block sourceFluidAboveRoot(IBlockAccess world, int x, int y, int z)
    {
        int root = y;

        while (root - y < STALAGMITE_SEARCH + 1 && BlockSupport117.withinHeight(world, root + 3) &&
                isSameDirection(world, x, root + 1, z, true))
        {
            root++;
        }

        if (root - y >= STALAGMITE_SEARCH + 1 || isSameDirection(world, x, root + 1, z, true))
        {
            return Blocks.field_150350_a;
        }

        if (!BlockSupport117.withinHeight(world, root + 2))
        {
            return Blocks.field_150350_a;
        }

        Block fluid = world.func_147439_a(x, root + 2, z);

        if (fluid instanceof IWaterloggedBlock150 && ((IWaterloggedBlock150) fluid).isWaterlogged(world, x,
                root + 2, z))
        {
            return Blocks.field_150355_j;
        }

        if (fluid == Blocks.field_150358_i)
        {
            fluid = Blocks.field_150355_j;
        }

        if (fluid == Blocks.field_150356_k)
        {
            fluid = Blocks.field_150353_l;
        }

        return (fluid == Blocks.field_150355_j || fluid == Blocks.field_150353_l)
               && world.func_72805_g(x, root + 2, z) == 0 ? fluid : Blocks.field_150350_a;
    }

    public static boolean canSurvive(World world, int x, int y, int z, boolean down)
    {
        // Support is the block above a hanging piece and below a standing one. Another dripstone
        // supports only when it points the same way; any other block needs a solid face toward
        // this one.
        int supportY = y + (down ? 1 : -1);
        Block support = world.func_147439_a(x, supportY, z);

        if (support instanceof BlockBackport120PointedDripstone)
        {
            return isDown(world.func_72805_g(x, supportY, z)) == down;
        }

        return world.isSideSolid(x, supportY, z, down ? ForgeDirection.DOWN
                                 : ForgeDirection.UP);
    }

    private static boolean isSameDirection(IBlockAccess world, int x, int y, int z, boolean down)
    {
        return world.func_147439_a(x, y, z) instanceof BlockBackport120PointedDripstone
               && isDown(world.func_72805_g(x, y, z)) == down;
    }

    private void refreshColumn(World world, int x, int y, int z)
    {
        // Rescans 16 blocks above and below y, clipped to the world height. Only changed metadata
        // is rewritten, with flag 2, so clients get the update without a neighbour notification.
        for (int current = y - MAX_GROWTH_LENGTH - 9; current <= y + MAX_GROWTH_LENGTH + 9; current++)
        {
            if (current < 0 || current >= world.func_72800_K()
                    || !(world.func_147439_a(x, current, z) instanceof BlockBackport120PointedDripstone))
            {
                continue;
            }

            int oldState = world.func_72805_g(x, current, z);
            boolean down = isDown(oldState);
            int shape = computeThickness(world, x, current, z, down);
            int newState = metadata(down, shape);

            if (newState != oldState)
            {
                world.func_72921_c(x, current, z, newState, 2);
            }
        }
    }

    private int computeThickness(IBlockAccess world, int x, int y, int z, boolean down)
    {
        // The shape depends on the neighbour in the pointing direction and the one behind.
        // Example: hanging pieces at 10..13 become TIP at 10, FRUSTUM at 11, MIDDLE at 12 and BASE
        // at 13.
        int step = down ? -1 : 1;
        int nextY = y + step;

        if (!(world.func_147439_a(x, nextY, z) instanceof BlockBackport120PointedDripstone))
        {
            return TIP;
        }

        int nextState = world.func_72805_g(x, nextY, z);

        if (isDown(nextState) != down)
        {
            // A tip that meets a piece pointing the other way becomes TIP_MERGE.
            return TIP_MERGE;
        }

        int nextShape = thickness(nextState);
        int behindY = y - step;

        if (!isSameDirection(world, x, behindY, z, down))
        {
            return BASE;
        }

        // The piece just behind a tip, merge tip or base becomes FRUSTUM; any piece whose next
        // piece is FRUSTUM or MIDDLE becomes MIDDLE.
        return nextShape == FRUSTUM || nextShape == MIDDLE ? MIDDLE : FRUSTUM;
    }

    @Override
    public boolean isWaterlogged(IBlockAccess w, int x, int y, int z)
    {
        // Also requires the block at the position to be this very instance.
        return waterlogged && w.func_147439_a(x, y, z) == this;
    }

    @Override
    public boolean setWaterlogged(World w, int x, int y, int z, boolean wet)
    {
        // Returns false on the client, when another block is here, or when the block is already in
        // the requested state. Otherwise it swaps to the other variant and keeps the metadata.
        if (w.field_72995_K || w.func_147439_a(x, y, z) != this || wet == waterlogged)
        {
            return false;
        }

        Block target = wet ? Backport120Content.pointedDripstoneWet : Backport120Content.pointedDripstone;
        boolean changed = w.func_147465_d(x, y, z, target, w.func_72805_g(x, y, z), 3);

        // Water flow is scheduled only when the block becomes wet.
        if (changed && wet)
        {
            WaterloggedFlow116.schedule(w, x, y, z);
        }

        return changed;
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx,
                                 float hy, float hz)
    {
        return ShapeWater116.bucket(this, w, x, y, z, p, side);
    }

    @Override
    public boolean removedByPlayer(World w, EntityPlayer p, int x, int y, int z, boolean harvest)
    {
        return ShapeWater116.remove(w, x, y, z, waterlogged);
    }

    @Override
    public void onBlockExploded(World w, int x, int y, int z, Explosion e)
    {
        ShapeWater116.remove(w, x, y, z, waterlogged);
        func_149723_a(w, x, y, z, e);
    }

    @Override
    public int getLightOpacity(IBlockAccess w, int x, int y, int z)
    {
        // Waterlogged instances reduce light by 1; dry ones let it pass.
        return waterlogged ? 1 : 0;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean canRenderInPass(int pass)
    {
        return ShapeWaterRenderer116.pass(pass, false);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register)
    {
        field_149761_L = register.func_94245_a("htgt6:1_20_backport/pointed_dripstone_up_tip");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata)
    {
        return field_149761_L;
    }
}
