/*
 * Builds seventeen candle cake blocks, one per candle, and turns an untouched cake into the one
 * that matches a placed candle. register() registers the blocks without items, subscribes an
 * instance of this class to the event bus and registers CandleIgnition117, once. place() does the
 * conversion, and interact() denies the cake's own use when a candle is held so the click is not
 * spent eating it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCandleCake117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CandleIgnition117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Candle;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class CandleCakes117 {
    /**
     * Index 0 is the plain candle and 1 to 16 follow CandleColors117.COLORS.
     */
    public static final BlockCandleCake117[] BLOCKS = new BlockCandleCake117[17];
    private static boolean registered;

    static {
        for (int i = 0; i < BLOCKS.length; i++) {
            // Colored cakes are offset by one: i = 1 uses CandleColors117.BLOCKS[0] and i = 16
            // uses BLOCKS[15]. Both Backport120Content and CandleColors117 must be initialized
            // when this runs.
            Block candle = i == 0 ? Backport120Content.candle : CandleColors117.BLOCKS[i - 1];
            BLOCKS[i] = new BlockCandleCake117(candle, name(i));
        }
    }

    /**
     * 0 gives "candle_cake" and 1 gives "white_candle_cake".
     */
    public static String name(int color) {
        return (color == 0 ? "" : CandleColors117.COLORS[color - 1] + "_") + "candle_cake";
    }

    public static void register() {
        if (registered)
            return;
        for (int i = 0; i < BLOCKS.length; i++)
            GameRegistry.registerBlock(BLOCKS[i], null, "backport_1_20_" + name(i));
        MinecraftForge.EVENT_BUS.register(new CandleCakes117());
        CandleIgnition117.register();
        registered = true;
    }

    /**
     * Returns false unless the target is a field_150414_aQ block with metadata 0 that the player
     * may edit, and also when no cake matches the candle. On a match it returns true on both
     * sides, but only the server swaps the block, takes one candle unless field_75098_d is set,
     * and plays the sound.
     */
    public static boolean place(Block candle, ItemStack stack, EntityPlayer player, World world,
                                int x, int y, int z, int side) {
        if (world.func_147439_a(x, y, z) != Blocks.field_150414_aQ || world.func_72805_g(x, y, z) != 0
                || !world.func_72962_a(player, x, y, z)
                || !player.func_82247_a(x, y, z, side, stack))
            return false;
        for (BlockCandleCake117 cake : BLOCKS) {
            if (cake.candle == candle) {
                if (!world.field_72995_K && world.func_147465_d(x, y, z, cake, 0, 3)) {
                    if (!player.field_71075_bZ.field_75098_d)
                        stack.field_77994_a--;
                    world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                        "htgt6:block.cake.add_candle", 1.0F, 1.0F);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lowest priority lets other handlers decide first, and the check below respects any DENY they
     * set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent event) {
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
                || event.useBlock == Event.Result.DENY || event.useItem == Event.Result.DENY)
            return;
        ItemStack held = event.entityPlayer.func_71045_bC();
        // Keep the cake from being eaten when a candle is placed on an uneaten cake
        if (held != null && held.field_77994_a > 0
                && held.func_77973_b() instanceof ItemBlockBackport120Candle
                && event.world.func_147439_a(event.x, event.y, event.z) == Blocks.field_150414_aQ
                && event.world.func_72805_g(event.x, event.y, event.z) == 0)
            event.useBlock = Event.Result.DENY;
    }
}
