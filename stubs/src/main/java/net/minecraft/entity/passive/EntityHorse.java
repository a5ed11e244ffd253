// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityHorse extends net.minecraft.entity.passive.EntityAnimal {
    public boolean func_110248_bS() { return false; }
    public boolean func_110257_ck() { return false; }
    public Object func_110265_bP() { return null; }
    public boolean func_110261_ca() { return false; }
    public void func_110207_m(boolean a0) { }
    public EntityHorse(net.minecraft.world.World a0) { super(a0); }
    public EntityHorse() { super(null); }
}
