// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingAttackEvent extends LivingEvent {
    public final net.minecraft.util.DamageSource source;
    public final float ammount;
    public LivingAttackEvent(net.minecraft.entity.EntityLivingBase entity, net.minecraft.util.DamageSource source, float ammount) {
        super(entity);
        this.source = source;
        this.ammount = ammount;
    }
}
