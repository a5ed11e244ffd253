/*
 * Maps item metadata 0–18 to nineteen entity variants and uses that index for the translation key,
 * the two-pass tint, the creative list and the entity built on use. Every lookup goes through
 * variant(), which sends out-of-range metadata to GOAT, so NAMES, PRIMARY, SECONDARY, the
 * constants and both switches must stay in the same order. On use, a BEE egg aimed at a beehive
 * tries to put a new bee inside it. Otherwise the target moves to the block beside the clicked
 * face and create() builds the entity. entityType() gives the same mapping as a class, without
 * building an instance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBeehive115;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBeehive115;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityBee115;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCat114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFrog119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityParrot120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglinBrute116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntitySniffer120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Facing;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class ItemBackport120SpawnEgg extends Item {
    /**
     * Variant indices: each value is the egg's metadata and its index into NAMES, PRIMARY and
     * SECONDARY, so the numbering must run 0 to NAMES.length - 1 with no gaps.
     */
    public static final int GOAT = 0;
    public static final int CAMEL = 1;
    public static final int PARROT = 2;
    public static final int WARDEN = 3;
    public static final int WANDERING_TRADER = 4;
    public static final int TRADER_LLAMA = 5;
    public static final int CAT = 6;
    public static final int FOX = 7;
    public static final int MOOSHROOM = 8;
    public static final int BEE = 9;
    public static final int PIGLIN = 10;
    public static final int ZOMBIFIED_PIGLIN = 11;
    public static final int PIGLIN_BRUTE = 12;
    public static final int HOGLIN = 13;
    public static final int ZOGLIN = 14;
    public static final int STRIDER = 15;
    public static final int FROG = 16;
    public static final int TADPOLE = 17;
    public static final int SNIFFER = 18;

    /**
     * Name suffix per variant, in constant order. Its length sets the variant count used by
     * variant() and the creative listing: 19 entries give metadata 0–18.
     */
    private static final String[] NAMES = {
        "goat", "camel", "parrot", "warden", "wandering_trader", "trader_llama",
        "cat", "fox", "mooshroom", "bee", "piglin", "zombified_piglin",
        "piglin_brute", "hoglin", "zoglin", "strider", "frog", "tadpole",
        "sniffer"
    };

    /**
     * Tint for render pass 0, indexed by variant. It needs at least NAMES.length entries, because
     * func_82790_a indexes it with any clamped variant.
     */
    private static final int[] PRIMARY = {
        11513758, 15914663, 949797, 1001033, 4547222, 15198183,
        15714446, 14005916, 10489616, 15582019, 10051392, 15373203,
        5843472, 13004373, 13004373, 10236982, 13661252, 7164733,
        8855049
    };

    /**
     * Tint for every pass other than 0, parallel to PRIMARY and indexed the same way.
     */
    private static final int[] SECONDARY = {
        5851454, 13339220, 15127866, 3790560, 15377456, 4547222,
        9794134, 13396256, 12040119, 4400155, 16380836, 5009705,
        16380836, 6251620, 15132390, 5065037, 16762748, 1444352,
        2468720
    };

    /**
     * Second icon, drawn on top of the shared base icon; it exists only on the client.
     */
    @SideOnly(Side.CLIENT)
    private IIcon overlay;

    public ItemBackport120SpawnEgg() {
        func_77655_b("backport_1_20.spawn_egg");
        func_77627_a(true);
        func_77656_e(0);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        // Appends the clamped variant's name to the base key: metadata 3 gives the base key plus
        // ".warden", and metadata 99 falls back to ".goat".
        return super.func_77658_a() + "." + NAMES[variant(stack.func_77960_j())];
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94581_a(IIconRegister register) {
        // All variants share these two icons; only the colours from func_82790_a tell them apart.
        field_77791_bV = register.func_94245_a("spawn_egg");
        overlay = register.func_94245_a("spawn_egg_overlay");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_77623_v() {
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int getRenderPasses(int metadata) {
        // Two passes: the base icon first, then the overlay, matching the pass tests in
        // func_77618_c and func_82790_a.
        return 2;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_77618_c(int metadata, int pass) {
        return pass == 0 ? field_77791_bV : overlay;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_82790_a(ItemStack stack, int pass) {
        int index = variant(stack.func_77960_j());
        // Pass 0 takes PRIMARY and any other pass SECONDARY. For example, metadata 16 gives
        // 13661252 on pass 0 and 16762748 on pass 1.
        return pass == 0 ? PRIMARY[index] : SECONDARY[index];
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // Lists one stack for each NAMES entry, so a variant shows up here as soon as its name is
        // added.
        for (int metadata = 0; metadata < NAMES.length; metadata++) {
            list.add(new ItemStack(item, 1, metadata));
        }
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // A side outside 0–5 is rejected before it is used as an index into the Facing offset
        // arrays below.
        if (stack.field_77994_a < 1 || side < 0 || side > 5) {
            return false;
        }
        // A bee egg first treats the clicked block as a hive; if BlockBeehive115.tile finds none,
        // it falls through to normal placement.
        if (variant(stack.func_77960_j()) == BEE) {
            TileEntityBeehive115 hive = BlockBeehive115.tile(world, x, y, z);
            if (hive != null) {
                // A hive with three or more occupants, or a failed func_82247_a check on the
                // hive's own position, ends the use with false instead of placing a bee beside it.
                if (hive.occupants() < 3 && player.func_82247_a(x, y, z, side, stack)) {
                    // When field_72995_K is set, the method returns true before any bee is made or
                    // the stack is touched.
                    if (world.field_72995_K) {
                        return true;
                    }
                    EntityBee115 bee = new EntityBee115(world);
                    // The bee is centred in the hive block and given the hive as home before
                    // enter(). If enter() rejects it, false is returned and the stack is
                    // unchanged.
                    bee.func_70107_b(x + 0.5D, y + 0.5D, z + 0.5D);
                    bee.setHome(x, y, z);
                    if (!hive.enter(bee)) {
                        return false;
                    }
                    // The stack shrinks only when the player's field_75098_d flag is clear.
                    if (!player.field_71075_bZ.field_75098_d) {
                        stack.field_77994_a--;
                    }
                    return true;
                }
                return false;
            }
        }
        // Steps to the block beside the clicked face; for example, side 1 raises y by one.
        x += Facing.field_71586_b[side];
        y += Facing.field_71587_c[side];
        z += Facing.field_71585_d[side];
        // Both checks use the offset position, not the clicked block.
        if (!world.func_72899_e(x, y, z) || !player.func_82247_a(x, y, z, side, stack)) {
            return false;
        }
        if (world.field_72995_K) {
            return true;
        }
        // create() gets the raw metadata and clamps it itself, so an unknown value produces a
        // goat.
        EntityLiving entity = create(world, stack.func_77960_j());
        // Placed at x + 0.5, y, z + 0.5, which is the block's horizontal centre at its base, with
        // a random angle in [0, 360) and 0 as the last angle.
        entity.func_70012_b(x + 0.5D, y, z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        entity.func_110161_a(null);
        if (stack.func_82837_s()) {
            entity.func_94058_c(stack.func_82833_r());
        }
        // If func_72838_d refuses the entity, the method returns false and leaves the stack as it
        // was.
        if (!world.func_72838_d(entity)) {
            return false;
        }
        entity.func_70642_aH();
        if (!player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
        }
        return true;
    }

    /**
     * Builds a new entity for the clamped variant. GOAT has no case of its own and is reached
     * through default, as is any out-of-range metadata. Keep these cases in step with
     * entityType().
     */
    public static EntityLiving create(World world, int metadata) {
        switch (variant(metadata)) {
            case CAMEL:
                return new EntityCamel120(world);
            case PARROT:
                return new EntityParrot120(world);
            case WARDEN:
                return new EntityWarden120(world);
            case WANDERING_TRADER:
                return new EntityWanderingTrader120(world);
            case TRADER_LLAMA:
                return new EntityTraderLlama120(world);
            case CAT:
                return new EntityCat114(world);
            case FOX:
                return new EntityFox114(world);
            case MOOSHROOM:
                return new EntityMooshroom114(world);
            case BEE:
                return new EntityBee115(world);
            case PIGLIN:
                return new EntityPiglin116(world);
            case ZOMBIFIED_PIGLIN:
                return new EntityZombifiedPiglin116(world);
            case PIGLIN_BRUTE:
                return new EntityPiglinBrute116(world);
            case HOGLIN:
                return new EntityHoglin116(world);
            case ZOGLIN:
                return new EntityZoglin116(world);
            case STRIDER:
                return new EntityStrider116(world);
            case FROG:
                return new EntityFrog119(world);
            case TADPOLE:
                return new EntityTadpole119(world);
            case SNIFFER:
                return new EntitySniffer120(world);
            default:
                return new EntityGoat120(world);
        }
    }

    /**
     * Same variant-to-class mapping as create(); a case added to only one of the two switches
     * makes them disagree.
     */
    public static Class<? extends EntityLiving> entityType(int metadata) {
        switch (variant(metadata)) {
            case CAMEL:
                return EntityCamel120.class;
            case PARROT:
                return EntityParrot120.class;
            case WARDEN:
                return EntityWarden120.class;
            case WANDERING_TRADER:
                return EntityWanderingTrader120.class;
            case TRADER_LLAMA:
                return EntityTraderLlama120.class;
            case CAT:
                return EntityCat114.class;
            case FOX:
                return EntityFox114.class;
            case MOOSHROOM:
                return EntityMooshroom114.class;
            case BEE:
                return EntityBee115.class;
            case PIGLIN:
                return EntityPiglin116.class;
            case ZOMBIFIED_PIGLIN:
                return EntityZombifiedPiglin116.class;
            case PIGLIN_BRUTE:
                return EntityPiglinBrute116.class;
            case HOGLIN:
                return EntityHoglin116.class;
            case ZOGLIN:
                return EntityZoglin116.class;
            case STRIDER:
                return EntityStrider116.class;
            case FROG:
                return EntityFrog119.class;
            case TADPOLE:
                return EntityTadpole119.class;
            case SNIFFER:
                return EntitySniffer120.class;
            default:
                return EntityGoat120.class;
        }
    }

    /**
     * Keeps metadata in 0..NAMES.length - 1 and sends everything else, such as -1 or 19, to GOAT
     * (0). This keeps every array index and switch in range.
     */
    private static int variant(int metadata) {
        return metadata >= 0 && metadata < NAMES.length ? metadata : GOAT;
    }
}
