/*
 * Creates the Update Aquatic blocks and items as static fields at class load, fills the wall coral
 * fan array in a static block, and registers everything once in register() under unprefixed names.
 * Small nested classes cover the items and the block that need their own behaviour: the thrown
 * trident, the fish bucket, suspicious stew, the conduit and the sealed map. Render ids start at
 * -1 and are set later through the setters.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockCoralBlock120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockDeadCoralPlant120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelpPlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockMarinePlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockWallCoralFan120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityThrownTrident;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemAxolotlBucket117;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemSoup;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Update Aquatic blocks and items: kelp (three young heads for ages 0-17 plus the grown head),
 * the kelp stem, seagrass/sea pickle ("marine plant"), dead coral, wall coral fans, the trident,
 * conduit, nautilus shell, fish buckets, suspicious stew, the coast armor trim, the sealed treasure map
 * and phantom membrane. Render ids come from the client init.
 */
public final class OceanContent {
    /** Coral types in metadata order. */
    public static final String[] CORAL_TYPES = {"tube", "brain", "bubble", "fire", "horn"};

    public static final BlockKelp kelp = new BlockKelp();
    /**
     * Registered as kelp_young_0 to kelp_young_2 by array index, not by the constructor argument.
     */
    public static final BlockKelp[] kelpYoung = {new BlockKelp(0), new BlockKelp(8), new BlockKelp(16)};
    public static final Block kelpPlant = new BlockKelpPlant();
    public static final Block marinePlant = new BlockMarinePlant();
    public static final Block coralBlock = new BlockCoralBlock120(false);
    public static final Block deadCoralBlock = new BlockCoralBlock120(true);
    public static final Block deadCoral = new BlockDeadCoralPlant120(false);
    public static final Block deadCoralFan = new BlockDeadCoralPlant120(true);
    /**
     * Slots 0 to 4 hold the living fans in CORAL_TYPES order and slots 5 to 9 the dead ones, so
     * slot i and slot 5 + i share a coral type.
     */
    public static final Block[] wallCoralFans = new Block[CORAL_TYPES.length * 2];
    public static final Block conduit = new BlockConduit();

    public static final Item trident = new ItemTrident();
    public static final Item nautilusShell = item("nautilus_shell", CreativeTabs.field_78035_l);
    /**
     * The damage value selects which fish the bucket lets out (see ItemFishBucket).
     */
    public static final Item fishBucket = new ItemFishBucket().func_77655_b("fish_bucket").func_111206_d("htgt6:aquatic/fish_bucket").func_77627_a(true);
    public static final Item suspiciousStew = new ItemSuspiciousStew();
    public static final Item coastArmorTrim = item("coast_armor_trim_smithing_template", CreativeTabs.field_78035_l);
    public static final Item treasureMapScroll = new ItemTreasureMapScroll();
    public static final Item phantomMembrane = item("phantom_membrane", CreativeTabs.field_78038_k);

    /**
     * -1 means "not set yet". The getter returns it until the client init calls the setter.
     */
    private static int kelpRenderId = -1;
    private static int turtleEggRenderId = -1;
    private static boolean registered;

    static {
        for (int i = 0; i < CORAL_TYPES.length; i++) {
            wallCoralFans[i] = new BlockWallCoralFan120(CORAL_TYPES[i], i);
            // For i = 2 this fills slot 2 with the living bubble fan and slot 7 with the dead one;
            // the extra true argument marks the dead copy.
            wallCoralFans[CORAL_TYPES.length + i] = new BlockWallCoralFan120(CORAL_TYPES[i], i, true);
        }
    }

    public static synchronized void register() {
        // The flag is set first, so a call that throws part-way is not retried.
        if (registered) return;
        registered = true;
        GameRegistry.registerBlock(kelp, "kelp");
        for (int i = 0; i < kelpYoung.length; i++) GameRegistry.registerBlock(kelpYoung[i], "kelp_young_" + i);
        GameRegistry.registerBlock(kelpPlant, "kelp_plant");
        GameRegistry.registerBlock(marinePlant, "marine_plant");
        GameRegistry.registerBlock(coralBlock, "coral_block");
        GameRegistry.registerBlock(deadCoralBlock, "dead_coral_block");
        GameRegistry.registerBlock(deadCoral, "dead_coral");
        GameRegistry.registerBlock(deadCoralFan, "dead_coral_fan");
        for (int i = 0; i < wallCoralFans.length; i++) {
            // Slot 7 gives "dead_" + CORAL_TYPES[7 % 5], which is "dead_bubble_coral_wall_fan".
            GameRegistry.registerBlock(wallCoralFans[i], (i >= CORAL_TYPES.length ? "dead_" : "") + CORAL_TYPES[i % CORAL_TYPES.length] + "_coral_wall_fan");
        }
        GameRegistry.registerBlock(conduit, "conduit");
        GameRegistry.registerItem(trident, "trident");
        GameRegistry.registerItem(nautilusShell, "nautilus_shell");
        GameRegistry.registerItem(fishBucket, "fish_bucket");
        GameRegistry.registerItem(suspiciousStew, "suspicious_stew");
        GameRegistry.registerItem(coastArmorTrim, "coast_armor_trim_smithing_template");
        GameRegistry.registerItem(treasureMapScroll, "treasure_map_scroll");
        GameRegistry.registerItem(phantomMembrane, "phantom_membrane");
    }

