// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class SaveFormatComparator {
    public String func_75786_a() { return null; }
    public String func_75788_b() { return null; }
    public long func_75784_e() { return 0L; }
    public boolean func_75785_d() { return false; }
    public boolean func_75789_g() { return false; }
    public boolean func_75783_h() { return false; }
    public Object func_75790_f() { return null; }
}
