// Stand-in for Village Names (astrotibs.villagenames.handler): only what this project calls.
package astrotibs.villagenames.handler;

/** Village Names watches every living entity's update: villagers get their trades counted each tick. */
public class EntityMonitorHandler {
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onLivingUpdateEvent(net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent a0) {
        if (a0.entity instanceof net.minecraft.entity.passive.EntityVillager v) astrotibs.villagenames.utility.FunctionsVN.monitorVillagerTrades(v);
    }
}
