// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent {
    public int distance;
    public net.minecraft.entity.EntityLivingBase entityLiving;
}
