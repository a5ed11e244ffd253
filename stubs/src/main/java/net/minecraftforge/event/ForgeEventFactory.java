// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

public class ForgeEventFactory {
    /** Posts a CheckSpawn event; its result says whether the entity may spawn there (DEFAULT: the usual rules decide). */
    public static cpw.mods.fml.common.eventhandler.Event.Result canEntitySpawn(net.minecraft.entity.EntityLiving a0, net.minecraft.world.World a1, float a2, float a3, float a4) {
        net.minecraftforge.event.entity.living.LivingSpawnEvent.CheckSpawn event = new net.minecraftforge.event.entity.living.LivingSpawnEvent.CheckSpawn(a0, a1, a2, a3, a4);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }
    /** Posts a PotentialSpawns event for the spawn list at x, y, z; null when a handler canceled it, else the (possibly changed) list. */
    public static java.util.List<net.minecraft.world.biome.BiomeGenBase.SpawnListEntry> getPotentialSpawns(net.minecraft.world.WorldServer a0, net.minecraft.entity.EnumCreatureType a1, int a2, int a3, int a4, java.util.List<net.minecraft.world.biome.BiomeGenBase.SpawnListEntry> a5) {
        net.minecraftforge.event.world.WorldEvent.PotentialSpawns event = new net.minecraftforge.event.world.WorldEvent.PotentialSpawns(a0, a1, a2, a3, a4, a5);
        return net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) ? null : event.list;
    }
    /** Posts a SpecialSpawn event; true when a handler canceled the entity's own spawn setup. */
    public static boolean doSpecialSpawn(net.minecraft.entity.EntityLiving a0, net.minecraft.world.World a1, float a2, float a3, float a4) {
        return net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSpawnEvent.SpecialSpawn(a0, a1, a2, a3, a4));
    }
    /** Posts a MultiPlaceEvent for the snapshots on the Forge bus; the caller reads isCanceled. */
    public static net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent onPlayerMultiBlockPlace(net.minecraft.entity.player.EntityPlayer a0, java.util.List<net.minecraftforge.common.util.BlockSnapshot> a1, net.minecraftforge.common.util.ForgeDirection a2) {
        net.minecraftforge.common.util.BlockSnapshot first = a1.get(0);
        net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent event = new net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent(a1, first.world.func_147439_a(first.x - a2.offsetX, first.y - a2.offsetY, first.z - a2.offsetZ), a0);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
