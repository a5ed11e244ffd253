/*
 * Registers a soul campfire and a respawn anchor block with their crafting recipes and sets up
 * soul speed handling. It also makes a dispenser holding the item of Blocks.field_150426_aN charge
 * an anchor in front of it. Everything runs once, guarded by the registered flag. The dispenser
 * hook wraps the behaviour already registered for that item and hands off to it whenever charging
 * does not happen.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockRespawnAnchor116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.AnchorExplosion116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SoulSpeed116;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemBlockCampfire149;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class NetherUtilityContent116 {

    public static final BlockRespawnAnchor116 anchor = new BlockRespawnAnchor116();
    public static final BlockCampfire149 soulCampfire = new BlockCampfire149(true);

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }

        SoulSpeed116.init();
        SoulSpeed116.registerSurface(EtFVanillaGapContent120.soulSoil);

        GameRegistry.registerBlock(soulCampfire, ItemBlockCampfire149.class, "backport_1_20_soul_campfire");
        // Two recipes that differ only in the middle block: one uses Blocks.field_150425_aM and
        // the other soul soil. "logWood" is an ore dictionary name, so any item registered under
        // it fills the bottom row, including the nether stems and hyphae that NetherWoodContent116
        // adds.
        for (Block base : new Block[]{Blocks.field_150425_aM, EtFVanillaGapContent120.soulSoil}) {
            GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(soulCampfire),
                    " S ", "SBS", "LLL", 'S', Items.field_151055_y, 'B', base, 'L', "logWood"));
        }

        GameRegistry.registerBlock(anchor, "backport_1_20_respawn_anchor");
        GameRegistry.addRecipe(new ItemStack(anchor),
                "OOO", "GGG", "OOO", 'O', EtFVanillaGapContent120.cryingObsidian, 'G', Blocks.field_150426_aN);

        Item item = Item.func_150898_a(Blocks.field_150426_aN);
        // Read before the replacement below, so the new behaviour can delegate to what was there
        // before; reading it afterwards would return the new behaviour itself.
        IBehaviorDispenseItem previous = (IBehaviorDispenseItem) BlockDispenser.field_149943_a.func_82594_a(item);
        BlockDispenser.field_149943_a.func_82595_a(item, new IBehaviorDispenseItem() {
            public ItemStack func_82482_a(final IBlockSource source, final ItemStack stack) {
                EnumFacing facing = BlockDispenser.func_149937_b(source.func_82620_h());
                int x = source.func_82623_d() + facing.func_82601_c();
                int y = source.func_82622_e() + facing.func_96559_d();
                int z = source.func_82621_f() + facing.func_82599_e();
                // The target is the dispenser position plus the facing offsets; for example, a
                // dispenser at 10,64,10 whose facing adds 1 to x checks 11,64,10. The stack
                // shrinks only when charge() reports true, and only in the world whose
                // field_72995_K is false. In every other case the previous behaviour runs.
                if (stack.field_77994_a > 0 && anchor.charge(source.func_82618_k(), x, y, z)) {
                    if (!source.func_82618_k().field_72995_K) {
                        --stack.field_77994_a;
                    }
                    return stack;
                }
                return previous.func_82482_a(source, stack);
            }
        });

        MinecraftForge.EVENT_BUS.register(new SoulSpeed116());
        MinecraftForge.EVENT_BUS.register(new AnchorExplosion116());

        registered = true;
    }

    private NetherUtilityContent116() {
    }
}
