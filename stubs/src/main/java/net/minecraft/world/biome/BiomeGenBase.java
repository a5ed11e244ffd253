// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeGenBase {
    public static net.minecraft.world.biome.BiomeGenBase field_76770_e;
    public static net.minecraft.world.biome.BiomeGenBase field_76783_v;
    public static net.minecraft.world.biome.BiomeGenBase field_150588_X;
    public static net.minecraft.world.biome.BiomeGenBase field_150587_Y;
    public static net.minecraft.world.biome.BiomeGenBase field_76782_w;
    public static net.minecraft.world.biome.BiomeGenBase field_76792_x;
    public static net.minecraft.world.biome.BiomeGenBase field_76780_h;
    public static net.minecraft.world.biome.BiomeGenBase field_76768_g;
    public static net.minecraft.world.biome.BiomeGenBase field_76784_u;
    public static net.minecraft.world.biome.BiomeGenBase field_150584_S;
    public static net.minecraft.world.biome.BiomeGenBase field_150579_T;
    public static net.minecraft.world.biome.BiomeGenBase field_150578_U;
    public static net.minecraft.world.biome.BiomeGenBase field_150581_V;
    public static net.minecraft.world.biome.BiomeGenBase field_150585_R;
    public int field_76756_M;
    public net.minecraft.block.Block field_76752_A;
    public net.minecraft.block.Block field_76753_B;
    public int field_150604_aj;
    public java.util.List field_76761_J = new java.util.ArrayList();
    public java.util.List field_76762_K = new java.util.ArrayList();
    public java.util.List field_76755_L = new java.util.ArrayList();
    public java.util.List field_82914_M = new java.util.ArrayList();
    public String field_76791_y;
    public static net.minecraft.world.biome.BiomeGenBase field_76772_c;
    public static net.minecraft.world.biome.BiomeGenBase field_76767_f;
    public static net.minecraft.world.biome.BiomeGenBase field_76775_o;
    public static net.minecraft.world.biome.BiomeGenBase field_76771_b;
    public static net.minecraft.world.biome.BiomeGenBase field_76769_d;
    public static net.minecraft.world.biome.BiomeGenBase field_76781_i;
    public static net.minecraft.world.biome.BiomeGenBase field_76776_l;
    public static net.minecraft.world.biome.BiomeGenBase field_76777_m;
    public static net.minecraft.world.biome.BiomeGenBase field_76774_n;
    public static net.minecraft.world.biome.BiomeGenBase field_76789_p;
    public static net.minecraft.world.biome.BiomeGenBase field_76787_r;
    public static net.minecraft.world.biome.BiomeGenBase field_150575_M;
    public static net.minecraft.world.biome.BiomeGenBase field_150576_N;
    public static net.minecraft.world.biome.BiomeGenBase field_150577_O;
    public static net.minecraft.world.biome.BiomeGenBase field_150583_P;
    public static net.minecraft.world.biome.BiomeGenBase field_150580_W;
    public static net.minecraft.world.biome.BiomeGenBase field_150589_Z;
    public float field_76750_F;
    public float field_76751_G;
    public int field_76759_H = 0xFFFFFF;
    public int field_76790_z;
    public Object field_150609_ah;
    public Object field_76754_C;
    public float field_76748_D;
    public float field_76749_E;
    public static net.minecraft.world.biome.BiomeGenBase field_76779_k;
    public static net.minecraft.world.biome.BiomeGenBase field_76778_j;
    public BiomeDecorator field_76760_I = new BiomeDecorator();
    public java.util.List func_76747_a(net.minecraft.entity.EnumCreatureType a0) {
        return a0 == net.minecraft.entity.EnumCreatureType.monster ? field_76761_J : a0 == net.minecraft.entity.EnumCreatureType.creature ? field_76762_K
            : a0 == net.minecraft.entity.EnumCreatureType.waterCreature ? field_76755_L : a0 == net.minecraft.entity.EnumCreatureType.ambient ? field_82914_M : null;
    }
    public BiomeGenBase func_76735_a(String a0) { field_76791_y = a0; return this; }
    public void func_76739_b(int a0) { field_76790_z = a0; }
    public int func_150558_b(int a0, int a1, int a2) { return 0xFFFFFF; }
    public int func_150571_c(int a0, int a1, int a2) { return 0xFFFFFF; }
    public void func_76732_a(float a0, float a1) { }
    public void func_76745_m() { }
    /** Biomes by id, filled by the id constructor. */
    private static final BiomeGenBase[] field_76773_a = new BiomeGenBase[256];
    /** The vanilla biomes: plain biomes with grass over dirt, at the ids the project checks them by; the others take the lowest free ids in the order declared here. */
    static {
        java.util.Map<String, Integer> ids = new java.util.HashMap<>();
        String[] known = ("76771_b 0 76772_c 1 76769_d 2 76770_e 3 76767_f 4 76768_g 5 76780_h 6 76781_i 7 76776_l 10 76777_m 11 76774_n 12 76775_o 13 76789_p 14 76787_r 16 "
                + "76782_w 21 150575_M 24 150576_N 25 150577_O 26 150583_P 27 150585_R 29 150584_S 30 150578_U 32 150580_W 34 150588_X 35 150589_Z 37").split(" ");
        for (int i = 0; i < known.length; i += 2) ids.put("field_" + known[i], Integer.valueOf(known[i + 1]));
        for (int pass = 0; pass < 2; pass++) {
            int id = 0;
            for (java.lang.reflect.Field f : BiomeGenBase.class.getDeclaredFields()) {
                if (f.getType() != BiomeGenBase.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                if ((pass == 0) != ids.containsKey(f.getName())) continue;
                while (pass == 1 && field_76773_a[id] != null) id++;
                try { if (f.get(null) == null) { BiomeGenBase b = new BiomeGenBase(pass == 0 ? ids.get(f.getName()) : id); b.field_76791_y = f.getName(); f.set(null, b); } } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
    }
    public static BiomeGenBase func_150568_d(int a0) { return a0 >= 0 && a0 < field_76773_a.length ? field_76773_a[a0] : null; }
    public int getWaterColorMultiplier() { return field_76759_H; }
    /** Snow falls here; set by func_76742_b. */
    private boolean field_76766_R;
    public boolean func_76746_c() { return field_76766_R; }
    public void func_76742_b() { field_76766_R = true; }
    public void func_76728_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3) { }
    public static BiomeGenBase[] func_150565_n() { return field_76773_a; }
    public boolean func_76738_d() { return false; }
    public int func_150564_a(int a0, int a1, int a2) { return 0; }
    public BiomeGenBase(int a0) { field_76756_M = a0; field_76773_a[a0] = this; field_76752_A = net.minecraft.init.Blocks.field_150349_c; field_76753_B = net.minecraft.init.Blocks.field_150346_d; }

    public BiomeGenBase() { }
    public static class SpawnListEntry {
        public Class field_76300_b;
        public int field_76292_a;
        public int field_76301_c;
        public int field_76299_d;
        public SpawnListEntry(Class type, int weight, int min, int max) { field_76300_b = type; field_76292_a = weight; field_76301_c = min; field_76299_d = max; }
    }
}
