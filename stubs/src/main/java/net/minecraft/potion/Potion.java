// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];
    /**
     * Every potion here is made with the bad flag false, colour 0 and no name. The game marks
     * poison, wither, weakness, slowness, blindness, nausea and mining fatigue as bad, and gives
     * each potion a colour and a name key.
     */
    public static Potion field_76439_r = new Potion(16, false, 0);
    public static Potion field_76426_n = new Potion(12, false, 0);
    public static Potion field_76440_q = new Potion(15, false, 0);
    /** Weakness: 0.5 less attack damage a level, added. */
    public static Potion field_76437_t = new Potion(18, false, 0).func_111184_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e, "cfdd267f-c487-40d3-a7ad-aa5c03f93c2e", -0.5D, 0);
    public static Potion field_76428_l = new Potion(10, false, 0);
    public static Potion field_76430_j = new Potion(8, false, 0);
    public static Potion field_76436_u = new Potion(19, false, 0);
    public static Potion field_82731_v = new Potion(20, false, 0);
    public static Potion field_76444_x = new Potion(22, false, 0);
    public static Potion field_76443_y = new Potion(23, false, 0);
    public static Potion field_76441_p = new Potion(14, false, 0);
    public static Potion field_76431_k = new Potion(9, false, 0);
    public static Potion field_76419_f = new Potion(4, false, 0);
    public final int field_76415_H;
    private final boolean bad;
    private final int color;
    private String name = "";
    protected Potion(int a0, boolean a1, int a2) { field_76415_H = a0; bad = a1; color = a2; field_76425_a[a0] = this; }
    public Potion func_76390_b(String a0) { name = a0; return this; }
    public String func_76393_a() { return name; }
    /**
     * This stub always returns false. In the game, it is true on the ticks when regeneration,
     * poison, wither or hunger take effect.
     */
    public boolean func_76397_a(int a0, int a1) { return false; }
    public static Potion field_76424_c = new Potion(1, false, 0);
    public static Potion field_76421_d = new Potion(2, false, 0);
    /** Strength: 130% more attack damage a level, multiplied. */
    public static Potion field_76420_g = new Potion(5, false, 0).func_111184_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e, "d9877488-49b5-4434-a624-769782e43644", 1.3D, 2);
    public static Potion field_76429_m = new Potion(11, false, 0);
    public static Potion field_76427_o = new Potion(13, false, 0);
    public static String func_76389_a(PotionEffect a0) { int t = a0.func_76459_b(); return String.format("%d:%02d", t / 1200, t / 20 % 60); }
    public boolean func_76403_b() { return false; }
    private final java.util.Map<net.minecraft.entity.ai.attributes.IAttribute, net.minecraft.entity.ai.attributes.AttributeModifier> attributeModifiers = new java.util.LinkedHashMap<>();
    /** Adds an attribute modifier that the effect applies while active (its amount is scaled by the level). */ public Potion func_111184_a(net.minecraft.entity.ai.attributes.IAttribute a0, String a1, double a2, int a3) { attributeModifiers.put(a0, new net.minecraft.entity.ai.attributes.AttributeModifier(java.util.UUID.fromString(a1), func_76393_a(), a2, a3)); return this; }
    public java.util.Map<net.minecraft.entity.ai.attributes.IAttribute, net.minecraft.entity.ai.attributes.AttributeModifier> func_111186_k() { return attributeModifiers; }
}
