/*
 * Lets a right-click with dye, ink or glow ink recolor a sign or toggle its glow. apply() checks
 * the held item, the sign's tile entity and the player's permissions, then exits early when
 * nothing would change. On the server, a vanilla sign is first swapped for a backport block of the
 * same kind, carrying its saved tile data and metadata, before the change is written. interact()
 * feeds right-clicks into apply() and stops further handling when it succeeds. The static color
 * tables serve as lookups for sign rendering and other callers.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** Right-click dyes or glow-inks a sign, converting vanilla oak signs to the backport sign. */
public final class SignDye114 {
    /**
     * Replacement blocks for vanilla standing and wall signs, used when one of those is first
     * dyed.
     */
    public static final BlockBackport120Sign OAK_STANDING =
            new BlockBackport120Sign("oak_sign", true);
    public static final BlockBackport120Sign OAK_WALL =
            new BlockBackport120Sign("oak_wall_sign", false);

    /**
     * Sixteen dye colors indexed by dye number; every lookup clamps the index to 0..15.
     */
    private static final int[] RGB = {
            0x1D1D21, 0xB02E26, 0x5E7C16, 0x835432,
            0x3C44AA, 0x8932B8, 0x169C9C, 0x9D9D97,
            0x474F52, 0xF38BAA, 0x80C71F, 0xFED83D,
            0x3AB3DA, 0xC74EBD, 0xF9801D, 0xF9FFFE
    };

    private static final int[] TEXT = {
            0x000000, 0xFF0000, 0x00FF00, 0x8B4513,
            0x0000FF, 0xA020F0, 0x00FFFF, 0xD3D3D3,
            0x808080, 0xFF69B4, 0xBFFF00, 0xFFFF00,
            0x9AC0CD, 0xFF00FF, 0xFF681F, 0xFFFFFF
    };

    public static int collarColor(int dye) {
        return RGB[Math.max(0, Math.min(15, dye))];
    }

    public static int glowingColor(int dye) {
        return TEXT[Math.max(0, Math.min(15, dye))];
    }

    public static int outlineColor(int dye) {
        // Dye 0 gets its own fixed outline color; every other dye uses its darkened text color.
        return dye == 0 ? 0xF0EBCC : textColor(dye);
    }

    /**
     * Scales each channel of the text color to 40% and truncates it, so a channel of 0xFF becomes
     * 102.
     */
    public static int textColor(int dye) {
        int color = TEXT[Math.max(0, Math.min(15, dye))];
        int red = (int) (((color >> 16) & 0xFF) * 0.4F);
        int green = (int) (((color >> 8) & 0xFF) * 0.4F);
        int blue = (int) ((color & 0xFF) * 0.4F);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Both replacement blocks are given the vanilla sign item. The event handler is registered
     * here, so dyeing has no effect until this runs.
     */
    public static void init() {
        OAK_STANDING.setSignItem(Items.field_151155_ap);
        OAK_WALL.setSignItem(Items.field_151155_ap);
        GameRegistry.registerBlock(OAK_STANDING, ItemBlockBackport120Technical.class,
                "backport_1_14_dyed_oak_sign");
        GameRegistry.registerBlock(OAK_WALL, ItemBlockBackport120Technical.class,
                "backport_1_14_dyed_oak_wall_sign");
        MinecraftForge.EVENT_BUS.register(new SignDye114());
    }

    public static boolean apply(World world, int x, int y, int z, int side, EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        if (held == null || held.field_77994_a < 1) return false;

        // A negative color means the held item is not a dye.
        int color = VillageWorkstationLogic120.dyeColor(held);
        boolean glowInk = held.func_77973_b() == Backport120Content.glowInkSac;
        boolean plainInk = held.func_77973_b() == Items.field_151100_aR && held.func_77960_j() == 0;
        TileEntity old = world.func_147438_o(x, y, z);
        Block block = world.func_147439_a(x, y, z);
        // The held item must be a dye or glow ink, the target must hold a sign tile entity, and
        // the player must be allowed to act on and edit the block.
        if ((color < 0 && !glowInk) || !(old instanceof TileEntitySign)
                || !world.func_72962_a(player, x, y, z)
                || !player.func_82247_a(x, y, z, side, held)) {
            return false;
        }

        // Only backport signs or vanilla oak standing and wall signs go further.
        boolean vanilla = block == Blocks.field_150472_an || block == Blocks.field_150444_as;
        if (!(old instanceof TileEntityBackport120Sign) && !vanilla) return false;

        // A vanilla sign counts as color 0 and not glowing.
        int current = old instanceof TileEntityBackport120Sign
                ? ((TileEntityBackport120Sign) old).getColor() : 0;
        boolean currentlyGlowing = old instanceof TileEntityBackport120Sign
                && ((TileEntityBackport120Sign) old).isGlowing();
        boolean removeGlow = plainInk && currentlyGlowing;
        // Glow ink does nothing on a sign that already glows; anything else does nothing unless it
        // removes glow or changes the color. For example, plain ink on an unglowing color-0 sign
        // does nothing.
        if (glowInk ? currentlyGlowing : !removeGlow && current == color) return false;
        // The client reports success without changing anything, so the click is consumed on both
        // sides while only the server edits the world.
        if (world.field_72995_K) return true;

        if (!(old instanceof TileEntityBackport120Sign)) {
            // The old tile data is saved before the block swap and read into the new tile entity,
            // keeping the text. The metadata is reused so the sign keeps its facing.
            NBTTagCompound saved = new NBTTagCompound();
            old.func_145841_b(saved);
            int meta = world.func_72805_g(x, y, z);
            if (!world.func_147465_d(x, y, z,
                    block == Blocks.field_150472_an ? OAK_STANDING : OAK_WALL, meta, 3)) {
                return false;
            }
            TileEntityBackport120Sign replacement = new TileEntityBackport120Sign();
            replacement.func_145839_a(saved);
            world.func_147455_a(x, y, z, replacement);
            old = replacement;
        }
        TileEntityBackport120Sign sign = (TileEntityBackport120Sign) old;
        // Glow ink turns glow on and plain ink on a glowing sign turns it off; only other dyes
        // change the color.
        if (glowInk || removeGlow) {
            sign.setGlowing(glowInk);
        } else {
            sign.setColor(color);
        }
        // Creative players keep the item.
        if (!player.field_71075_bZ.field_75098_d) held.field_77994_a--;
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                glowInk ? "htgt6:item.glow_ink_sac.use"
                        : removeGlow ? "htgt6:item.ink_sac.use" : "htgt6:item.dye.use",
                1.0F, 1.0F);
        if (glowInk) {
            BackportAchievements120.complete(player, "make_a_sign_glow");
        }
        return true;
    }

    /** Lowest priority so other handlers see the click first. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent event) {
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
                || event.useBlock == Event.Result.DENY || event.useItem == Event.Result.DENY)
            return;
        if (apply(event.world, event.x, event.y, event.z, event.face, event.entityPlayer)) {
            // On the client only block use is denied; on the server the whole event is cancelled.
            if (event.world.field_72995_K) event.useBlock = Event.Result.DENY;
            else event.setCanceled(true);
        }
    }
}
