// Stand-in for Avaritia (fox.spiteful.avaritia): only what this project calls.
package fox.spiteful.avaritia;

/** Avaritia's event handler: a left click with the infinity pickaxe breaks the block at once, whatever it is. */
public class LudicrousEvents {
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onPlayerMine(net.minecraftforge.event.entity.player.PlayerInteractEvent event) {
        if (event.action != net.minecraftforge.event.entity.player.PlayerInteractEvent.Action.LEFT_CLICK_BLOCK || event.world.field_72995_K) return;
        net.minecraft.item.ItemStack held = event.entityPlayer.func_71045_bC();
        if (held != null && held.func_77973_b() instanceof fox.spiteful.avaritia.items.tools.ItemPickaxeInfinity) event.world.func_147468_f(event.x, event.y, event.z);
    }
}
