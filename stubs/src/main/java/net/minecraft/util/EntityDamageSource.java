// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EntityDamageSource extends DamageSource {
    protected net.minecraft.entity.Entity field_76386_o;
    public EntityDamageSource(String a0, net.minecraft.entity.Entity a1) { super(a0); field_76386_o = a1; }
    public net.minecraft.entity.Entity func_76346_g() { return field_76386_o; }
}
