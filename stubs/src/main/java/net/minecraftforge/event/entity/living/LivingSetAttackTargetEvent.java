// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingSetAttackTargetEvent {
    public net.minecraft.entity.EntityLivingBase entityLiving;
    public boolean target;
}
