// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EntityDamageSourceIndirect extends EntityDamageSource {
    private final net.minecraft.entity.Entity indirect;
    public EntityDamageSourceIndirect(String a0, net.minecraft.entity.Entity direct, net.minecraft.entity.Entity a2) { super(a0, direct); indirect = a2; }
    public net.minecraft.entity.Entity func_76364_f() { return field_76386_o; }
    public net.minecraft.entity.Entity func_76346_g() { return indirect; }
}
