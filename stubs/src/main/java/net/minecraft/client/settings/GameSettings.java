// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_151442_I = 4;
    public int field_74335_Z;
    public boolean field_74337_g;
    public void func_74303_b() { }
    public enum Options {
        GRAPHICS("options.graphics", false), RENDER_DISTANCE("options.renderDistance", true), AMBIENT_OCCLUSION("options.ao", false),
        FRAMERATE_LIMIT("options.framerateLimit", true), GUI_SCALE("options.guiScale", false), RENDER_CLOUDS("options.renderClouds", false),
        GAMMA("options.gamma", true), FOV("options.fov", true), DIFFICULTY("options.difficulty", false), SHOW_CAPE("options.showCape", false);
        private final String key;
        private final boolean slider;
        Options(String key, boolean slider) { this.key = key; this.slider = slider; }
        public boolean func_74380_a() { return slider; }
        public int func_74381_c() { return ordinal(); }
        public String func_74378_d() { return key; }
    }
    private final java.util.Map<Options, Integer> values = new java.util.EnumMap<>(Options.class);
    public boolean field_74319_N;
    public boolean field_74330_P;
    public java.util.List field_74324_K;
    public Object field_74313_G;
    public Object field_151456_ac;
    public Object field_74318_M;
    public Object field_82881_y;
    public Object field_74333_Y;
    public String func_74297_c(Options option) { return option.func_74378_d() + ": " + values.getOrDefault(option, 0); }
    public void func_74306_a(Options option, int step) { values.merge(option, step, Integer::sum); }
    public int func_151438_a(Object a0) { return 0; }
}
