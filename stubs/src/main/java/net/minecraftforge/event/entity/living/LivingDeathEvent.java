// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
    public net.minecraft.entity.EntityLivingBase entityLiving;
    public boolean source;
    public void setCanceled(boolean a0) { }
    public boolean isCanceled() { return false; }
}
