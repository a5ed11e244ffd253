// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class FakePlayer {
    public int field_71093_bK;
    public Object field_70165_t;
    public Object field_70163_u;
    public Object field_70161_v;
    public Object func_70005_c_() { return null; }
}
