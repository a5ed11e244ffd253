// Stand-in for Minecraft (net.minecraft.block.material): only what this project calls.
package net.minecraft.block.material;

/**
 * Three flags are set at construction, and all of solidity, opacity and blocking of movement read
 * the one solid flag, whereas Minecraft's materials can differ in these.
 */
public class Material {
    public static net.minecraft.block.material.Material field_151576_e = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151588_w = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151598_x = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151573_f = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151578_c = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151586_h = new net.minecraft.block.material.Material(false, true, true);
    public static net.minecraft.block.material.Material field_151571_B = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151575_d = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151594_q = new net.minecraft.block.material.Material(false, false, false);
    public static net.minecraft.block.material.Material field_151572_C = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151568_F = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151577_b = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151582_l = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151584_j = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151587_i = new net.minecraft.block.material.Material(false, true, true);
    public static net.minecraft.block.material.Material field_151581_o = new net.minecraft.block.material.Material(false, false, true);
    public static net.minecraft.block.material.Material field_151579_a = new net.minecraft.block.material.Material(false, false, true);
    public static net.minecraft.block.material.Material field_151567_E = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151592_s = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151585_k = new net.minecraft.block.material.Material(false, false, false);
    public static net.minecraft.block.material.Material field_151596_z = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151583_m = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151595_p = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151593_r = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151580_n = new net.minecraft.block.material.Material();
    public static net.minecraft.block.material.Material field_151574_g = new net.minecraft.block.material.Material();
    private final boolean solid, liquid, replaceable;
    public Material() { this(true, false, false); }
    /**
     * The map colour is ignored here, unlike Minecraft's Material, which keeps it.
     */
    public Material(MapColor a0) { this(); }
    private Material(boolean solid, boolean liquid, boolean replaceable) { this.solid = solid; this.liquid = liquid; this.replaceable = replaceable; }
    public boolean func_76224_d() { return liquid; }
    public boolean func_76218_k() { return solid; }
    public boolean func_76220_a() { return solid; }
    public boolean func_76230_c() { return solid; }
    public boolean func_76222_j() { return replaceable; }
    /** Whether a block of it drops its items without the right tool: all but rock, iron and anvil. */
    public boolean func_76229_l() { return this != field_151576_e && this != field_151573_f && this != field_151574_g; }
}
