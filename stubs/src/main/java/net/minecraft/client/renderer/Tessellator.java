// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

/**
 * Every method is empty, so nothing is buffered or drawn, unlike Minecraft's tessellator.
 */
public class Tessellator {
    public static net.minecraft.client.renderer.Tessellator field_78398_a = new Tessellator();
    public void func_78371_b(int a0) { }
    public void func_78380_c(int a0) { }
    public void func_78369_a(float a0, float a1, float a2, float a3) { }
    public void func_78377_a(double a0, double a1, double a2) { }
    public void func_78381_a() { }
    public void func_78382_b() { }
    public void func_78374_a(double a0, double a1, double a2, double a3, double a4) { }
    public void func_78386_a(float a0, float a1, float a2) { }
    public void func_78370_a(int a0, int a1, int a2, int a3) { }
    public void func_78375_b(float a0, float a1, float a2) { }
    public void func_78378_d(int a0) { }
}
