// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent extends PlayerEvent {
    public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, LEFT_CLICK_BLOCK }
    public final Action action;
    public final int x, y, z, face;
    public final net.minecraft.world.World world;
    public cpw.mods.fml.common.eventhandler.Event.Result useBlock = cpw.mods.fml.common.eventhandler.Event.Result.DEFAULT;
    public cpw.mods.fml.common.eventhandler.Event.Result useItem = cpw.mods.fml.common.eventhandler.Event.Result.DEFAULT;
    /**
     * Forge's constructor sets useBlock to DENY when face is -1; here useBlock stays DEFAULT for
     * every face.
     */
    public PlayerInteractEvent(net.minecraft.entity.player.EntityPlayer player, Action action, int x, int y, int z, int face, net.minecraft.world.World world) {
        super(player); this.action = action; this.x = x; this.y = y; this.z = z; this.face = face; this.world = world;
    }
    public void setCanceled(boolean cancel) {
        super.setCanceled(cancel);
        useBlock = cancel ? cpw.mods.fml.common.eventhandler.Event.Result.DENY : useBlock == cpw.mods.fml.common.eventhandler.Event.Result.DENY ? cpw.mods.fml.common.eventhandler.Event.Result.DEFAULT : useBlock;
        useItem = cancel ? cpw.mods.fml.common.eventhandler.Event.Result.DENY : useItem == cpw.mods.fml.common.eventhandler.Event.Result.DENY ? cpw.mods.fml.common.eventhandler.Event.Result.DEFAULT : useItem;
    }
}
