// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingEvent extends net.minecraftforge.event.entity.EntityEvent {
    public final net.minecraft.entity.EntityLivingBase entityLiving;
    public LivingEvent(net.minecraft.entity.EntityLivingBase entity) { super(entity); entityLiving = entity; }
    public static class LivingUpdateEvent extends LivingEvent {
        public LivingUpdateEvent(net.minecraft.entity.EntityLivingBase entity) { super(entity); }
    }
}
