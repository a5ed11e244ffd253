// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

public class ForgeEventFactory {
    public static cpw.mods.fml.common.eventhandler.Event.Result canEntitySpawn(net.minecraft.entity.passive.EntityAnimal a0, net.minecraft.world.World a1, float a2, float a3, float a4) { return null; }
    public static boolean doSpecialSpawn(net.minecraft.entity.passive.EntityAnimal a0, net.minecraft.world.World a1, float a2, float a3, float a4) { return false; }
    /** Posts a MultiPlaceEvent for the snapshots on the Forge bus; the caller reads isCanceled. */
    public static net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent onPlayerMultiBlockPlace(net.minecraft.entity.player.EntityPlayer a0, java.util.List<net.minecraftforge.common.util.BlockSnapshot> a1, net.minecraftforge.common.util.ForgeDirection a2) {
        net.minecraftforge.common.util.BlockSnapshot first = a1.get(0);
        net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent event = new net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent(a1, first.world.func_147439_a(first.x - a2.offsetX, first.y - a2.offsetY, first.z - a2.offsetZ), a0);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
