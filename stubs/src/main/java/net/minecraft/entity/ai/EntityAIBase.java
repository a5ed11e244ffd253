// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public abstract class EntityAIBase {
    private int mutexBits;
    public abstract boolean func_75250_a();
    public boolean func_75253_b() { return func_75250_a(); }
    public void func_75249_e() { }
    public void func_75251_c() { }
    public void func_75246_d() { }
    public void func_75248_a(int a0) { mutexBits = a0; }
    public int func_75247_h() { return mutexBits; }
}