    /**
     * Matches any BlockWallCoralFan120, living or dead, not only the ten in wallCoralFans.
     */
    public static boolean isWallCoralFan(Block block) { return block instanceof BlockWallCoralFan120; }

    public static int getKelpRenderId() { return kelpRenderId; }
    public static void setKelpRenderId(int id) { kelpRenderId = id; }
    public static void setTurtleEggRenderId(int id) { turtleEggRenderId = id; }

    private static Item item(String name, CreativeTabs tab) {
        // The name and an "htgt6:aquatic/" path are both built from the one string.
        return new Item().func_77655_b(name).func_111206_d("htgt6:aquatic/" + name).func_77637_a(tab);
    }

    /** Thrown at once on right click; in survival the stack leaves the hand and can be picked up again. */
    static final class ItemTrident extends Item {
        ItemTrident() {
            func_77655_b("trident");
            func_111206_d("htgt6:aquatic/trident");
            func_77625_d(1);
            func_77637_a(CreativeTabs.field_78037_j);
        }

        @Override
        public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
            // The entity is spawned only when the world flag is false, and the last argument it
            // receives is the inverse of creative mode.
            boolean creative = player.field_71075_bZ.field_75098_d;
            if (!world.field_72995_K) world.func_72838_d(new EntityThrownTrident(world, player, 1.0F, !creative));
            // The count drops on both sides outside creative, and the same stack is returned so
            // the caller sees it shrink.
            if (!creative) stack.field_77994_a--;
            return stack;
        }
    }

    /** Lets out the fish its damage names (the reverse of EntityAquaticFish120.bucketMetadata), as the axolotl's bucket does. */
    static final class ItemFishBucket extends ItemAxolotlBucket117 {
        @Override
        protected Entity released(World world, ItemStack stack) {
            // Damage 1 is salmon, 2 is pufferfish and 3 is tropical; 0 and every other value fall
            // back to cod.
            int kind = stack.func_77960_j();
            EntityAquaticFish120 fish = kind == 1 ? new EntityAquaticFish120.Salmon(world) : kind == 2 ? new EntityAquaticFish120.Pufferfish(world)
                    : kind == 3 ? new EntityAquaticFish120.Tropical(world) : new EntityAquaticFish120.Cod(world);
            // The new fish takes its stored data back from the stack before it is returned for
            // release.
            fish.readFromBucket(stack);
            return fish;
        }
    }

    /** Gives the effect stored under EffectId/EffectDuration when eaten. */
    static final class ItemSuspiciousStew extends ItemSoup {
        ItemSuspiciousStew() {
            // ItemSoup takes the hunger amount, here 6.
            super(6);
            func_77655_b("suspicious_stew");
            func_111206_d("htgt6:aquatic/suspicious_stew");
            func_77637_a(CreativeTabs.field_78039_h);
        }

        @Override
        public ItemStack func_77654_b(ItemStack stack, World world, EntityPlayer player) {
            // The effect applies server-side only, and only when the tag has an EffectId of the
            // checked type. A missing EffectDuration reads as 0 through getInteger.
            if (!world.field_72995_K && stack.func_77942_o() && stack.func_77978_p().func_150297_b("EffectId", 99)) {
                player.func_70690_d(new PotionEffect(stack.func_77978_p().func_74762_e("EffectId"),
                        stack.func_77978_p().func_74762_e("EffectDuration")));
            }
            // The soup behaviour still runs after the effect, whether or not an effect was
            // applied.
            return super.func_77654_b(stack, world, player);
        }
    }

    /** The conduit: a small see-through block whose TileEntityConduit120 does the work and is drawn by its tile renderer. */
    static final class BlockConduit extends BlockContainer {
        BlockConduit() {
            super(Material.field_151592_s);
            func_149663_c("conduit");
            func_149658_d("htgt6:aquatic/conduit");
            func_149711_c(3.0F);
            func_149715_a(1.0F);
            // The box runs from 5/16 to 11/16 on each axis, a cube 6/16 wide centred in the block.
            func_149676_a(0.3125F, 0.3125F, 0.3125F, 0.6875F, 0.6875F, 0.6875F);
            func_149647_a(CreativeTabs.field_78031_c);
        }

        /**
         * Each placed conduit gets a fresh tile entity.
         */
        @Override public TileEntity func_149915_a(World world, int metadata) { return new TileEntityConduit120(); }
        @Override public boolean func_149662_c() { return false; }
        @Override public boolean func_149686_d() { return false; }
        /**
         * A render type of -1 leaves the block model undrawn, so only the tile renderer shows the
         * conduit.
         */
        @Override public int func_149645_b() { return -1; }
    }

    /** Sealed treasure map: drawn from two icon layers. */
    static final class ItemTreasureMapScroll extends Item {
        ItemTreasureMapScroll() {
            func_77655_b("treasure_map_scroll");
            func_111206_d("htgt6:aquatic/treasure_map_scroll");
            func_77637_a(CreativeTabs.field_78026_f);
        }

        @Override
        public boolean func_77623_v() { return true; }
    }

    private OceanContent() {}
}
