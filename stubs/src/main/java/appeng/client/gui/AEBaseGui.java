// Stand-in for appeng (appeng.client.gui): only what this project calls.
package appeng.client.gui;

public class AEBaseGui {
    public Object field_147002_h;
    public Object field_146999_f;
    public Object field_147000_g;
    public Object field_146289_q;
    public void bindTexture(String a0) { }
    public void func_73729_b(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void func_73734_a(int a0, int a1, int a2, int a3, int a4) { }
}
