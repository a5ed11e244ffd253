// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingSetAttackTargetEvent extends LivingEvent {
    public final net.minecraft.entity.EntityLivingBase target;
    public LivingSetAttackTargetEvent(net.minecraft.entity.EntityLivingBase entity, net.minecraft.entity.EntityLivingBase target) { super(entity); this.target = target; }
}
