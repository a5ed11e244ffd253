/*
 * Keeps a tool whose item class, or any of its superclasses, has the name ItemPickaxeInfinity from
 * acting on a loaded Blocks.field_150357_h block, and only while a config flag is on. start and
 * interact both decide through blocked, and interact also cancels the click.
 */
package com.teltavel.htgt6.common.compat;

import com.teltavel.htgt6.asm.HTGT6Config;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class AvaritiaBedrockHooks {

    public static boolean blocked(ItemStack tool, World world, int x, int y, int z) {
        // A missing world, tool or item, a false func_72899_e check or any other block all return
        // false before the class walk starts.
        if (!HTGT6Config.AVARITIA_BEDROCK_DESTORYER_FIX || world == null || tool == null || tool.func_77973_b() == null
                || !world.func_72899_e(x, y, z) || world.func_147439_a(x, y, z) != Blocks.field_150357_h) {
            return false;
        }
        // Matched by name so Avaritia stays an optional dependency.
        for (Class<?> type = tool.func_77973_b().getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals("fox.spiteful.avaritia.items.tools.ItemPickaxeInfinity")) {
                return true;
            }
        }
        return false;
    }

    public static boolean start(ItemStack tool, int x, int y, int z, EntityPlayer player) {
        return player != null && blocked(tool, player.field_70170_p, x, y, z);
    }

    public static boolean interact(PlayerInteractEvent event) {
        if (event.action != PlayerInteractEvent.Action.LEFT_CLICK_BLOCK
                || event.entityPlayer == null
                || !blocked(event.entityPlayer.func_70694_bm(), event.world, event.x, event.y, event.z)) {
            return false;
        }
        event.setCanceled(true);
        // func_147471_g is called at the clicked position only when field_72995_K is false. The
        // cancelled event is still reported as handled either way.
        if (!event.world.field_72995_K) {
            event.world.func_147471_g(event.x, event.y, event.z);
        }
        return true;
    }

    private AvaritiaBedrockHooks() {
    }
}
