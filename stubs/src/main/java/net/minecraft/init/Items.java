// Stand-in for Minecraft (net.minecraft.init): only what this project calls.
package net.minecraft.init;

/**
 * The vanilla items (vanilla behaviour is not rebuilt), each numbered in the item registry. Items the project
 * treats as armour, swords or tools are of those classes, with the values the project states; the ender pearl and
 * the splash potion are thrown by a right click; the rest are plain items of their field's class.
 */
public class Items {
    static {
        // Armour sets as helmet, chestplate, leggings, boots (types 0-3; SmithingContent120, TConstructArmorRecycling).
        // Diamond's material is DIAMOND (CombatDamage120); its chestplate alone gives 8 (CombatPipelineFixture120).
        // Piglins' set is GOLD; the iron and steel sets have only their names.
        net.minecraft.item.ItemArmor.ArmorMaterial diamond = new net.minecraft.item.ItemArmor.ArmorMaterial("DIAMOND", 0, new int[] {0, 8, 0, 0}, 0);
        // Only the diamond chestplate protects here, and the three materials built here have zero
        // durability and enchantability; in Minecraft diamond armour gives 3, 8, 6 and 3 points
        // and iron 2, 6, 5 and 2, for helmet, chestplate, leggings and boots.
        Object[][] sets = {
            {diamond, "field_151161_ac", "field_151163_ad", "field_151173_ae", "field_151175_af"},
            {net.minecraft.item.ItemArmor.ArmorMaterial.GOLD, "field_151169_ag", "field_151171_ah", "field_151149_ai", "field_151151_aj"},
            {new net.minecraft.item.ItemArmor.ArmorMaterial("IRON", 0, new int[4], 0), "field_151028_Y", "field_151030_Z", "field_151165_aa", "field_151167_ab"},
            {new net.minecraft.item.ItemArmor.ArmorMaterial("STEEL", 0, new int[4], 0), "field_151020_U", "field_151023_V", "field_151022_W", "field_151029_X"}};
        java.util.Map<String, net.minecraft.item.Item> typed = new java.util.HashMap<>();
        for (Object[] set : sets)
            for (int type = 0; type < 4; type++) typed.put((String) set[type + 1], new net.minecraft.item.ItemArmor((net.minecraft.item.ItemArmor.ArmorMaterial) set[0], 0, type));
        // Diamond sword, pickaxe, axe, shovel, hoe (SmithingContent120) of the diamond tier EMERALD (AttackCooldown112);
        // the iron-tier sword whose 1.9 damage is 6 (CombatPipelineFixture120) and the iron pickaxe; the bow and the boat (ModelFrostburnStray, CombatContent).
        net.minecraft.item.Item.ToolMaterial gem = net.minecraft.item.Item.ToolMaterial.EMERALD;
        typed.put("field_151048_u", new net.minecraft.item.ItemSword(gem));
        typed.put("field_151046_w", new net.minecraft.item.ItemPickaxe(gem));
        typed.put("field_151056_x", new net.minecraft.item.ItemAxe(gem));
        typed.put("field_151047_v", new net.minecraft.item.ItemSpade(gem));
        typed.put("field_151012_L", new net.minecraft.item.ItemHoe(gem));
        typed.put("field_151040_l", new net.minecraft.item.ItemSword(net.minecraft.item.Item.ToolMaterial.IRON));
        typed.put("field_151035_b", new net.minecraft.item.ItemPickaxe(net.minecraft.item.Item.ToolMaterial.IRON));
        typed.put("field_151031_f", new net.minecraft.item.ItemBow());
        typed.put("field_151124_az", new net.minecraft.item.ItemBoat());
        // Bone meal is the dye's damage 15; the buckets hold air, water and lava.
        typed.put("field_151100_aR", new net.minecraft.item.ItemDye());
        typed.put("field_151133_ar", new net.minecraft.item.ItemBucket(net.minecraft.init.Blocks.field_150350_a));
        typed.put("field_151131_as", new net.minecraft.item.ItemBucket(net.minecraft.init.Blocks.field_150358_i));
        typed.put("field_151129_at", new net.minecraft.item.ItemBucket(net.minecraft.init.Blocks.field_150356_k));
        // The ender pearl and the potion are thrown by a right click (a potion when it is a splash potion).
        typed.put("field_151079_bi", new net.minecraft.item.ItemEnderPearl());
        typed.put("field_151068_bn", new net.minecraft.item.ItemPotion());
        for (java.lang.reflect.Field f : Items.class.getDeclaredFields()) {
            if (!net.minecraft.item.Item.class.isAssignableFrom(f.getType())) continue;
            try {
                net.minecraft.item.Item item = typed.get(f.getName());
                // Any item not built above is a bare instance of its field's declared class, so
                // most are plain Items with no settings; in Minecraft items such as food, seeds
                // and records are of their own classes.
                if (item == null) item = (net.minecraft.item.Item) f.getType().getDeclaredConstructor().newInstance();
                f.set(null, item);
                net.minecraft.item.Item.field_150901_e.func_148757_b(item);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }
    public static net.minecraft.item.Item field_151072_bj;
    public static net.minecraft.item.Item field_151054_z;
    public static net.minecraft.item.Item field_151042_j;
    public static net.minecraft.item.Item field_151061_bv;
    public static net.minecraft.item.Item field_151073_bk;
    public static net.minecraft.item.Item field_151114_aO;
    public static net.minecraft.item.Item field_151032_g;
    public static net.minecraft.item.Item field_151124_az;
    public static net.minecraft.item.Item field_151100_aR;
    public static net.minecraft.item.Item field_151055_y;
    public static net.minecraft.item.Item field_151015_O;
    public static net.minecraft.item.Item field_151043_k;
    public static net.minecraft.item.Item field_151160_bD;
    public static net.minecraft.item.Item field_151008_G;
    public static net.minecraft.item.Item field_151111_aL;
    public static net.minecraft.item.Item field_151007_F;
    public static net.minecraft.item.Item field_151050_s;
    public static net.minecraft.item.Item field_151049_t;
    public static net.minecraft.item.Item field_151018_J;
    public static net.minecraft.item.Item field_151051_r;
    public static net.minecraft.item.Item field_151052_q;
    public static net.minecraft.item.Item field_151067_bt;
    public static net.minecraft.item.Item field_151069_bo;
    public static net.minecraft.item.Item field_151118_aC;
    public static net.minecraft.item.Item field_151158_bO;
    public static net.minecraft.item.Item field_151102_aT;
    public static net.minecraft.item.Item field_151044_h;
    public static net.minecraft.item.Item field_151137_ax;
    public static net.minecraft.item.Item field_151112_aM;
    public static net.minecraft.item.Item field_151162_bE;
    public static net.minecraft.item.Item field_151105_aU;
    public static net.minecraft.item.Item field_151033_d;
    public static net.minecraft.item.Item field_151059_bz;
    public static net.minecraft.item.Item field_151131_as;
    public static net.minecraft.item.Item field_151133_ar;
    public static net.minecraft.item.Item field_151097_aZ;
    public static net.minecraft.item.Item field_151153_ao;
    public static net.minecraft.item.Item field_151048_u;
    public static net.minecraft.item.Item field_151046_w;
    public static net.minecraft.item.Item field_151056_x;
    public static net.minecraft.item.Item field_151047_v;
    public static net.minecraft.item.Item field_151012_L;
    public static net.minecraft.item.Item field_151161_ac;
    public static net.minecraft.item.Item field_151163_ad;
    public static net.minecraft.item.Item field_151173_ae;
    public static net.minecraft.item.Item field_151175_af;
    public static net.minecraft.item.Item field_151045_i;
    public static net.minecraft.item.Item field_151121_aF;
    public static net.minecraft.item.Item field_151144_bL;
    public static net.minecraft.item.Item field_151031_f;
    public static net.minecraft.item.Item field_151122_aG;
    public static net.minecraft.item.ItemEnchantedBook field_151134_bR;
    public static net.minecraft.item.Item field_151096_cd;
    public static net.minecraft.item.Item field_151093_ce;
    public static net.minecraft.item.Item field_151014_N;
    public static net.minecraft.item.Item field_151025_P;
    public static net.minecraft.item.Item field_151166_bC;
    public static net.minecraft.item.Item field_151116_aA;
    public static net.minecraft.item.Item field_151034_e;
    public static net.minecraft.item.Item field_151174_bG;
    public static net.minecraft.item.Item field_151172_bF;
    public static net.minecraft.item.Item field_151062_by;
    public static net.minecraft.item.Item field_151057_cb;
    public static net.minecraft.item.Item field_151141_av;
    public static net.minecraft.item.Item field_151058_ca;
    public static net.minecraft.item.Item field_151103_aS;
    public static net.minecraft.item.Item field_151126_ay;
    public static net.minecraft.item.Item field_151068_bn;
    public static net.minecraft.item.Item field_151117_aB;
    public static net.minecraft.item.ItemMap field_151098_aY;
    public static net.minecraft.item.Item field_151148_bJ;
    public static net.minecraft.item.Item field_151016_H;
    public static net.minecraft.item.Item field_151138_bX;
    public static net.minecraft.item.Item field_151136_bY;
    public static net.minecraft.item.Item field_151125_bZ;
    public static net.minecraft.item.Item field_151129_at;
    public static net.minecraft.item.Item field_151010_B;
    public static net.minecraft.item.Item field_151151_aj;
    public static net.minecraft.item.Item field_151149_ai;
    public static net.minecraft.item.Item field_151171_ah;
    public static net.minecraft.item.Item field_151169_ag;
    public static net.minecraft.item.Item field_151074_bl;
    public static net.minecraft.item.Item field_151147_al;
    public static net.minecraft.item.Item field_151113_aN;
    public static net.minecraft.item.Item field_151150_bK;
    public static net.minecraft.item.Item field_151060_bw;
    public static net.minecraft.item.Item field_151005_D;
    public static net.minecraft.item.Item field_151011_C;
    public static net.minecraft.item.Item field_151006_E;
    public static net.minecraft.item.Item field_151013_M;
    public static net.minecraft.item.Item field_151157_am;
    public static net.minecraft.item.Item field_151021_T;
    public static net.minecraft.item.Item field_151026_S;
    public static net.minecraft.item.Item field_151027_R;
    public static net.minecraft.item.Item field_151024_Q;
    public static net.minecraft.item.Item field_151115_aP;
    public static net.minecraft.item.Item field_151167_ab;
    public static net.minecraft.item.Item field_151079_bi;
    public static net.minecraft.item.Item field_151128_bU;
    public static net.minecraft.item.Item field_151130_bT;
    public static net.minecraft.item.Item field_151155_ap;
    public static net.minecraft.item.Item field_151035_b;
    public static net.minecraft.item.Item field_151030_Z;
    public static net.minecraft.item.Item field_151104_aV;
    public static net.minecraft.item.Item field_151106_aX;
    public static net.minecraft.item.Item field_151028_Y;
    public static net.minecraft.item.Item field_151165_aa;
    public static net.minecraft.item.Item field_151099_bA;
    public static net.minecraft.item.Item field_151164_bB;
    public static net.minecraft.item.Item field_151078_bh;
    public static net.minecraft.item.Item field_151123_aH;
    public static net.minecraft.item.Item field_151110_aK;
    public static net.minecraft.item.Item field_151009_A;
    public static net.minecraft.item.Item field_151101_aQ;
    public static net.minecraft.item.Item field_151152_bP;
    public static net.minecraft.item.Item field_151040_l;
    public static net.minecraft.item.Item field_151036_c;
    public static net.minecraft.item.Item field_151065_br;
    public static net.minecraft.item.Item field_151064_bs;
    public static net.minecraft.item.Item field_151075_bm;
    public static net.minecraft.item.Item field_151156_bN;
    public static net.minecraft.item.Item field_151119_aD;
    public static net.minecraft.item.Item field_151020_U;
    public static net.minecraft.item.Item field_151023_V;
    public static net.minecraft.item.Item field_151022_W;
    public static net.minecraft.item.Item field_151029_X;
    public static net.minecraft.item.Item field_151170_bI;
    public static net.minecraft.item.Item field_151070_bp;
    public static net.minecraft.item.Item field_151145_ak;
    public static net.minecraft.item.Item field_151083_be;
    public static net.minecraft.item.Item field_151037_a;
    public static net.minecraft.item.Item field_151168_bH;
    public static net.minecraft.item.Item field_151080_bb;
    public static net.minecraft.item.Item field_151081_bc;
    public static net.minecraft.item.Item field_151019_K;
    public static net.minecraft.item.Item field_151063_bx;
}
