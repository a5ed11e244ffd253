// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent extends LivingEvent {
    public final net.minecraft.util.DamageSource source;
    public LivingDeathEvent(net.minecraft.entity.EntityLivingBase entity, net.minecraft.util.DamageSource source) { super(entity); this.source = source; }
}
