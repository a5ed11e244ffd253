// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent extends LivingEvent {
    public float distance;
    public LivingFallEvent(net.minecraft.entity.EntityLivingBase entity, float distance) { super(entity); this.distance = distance; }
}
