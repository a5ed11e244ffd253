/*
 * Keeps a campfire's facing, lit and waterlogged state in its block metadata and its cooking
 * inventory in a TileEntityCampfire149. The right-click handler matches the held item to one
 * action (waterlog, drain, light, douse or insert), and each metadata change goes through
 * updateState, which refreshes block light when the lit result flips. Burning arrows can light the
 * fire on contact, and a lit fire damages living entities on contact. Breaking the block drops the
 * tile's contents and can leave water behind. The soul flag fixed at construction changes light,
 * damage, drops, name and texture.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.CampfireRecipes149;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Campfire block that cooks items listed in {@link CampfireRecipes149}, can be lit,
 * doused and waterlogged. The soul variant burns dimmer and hurts more.
 */
public final class BlockCampfire149 extends BlockContainer implements IWaterloggedBlock150 {
    /**
     * Fixed per instance: gives light 10 instead of 15, contact damage 2 instead of 1, and
     * different drops and counts.
     */
    public final boolean soul;

    public BlockCampfire149() { this(false); }

    public BlockCampfire149(boolean soulCampfire) {
        super(Material.field_151575_d);
        soul = soulCampfire;
        func_149663_c("village_pillage_campfire");
        func_149658_d("htgt6:village_pillage/campfire_log");
        // Vanilla campfire hardness and explosion resistance.
        func_149711_c(2.0F);
        func_149752_b(Backport120Content.legacyResistance(2.0F));
        func_149672_a(field_149766_f);
        func_149647_a(CreativeTabs.field_78031_c);
        // The box is 7/16 of a block tall.
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.4375F, 1.0F);
        // This runs after the shared defaults, so the soul name and texture replace the ones set
        // above.
        if (soulCampfire) {
            func_149663_c("backport_1_20.soul_campfire");
            func_149658_d("htgt6:1_20_backport/soul_campfire_log_lit");
        }
    }

    // Meta: bits 0-1 hold the facing, bit value 4 the lit flag and bit value 8 the
    // waterlogged flag. A waterlogged campfire never counts as lit.
    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) { return waterlogged(world.func_72805_g(x, y, z)); }
    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean logged) {
        int meta = world.func_72805_g(x, y, z);
        // Returns false and changes nothing when the block already has the requested waterlogged
        // state.
        if (world.field_72995_K || waterlogged(meta) == logged) return false;
        // Worked example: meta 5 (facing 1, lit) waterlogged becomes (5|8)&~4 = 9, and removing
        // the water turns 9 into 1, so a drained campfire comes back unlit.
        boolean ok = updateState(world, x, y, z, logged ? (meta | 8) & ~4 : meta & ~8);
        // Reads the old meta, so the fizz plays only if the fire was burning before the water
        // arrived.
        if (ok && logged && lit(meta)) dowse(world, x, y, z);
        return ok;
    }
    /**
     * Meta 12 has bit 4 set but still reads as unlit because bit 8 overrides it.
     */
    public static boolean lit(int meta) { return (meta & 4) != 0 && (meta & 8) == 0; }
    public static boolean waterlogged(int meta) { return (meta & 8) != 0; }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return VillagePillageContent.getJsonRenderId(); }
    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityCampfire149(); }

    @Override
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        return lit(world.func_72805_g(x, y, z)) ? (soul ? 10 : 15) : 0;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Converts yaw to quarter turns, e.g. yaw 90 gives 1.5, floored to 1; yaw -90 gives -0.5,
        // floored to -1, and &3 maps that to 3, so negative yaw still yields 0..3.
        int facing = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        // Masking with 12 keeps the lit and waterlogged bits and replaces only the facing bits.
        world.func_72921_c(x, y, z, (world.func_72805_g(x, y, z) & 12) | facing, 3);
    }

    public boolean setLit(World world, int x, int y, int z, boolean burning) {
        int meta = world.func_72805_g(x, y, z);
        // Lighting a waterlogged campfire is refused, but putting it out is allowed in any state;
        // for example, lighting meta 2 gives 6.
        if (world.field_72995_K || burning && waterlogged(meta)) return false;
        return updateState(world, x, y, z, burning ? (meta | 4) : (meta & ~4));
    }

    // Water bucket: waterlog and douse. Empty bucket: drain the water. Flint and
    // steel or fire charge: light. Shovel: douse. Anything cookable goes into the
    // campfire's inventory.
    @Override
    public boolean func_149727_a(World world, int x, int y, int z,
                                 EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        ItemStack held = player.func_70694_bm();
        // An empty hand, or a failed func_82247_a check, leaves the click unhandled.
        if (held == null || !player.func_82247_a(x, y, z, side, held)) return false;
        Item item = held.func_77973_b();
        int meta = world.func_72805_g(x, y, z);
        if (item == Items.field_151131_as && !waterlogged(meta)) {
            if (world.field_72995_K) return true;
            if (world.field_73011_w.field_76575_d) {
                // In hell-type dimensions the bucket only douses the fire and
                // leaves no water behind.
                if (!player.field_71075_bZ.field_75098_d) player.field_71071_by
                        .func_70299_a(player.field_71071_by.field_70461_c, new ItemStack(Items.field_151133_ar));
                setLit(world, x, y, z, false);
                dowse(world, x, y, z);
                return true;
            }
            // Sets the waterlogged bit and clears the lit bit in one write, e.g. 6 becomes 10, so
            // light is refreshed only once.
            if (!updateState(world, x, y, z, (meta | 8) & ~4)) return false;
            // The bucket is swapped only after the metadata write succeeded.
            if (!player.field_71075_bZ.field_75098_d) player.field_71071_by
                    .func_70299_a(player.field_71071_by.field_70461_c, new ItemStack(Items.field_151133_ar));
            dowse(world, x, y, z);
            return true;
        }
        if (item == Items.field_151133_ar && waterlogged(meta)) {
            if (world.field_72995_K) return true;
            // Clears only bit 8; bit 4 was already cleared when the water was added, so the
            // campfire stays unlit.
            if (!updateState(world, x, y, z, meta & ~8)) return false;
            if (!player.field_71075_bZ.field_75098_d) {
                // The filled item replaces the held stack when the stack runs out; otherwise it is
                // added to the inventory, dropped if that fails, or the container is resent to a
                // server-side player.
                held.field_77994_a--;
                ItemStack bottle = new ItemStack(Items.field_151131_as);
                if (held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, bottle);
                else if (!player.field_71071_by.func_70441_a(bottle)) player.func_71019_a(bottle, false);
                else if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
            }
            return true;
        }
        // Both igniters need an unlit, dry campfire; field_151033_d takes one point of damage,
        // while the other igniter is consumed by one.
        if (!lit(meta) && !waterlogged(meta) && (item == Items.field_151033_d || item == Items.field_151059_bz)) {
            if (world.field_72995_K) return true;
            if (!setLit(world, x, y, z, true)) return false;
            if (!player.field_71075_bZ.field_75098_d) {
                if (item == Items.field_151033_d) held.func_77972_a(1, player);
                else held.field_77994_a--;
            }
            // Pitch falls between 0.8 and 1.2.
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "fire.ignite",
                    1.0F, world.field_73012_v.nextFloat() * 0.4F + 0.8F);
            return true;
        }
        // A shovel is recognised either by the ItemSpade class or by the "shovel" tool class, so
        // other shovels work too.
        if (lit(meta) && (item instanceof ItemSpade || item.getToolClasses(held).contains("shovel"))) {
            if (world.field_72995_K) return true;
            if (!setLit(world, x, y, z, false)) return false;
            dowse(world, x, y, z);
            if (!player.field_71075_bZ.field_75098_d) held.func_77972_a(1, player);
            return true;
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        // Only items with a campfire recipe result are accepted; the client side reports success
        // without inserting, and the server returns the insert result, passing the creative flag.
        if (tile instanceof TileEntityCampfire149 && CampfireRecipes149.result(held) != null) {
            return world.field_72995_K
                    || ((TileEntityCampfire149) tile).insert(held, player.field_71075_bZ.field_75098_d);
        }
        return false;
    }

    private static boolean updateState(World world, int x, int y, int z, int newMeta) {
        // The lit result is read before the write so the light is recalculated only when it
        // actually changes; changing only the facing bits skips the update.
        boolean oldLight = lit(world.func_72805_g(x, y, z));
        if (!world.func_72921_c(x, y, z, newMeta, 3)) return false;
        if (oldLight != lit(newMeta))
            world.func_147463_c(EnumSkyBlock.Block, x, y, z);
        return true;
    }

    public static void dowse(World world, int x, int y, int z) {
        // Pitch ranges from 1.8 to 3.4 because the difference of two random floats lies between -1
        // and 1.
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "random.fizz",
                0.5F, 2.6F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.8F);
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        if (world.field_72995_K) return;
        int meta = world.func_72805_g(x, y, z);
        // Only a burning arrow can light an unlit campfire; the damage branch below runs only when
        // the fire is lit.
        if (!lit(meta) && entity instanceof EntityArrow && entity.func_70027_ad()) {
            Entity source = ((EntityArrow) entity).field_70250_c;
            // A player shooter needs func_72962_a permission at this position, a missing shooter
            // always may light it, and any other shooter needs the mobGriefing game rule.
            boolean mayLight = source instanceof EntityPlayer
                    ? world.func_72962_a((EntityPlayer) source, x, y, z)
                    : source == null || world.func_82736_K().func_82766_b("mobGriefing");
            if (mayLight) setLit(world, x, y, z, true);
        } else if (lit(meta) && entity instanceof EntityLivingBase && !entity.func_70045_F()
                && EnchantmentHelper.func_77506_a(CombatContent.frostWalker.field_77352_x,
                ((EntityLivingBase) entity).func_71124_b(1)) == 0) {
            // Frost Walker boots protect; soul campfires deal double damage.
            entity.func_70097_a(DamageSource.field_76372_a, soul ? 2.0F : 1.0F);
        }
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Contents are dropped before the superclass call, which removes the tile entity.
        if (tile instanceof TileEntityCampfire149) ((TileEntityCampfire149) tile).dropContents();
        super.func_149749_a(world, x, y, z, block, meta);
    }

    // A broken waterlogged campfire leaves its water behind.
    @Override
    public void func_149664_b(World world, int x, int y, int z, int meta) {
        // Water is placed only on the server, only for waterlogged meta, and only when
        // func_147437_c passes for that position.
        if (!world.field_72995_K && waterlogged(meta) && world.func_147437_c(x, y, z))
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }

    public static boolean isSmokeSource(World world, int x, int y, int z) {
        // Only lit campfires emit smoke.
        return world.func_147439_a(x, y, z) instanceof BlockCampfire149
                && lit(world.func_72805_g(x, y, z));
    }

    @Override protected boolean func_149700_E() { return true; }
    @Override public Item func_149650_a(int meta, Random random, int fortune) {
        // Soul campfires drop one soul soil; normal ones drop two of Items.field_151044_h with
        // damage 1.
        return soul ? Item.func_150898_a(EtFVanillaGapContent120.soulSoil) : Items.field_151044_h;
    }
    @Override public int func_149692_a(int meta) { return soul ? 0 : 1; }
    @Override public int func_149745_a(Random random) { return soul ? 1 : 2; }

    @Override
    protected ItemStack func_149644_j(int meta) {
        // The stack uses damage 0, so facing, lit and waterlogged bits are not kept.
        return new ItemStack(this);
    }

    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        if (!lit(world.func_72805_g(x, y, z))) return;
        // About 11% of calls play the crackle, with volume between 0.5 and 1.5 and pitch between
        // 0.6 and 1.3.
        if (random.nextFloat() < 0.11F)
            world.func_72980_b(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.campfire.crackle",
                    0.5F + random.nextFloat(), 0.6F + random.nextFloat() * 0.7F, false);
    }
}
