// Stand-in for Chisel (team.chisel.item.chisel): only what this project calls.
package team.chisel.item.chisel;

/** A left click with a chisel turns the block to its next variant, at most once every 4 ticks. */
public class ChiselController {
    private long lastTickClick;
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onInteract(net.minecraftforge.event.entity.player.PlayerInteractEvent event) {
        net.minecraft.item.ItemStack held = event.entityPlayer.func_71045_bC();
        if (held == null || !(held.func_77973_b() instanceof com.cricketcraft.chisel.api.IChiselItem) || event.action != net.minecraftforge.event.entity.player.PlayerInteractEvent.Action.LEFT_CLICK_BLOCK) return;
        long now = event.world.func_82737_E();
        if (now - lastTickClick < 4) return;
        lastTickClick = now;
        event.world.func_72921_c(event.x, event.y, event.z, (event.world.func_72805_g(event.x, event.y, event.z) + 1) & 15, 3);
    }
}
