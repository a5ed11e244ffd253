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
    /** Temperature and rainfall: a biome starts temperate (0.5 and 0.5) until it sets its own. */
    public float field_76750_F = 0.5F;
    public float field_76751_G = 0.5F;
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
    /**
     * Grass and foliage colour are fixed white here whatever the position, while the game works
     * both out from the biome's temperature and rainfall.
     */
    public int func_150558_b(int a0, int a1, int a2) { return 0xFFFFFF; }
    public int func_150571_c(int a0, int a1, int a2) { return 0xFFFFFF; }
    public BiomeGenBase func_76732_a(float a0, float a1) { field_76750_F = a0; field_76751_G = a1; return this; }
    /** Rain falls here unless func_76745_m turned it off. */
    private boolean rain = true;
    public void func_76745_m() { rain = false; }
    /** Biomes by id, filled by the id constructor. */
    private static final BiomeGenBase[] field_76773_a = new BiomeGenBase[256];
    /** The vanilla biomes at their ids (the desert, jungle, savanna and mesa ones of their classes), with their names, temperature and rainfall (snow where it is below 0.15), and their top and filler blocks: grass over dirt but where the game has others. */
    static {
        // The game also registers ids 15, 17, 18, 23, 28, 38 and 39 and the mutated variants above
        // 128, which stay null here.
        String[] known = ("76771_b 0 Ocean 0.5 0.5;76772_c 1 Plains 0.8 0.4;76769_d 2 Desert 2.0 0.0;76770_e 3 Extreme Hills 0.2 0.3;76767_f 4 Forest 0.7 0.8;"
                + "76768_g 5 Taiga 0.25 0.8;76780_h 6 Swampland 0.8 0.9;76781_i 7 River 0.5 0.5;76778_j 8 Hell 2.0 0.0;76779_k 9 Sky 0.5 0.5;"
                + "76776_l 10 FrozenOcean 0.0 0.5;76777_m 11 FrozenRiver 0.0 0.5;76774_n 12 Ice Plains 0.0 0.5;76775_o 13 Ice Mountains 0.0 0.5;"
                + "76789_p 14 MushroomIsland 0.9 1.0;76787_r 16 Beach 0.8 0.4;76784_u 19 TaigaHills 0.25 0.8;76783_v 20 Extreme Hills Edge 0.2 0.3;"
                + "76782_w 21 Jungle 0.95 0.9;76792_x 22 JungleHills 0.95 0.9;150575_M 24 Deep Ocean 0.5 0.5;150576_N 25 Stone Beach 0.2 0.3;"
                + "150577_O 26 Cold Beach 0.05 0.3;150583_P 27 Birch Forest 0.6 0.6;150585_R 29 Roofed Forest 0.7 0.8;150584_S 30 Cold Taiga -0.5 0.4;"
                + "150579_T 31 Cold Taiga Hills -0.5 0.4;150578_U 32 Mega Taiga 0.3 0.8;150581_V 33 Mega Taiga Hills 0.3 0.8;150580_W 34 Extreme Hills+ 0.2 0.3;"
                + "150588_X 35 Savanna 1.2 0.0;150587_Y 36 Savanna Plateau 1.0 0.0;150589_Z 37 Mesa 2.0 0.0").split(";");
        for (String k : known) {
            String[] w = k.split(" ");
            int id = Integer.parseInt(w[1]);
            BiomeGenBase b = id == 2 ? new BiomeGenDesert(id) : id == 21 || id == 22 ? new BiomeGenJungle(id) : id == 35 || id == 36 ? new BiomeGenSavanna(id)
                : id == 37 ? new BiomeGenMesa(id) : new BiomeGenBase(id);
            b.func_76735_a(String.join(" ", java.util.Arrays.copyOfRange(w, 2, w.length - 2)));
            b.func_76732_a(Float.parseFloat(w[w.length - 2]), Float.parseFloat(w[w.length - 1]));
            if (b.field_76750_F < 0.15F) b.func_76742_b();
            try { BiomeGenBase.class.getField("field_" + w[0]).set(null, b); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        // Sand beaches, stone on the stone beach, mycelium on the mushroom island, dirt in the End.
        field_76787_r.field_76752_A = field_76787_r.field_76753_B = field_150577_O.field_76752_A = field_150577_O.field_76753_B = net.minecraft.init.Blocks.field_150354_m;
        field_150576_N.field_76752_A = field_150576_N.field_76753_B = net.minecraft.init.Blocks.field_150348_b;
        field_76789_p.field_76752_A = net.minecraft.init.Blocks.field_150391_bh;
        field_76779_k.field_76752_A = net.minecraft.init.Blocks.field_150346_d;
        // No rain in Hell and the Sky (the desert, savanna and mesa turn it off in their classes).
        field_76778_j.func_76745_m();
        field_76779_k.func_76745_m();
        // Hell and the Sky list no overworld monsters.
        field_76778_j.field_76761_J.clear();
        field_76779_k.field_76761_J.clear();
    }
    /**
     * Out-of-range ids give null here, where the game logs a warning and answers the ocean.
     */
    public static BiomeGenBase func_150568_d(int a0) { return a0 >= 0 && a0 < field_76773_a.length ? field_76773_a[a0] : null; }
    public int getWaterColorMultiplier() { return field_76759_H; }
    /** Snow falls here; set by func_76742_b. */
    private boolean field_76766_R;
    public boolean func_76746_c() { return field_76766_R; }
    public void func_76742_b() { field_76766_R = true; }
    public void func_76728_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3) { field_76760_I.func_150512_a(a0, a1, this, a2, a3); }
    public static BiomeGenBase[] func_150565_n() { return field_76773_a; }
    /** Rain falls here: rain on and not a snowy biome. */
    public boolean func_76738_d() { return rain && !func_76746_c(); }
    /**
     * This stub gives the base temperature at every height, where the game lowers it with noise
     * above height 64.
     */
    public float func_150564_a(int a0, int a1, int a2) { return field_76750_F; }
    /** A biome at its id, grass over dirt, whose monsters are zombies, skeletons and creepers (weight 100, groups of 4) and endermen (weight 10, groups of 1 to 4). */
    public BiomeGenBase(int a0) {
        field_76756_M = a0; field_76773_a[a0] = this; field_76752_A = net.minecraft.init.Blocks.field_150349_c; field_76753_B = net.minecraft.init.Blocks.field_150346_d;
        // The game's constructor also lists spiders, slimes and witches as monsters, and fills the
        // creature, water and ambient lists that stay empty here.
        field_76761_J.add(new SpawnListEntry(net.minecraft.entity.monster.EntityZombie.class, 100, 4, 4));
        field_76761_J.add(new SpawnListEntry(net.minecraft.entity.monster.EntitySkeleton.class, 100, 4, 4));
        field_76761_J.add(new SpawnListEntry(net.minecraft.entity.monster.EntityCreeper.class, 100, 4, 4));
        field_76761_J.add(new SpawnListEntry(net.minecraft.entity.monster.EntityEnderman.class, 10, 1, 4));
    }

    public BiomeGenBase() { }
    public static class SpawnListEntry {
        public Class field_76300_b;
        public int field_76292_a;
        public int field_76301_c;
        public int field_76299_d;
        public SpawnListEntry(Class type, int weight, int min, int max) { field_76300_b = type; field_76292_a = weight; field_76301_c = min; field_76299_d = max; }
    }
}
