// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;

public class Entity {
    private static int nextEntityId;
    private int entityId = nextEntityId++;
    private java.util.UUID uniqueId = java.util.UUID.randomUUID();
    private NBTTagCompound customEntityData;
    private boolean sneaking, sprinting, burning;
    private int air = 300;
    public boolean field_70128_L;
    /** Whether this entity stops blocks being placed and mobs spawning where it stands (World.func_72855_b). */
    public boolean field_70156_m;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public net.minecraft.world.World field_70170_p;
    public Entity field_70153_n;
    public Entity field_70154_o;
    public boolean field_70122_E;
    public boolean field_70123_F;
    public boolean field_70124_G;
    public boolean field_70171_ac;
    public boolean field_70178_ae;
    public boolean field_70145_X;
    public boolean field_70160_al;
    public boolean field_70133_I;
    /** Called when data-watcher entry a0 changes on this side. */
    public void func_145781_i(int a0) { }
    public boolean field_70175_ag;
    public net.minecraft.util.AxisAlignedBB field_70121_D = net.minecraft.util.AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
    public float field_70143_R;
    public float field_70138_W;
    public float field_70129_M;
    /**
     * Width and height start at 1.0 here; Minecraft's Entity starts at 0.6 wide and 1.8 tall.
     */
    public float field_70131_O = 1.0F;
    public float field_70130_N = 1.0F;
    public int field_70173_aa;
    public int field_70172_ad;
    public int field_71088_bW;
    public int field_71093_bK;
    public java.util.Random field_70146_Z = new java.util.Random();
    public DataWatcher field_70180_af = new DataWatcher();

    public Entity(net.minecraft.world.World a0) {
        field_70170_p = a0;
        if (a0 != null && a0.field_73011_w != null) field_71093_bK = a0.field_73011_w.field_76574_g;
        func_70088_a();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityEvent.EntityConstructing(this));
    }
    public Entity() { this(null); }

    protected void func_70088_a() { }
    protected void func_70037_a(NBTTagCompound a0) { }
    protected void func_70014_b(NBTTagCompound a0) { }
    protected void func_70069_a(float a0) { }
    /** Whether this entity leaves pressure plates alone. */
    public boolean func_145773_az() { return false; }
    public void func_70071_h_() { func_70030_z(); }
    /**
     * Keeps the previous position and rotation, counts ticks and the portal cooldown, and checks
     * for water, nothing more; Minecraft's update also handles fire, lava, portals and falling out
     * of the world.
     */
    public void func_70030_z() {
        field_70169_q = field_70142_S = field_70165_t;
        field_70167_r = field_70137_T = field_70163_u;
        field_70166_s = field_70136_U = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        field_70173_aa++;
        if (field_70170_p != null && !field_70170_p.field_72995_K && field_71088_bW > 0) field_71088_bW--;
        func_70072_I();
    }
    public int func_145782_y() { return entityId; }
    public void func_145769_d(int a0) { entityId = a0; }
    public java.util.UUID func_110124_au() { return uniqueId; }
    public DataWatcher func_70096_w() { return field_70180_af; }
    public NBTTagCompound getEntityData() { if (customEntityData == null) customEntityData = new NBTTagCompound(); return customEntityData; }
    /**
     * Gives the Java class's simple name here; Minecraft's translates the entity's registered
     * name.
     */
    public String func_70005_c_() { return getClass().getSimpleName(); }
    public boolean func_70089_S() { return !field_70128_L; }
    public void func_70106_y() { field_70128_L = true; }
    public boolean func_70027_ad() { return burning && !field_70178_ae; }
    public boolean func_70045_F() { return field_70178_ae; }
    /**
     * Only marks the entity as burning, with no time limit; Minecraft's sets a fire timer of a0
     * seconds that runs down.
     */
    public void func_70015_d(int a0) { if (!field_70178_ae) burning = a0 > 0; }
    public void func_70066_B() { burning = false; }
    public boolean func_70093_af() { return sneaking; }
    public void func_70095_a(boolean a0) { sneaking = a0; }
    public boolean func_70051_ag() { return sprinting; }
    public void func_70031_b(boolean a0) { sprinting = a0; }
    public int func_70086_ai() { return air; }
    public void func_70050_g(int a0) { air = a0; }
    public boolean func_70090_H() { return field_70171_ac; }
    /**
     * Only water counts here; Minecraft's also counts rain falling where the entity stands.
     */
    public boolean func_70026_G() { return field_70171_ac; }
    /** Whether the box (less its lowest 0.4) meets water, which pushes this entity and puts out its fire. */
    public boolean func_70072_I() {
        net.minecraft.util.AxisAlignedBB box = field_70121_D;
        field_70171_ac = field_70170_p != null && box != null && field_70170_p.func_72918_a(box.func_72314_b(0.0D, -0.4D, 0.0D), net.minecraft.block.material.Material.field_151586_h, this);
        if (field_70171_ac) { field_70143_R = 0.0F; func_70066_B(); }
        return field_70171_ac;
    }
    public boolean func_70055_a(net.minecraft.block.material.Material a0) {
        if (field_70170_p == null) return false;
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70163_u + func_70047_e()), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_147439_a(x, y, z).func_149688_o() == a0;
    }
    /**
     * Checks only the block at eye level; Minecraft's tests the entity's shrunk box for lava.
     */
    public boolean func_70058_J() { return func_70055_a(net.minecraft.block.material.Material.field_151587_i); }
    public boolean func_85032_ar() { return false; }
    public void func_70060_a(float a0, float a1, float a2) {
        float f = a0 * a0 + a1 * a1;
        if (f < 1.0E-4F) return;
        f = a2 / Math.max(1.0F, (float) Math.sqrt(f));
        double s = Math.sin(Math.toRadians(field_70177_z)), c = Math.cos(Math.toRadians(field_70177_z));
        field_70159_w += (a0 * f) * c - (a1 * f) * s;
        field_70179_y += (a1 * f) * c + (a0 * f) * s;
    }
    public boolean func_70115_ae() { return field_70154_o != null; }
    /**
     * Eye height is the full height here; Minecraft's is 0.85 of it.
     */
    public float func_70047_e() { return field_70131_O; }
    /**
     * The rider's offset is the full height here; Minecraft's is 0.75 of it.
     */
    public double func_70042_X() { return field_70131_O; }
    public void func_70043_V() { if (field_70153_n != null) field_70153_n.func_70107_b(field_70165_t, field_70163_u + func_70042_X() + field_70153_n.field_70129_M, field_70161_v); }
    /** Gets off its mount, which loses its rider only while that is still this entity, and onto a0 (or nothing). */
    public void func_70078_a(Entity a0) {
        // Getting off leaves this entity where it stands; Minecraft's puts it on top of the old
        // mount's box.
        if (field_70154_o != null && field_70154_o.field_70153_n == this) field_70154_o.field_70153_n = null;
        field_70154_o = a0;
        if (a0 != null) a0.field_70153_n = this;
    }
    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }
    /**
     * 0 here; Minecraft's Entity gives 0.1.
     */
    public float func_70111_Y() { return 0.0F; }
    public boolean func_70097_a(net.minecraft.util.DamageSource a0, float a1) { return false; }
    public void func_70077_a(net.minecraft.entity.effect.EntityLightningBolt a0) { }
    public void func_70100_b_(net.minecraft.entity.player.EntityPlayer a0) { }
    public void func_70103_a(byte a0) { }
    /** Whether the entity is of the category's class; a spawn count leaves out the living that never despawn. */
    public boolean isCreatureType(EnumCreatureType a0, boolean a1) {
        return !(a1 && this instanceof EntityLiving && ((EntityLiving) this).func_104002_bU()) && a0.getCreatureClass().isInstance(this);
    }
    public void func_85030_a(String a0, float a1, float a2) { }
    public void func_70105_a(float a0, float a1) { field_70130_N = a0; field_70131_O = a1; func_70107_b(field_70165_t, field_70163_u, field_70161_v); }
    public void func_70107_b(double a0, double a1, double a2) {
        field_70165_t = a0; field_70163_u = a1; field_70161_v = a2;
        double w = field_70130_N / 2.0D;
        field_70121_D = net.minecraft.util.AxisAlignedBB.func_72330_a(a0 - w, a1 - field_70129_M, a2 - w, a0 + w, a1 - field_70129_M + field_70131_O, a2 + w);
    }
    public void func_70012_b(double a0, double a1, double a2, float a3, float a4) {
        // y is used as given; Minecraft's adds field_70129_M to it.
        field_70169_q = field_70142_S = a0; field_70167_r = field_70137_T = a1; field_70166_s = field_70136_U = a2;
        field_70177_z = a3; field_70125_A = a4;
        func_70107_b(a0, a1, a2);
    }
    /** Moves by the offsets, stopped by the collision boxes of the world's blocks (y first, then x, then z). */
    public void func_70091_d(double a0, double a1, double a2) {
        // No step-up by field_70138_W, no stop at edges while sneaking, no slowing in webs, and no
        // step sounds or fire from blocks here, unlike Minecraft's move.
        if (field_70145_X || field_70170_p == null) { func_70107_b(field_70165_t + a0, field_70163_u + a1, field_70161_v + a2); return; }
        double wantX = a0, wantY = a1, wantZ = a2;
        java.util.List boxes = field_70170_p.func_72945_a(this, field_70121_D.func_72321_a(a0, a1, a2));
        net.minecraft.util.AxisAlignedBB box = field_70121_D.func_72329_c();
        for (Object o : boxes) a1 = clip((net.minecraft.util.AxisAlignedBB) o, box, a1, 1);
        box = box.func_72325_c(0, a1, 0);
        for (Object o : boxes) a0 = clip((net.minecraft.util.AxisAlignedBB) o, box, a0, 0);
        box = box.func_72325_c(a0, 0, 0);
        for (Object o : boxes) a2 = clip((net.minecraft.util.AxisAlignedBB) o, box, a2, 2);
        field_70123_F = wantX != a0 || wantZ != a2;
        field_70124_G = wantY != a1;
        field_70122_E = wantY != a1 && wantY < 0.0D;
        if (wantX != a0) field_70159_w = 0.0D;
        if (wantY != a1) field_70181_x = 0.0D;
        if (wantZ != a2) field_70179_y = 0.0D;
        func_70107_b(field_70165_t + a0, field_70163_u + a1, field_70161_v + a2);
        func_70064_a(a1, field_70122_E);
        func_145775_I();
    }
    /** Landing ends a fall (the entity takes it); while airborne, each step down adds to the fall distance. */
    protected void func_70064_a(double a0, boolean a1) {
        if (a1) { if (field_70143_R > 0.0F) { func_70069_a(field_70143_R); field_70143_R = 0.0F; } }
        else if (a0 < 0.0D) field_70143_R -= a0;
    }
    /** Each block the box stands in hears that this entity is inside it, while the box's chunks are all loaded. */
    protected void func_145775_I() {
        net.minecraft.util.AxisAlignedBB b = field_70121_D;
        int x0 = net.minecraft.util.MathHelper.func_76128_c(b.field_72340_a + 0.001D), y0 = net.minecraft.util.MathHelper.func_76128_c(b.field_72338_b + 0.001D), z0 = net.minecraft.util.MathHelper.func_76128_c(b.field_72339_c + 0.001D);
        int x1 = net.minecraft.util.MathHelper.func_76128_c(b.field_72336_d - 0.001D), y1 = net.minecraft.util.MathHelper.func_76128_c(b.field_72337_e - 0.001D), z1 = net.minecraft.util.MathHelper.func_76128_c(b.field_72334_f - 0.001D);
        if (!field_70170_p.func_72904_c(x0, y0, z0, x1, y1, z1)) return;
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    field_70170_p.func_147439_a(x, y, z).func_149670_a(field_70170_p, x, y, z, this);
    }
    /** How far the moving box may go along the axis (0 x, 1 y, 2 z) before it meets the solid box. */
    private static double clip(net.minecraft.util.AxisAlignedBB solid, net.minecraft.util.AxisAlignedBB moving, double d, int axis) {
        double[] lo = { solid.field_72340_a, solid.field_72338_b, solid.field_72339_c }, hi = { solid.field_72336_d, solid.field_72337_e, solid.field_72334_f };
        double[] mlo = { moving.field_72340_a, moving.field_72338_b, moving.field_72339_c }, mhi = { moving.field_72336_d, moving.field_72337_e, moving.field_72334_f };
        for (int i = 0; i < 3; i++) if (i != axis && (mhi[i] <= lo[i] || mlo[i] >= hi[i])) return d;
        if (d > 0.0D && mhi[axis] <= lo[axis]) return Math.min(d, lo[axis] - mhi[axis]);
        if (d < 0.0D && mlo[axis] >= hi[axis]) return Math.max(d, hi[axis] - mlo[axis]);
        return d;
    }
    public void func_70024_g(double a0, double a1, double a2) { field_70159_w += a0; field_70181_x += a1; field_70179_y += a2; field_70160_al = true; }
    public double func_70092_e(double a0, double a1, double a2) { double x = field_70165_t - a0, y = field_70163_u - a1, z = field_70161_v - a2; return x * x + y * y + z * z; }
    public double func_70011_f(double a0, double a1, double a2) { return Math.sqrt(func_70092_e(a0, a1, a2)); }
    public double func_70068_e(Entity a0) { return func_70092_e(a0.field_70165_t, a0.field_70163_u, a0.field_70161_v); }
    public float func_70032_d(Entity a0) { return (float) Math.sqrt(func_70068_e(a0)); }
    public net.minecraft.util.Vec3 func_70040_Z() {
        double yaw = Math.toRadians(-field_70177_z) - Math.PI, pitch = Math.toRadians(-field_70125_A);
        double c = -Math.cos(pitch);
        return net.minecraft.util.Vec3.func_72443_a(Math.sin(yaw) * c, Math.sin(pitch), Math.cos(yaw) * c);
    }
    public net.minecraft.entity.item.EntityItem func_145779_a(net.minecraft.item.Item a0, int a1) { return func_70099_a(new net.minecraft.item.ItemStack(a0, a1, 0), 0.0F); }
    public net.minecraft.entity.item.EntityItem func_70099_a(net.minecraft.item.ItemStack a0, float a1) {
        if (a0 == null || a0.field_77994_a == 0 || field_70170_p == null) return null;
        // No pickup delay is set; Minecraft's gives a dropped item 10 ticks before it can be
        // picked up.
        net.minecraft.entity.item.EntityItem item = new net.minecraft.entity.item.EntityItem(field_70170_p, field_70165_t, field_70163_u + a1, field_70161_v, a0);
        field_70170_p.func_72838_d(item);
        return item;
    }
    /** Saves the entity's position, motion and rotation, its id and Forge data, then its own fields. */
    public void func_70109_d(NBTTagCompound a0) {
        // Leaves out the fall distance, fire, air, ground flag, dimension and portal cooldown that
        // Minecraft's also saves.
        a0.func_74782_a("Pos", list(new net.minecraft.nbt.NBTTagDouble(field_70165_t), new net.minecraft.nbt.NBTTagDouble(field_70163_u), new net.minecraft.nbt.NBTTagDouble(field_70161_v)));
        a0.func_74782_a("Motion", list(new net.minecraft.nbt.NBTTagDouble(field_70159_w), new net.minecraft.nbt.NBTTagDouble(field_70181_x), new net.minecraft.nbt.NBTTagDouble(field_70179_y)));
        a0.func_74782_a("Rotation", list(new net.minecraft.nbt.NBTTagFloat(field_70177_z), new net.minecraft.nbt.NBTTagFloat(field_70125_A)));
        a0.func_74772_a("UUIDMost", uniqueId.getMostSignificantBits());
        a0.func_74772_a("UUIDLeast", uniqueId.getLeastSignificantBits());
        if (customEntityData != null) a0.func_74782_a("ForgeData", customEntityData);
        func_70014_b(a0);
    }
    /** Loads the position (the box and previous positions with it), motion and rotation, the id and Forge data, then its own fields. */
    public void func_70020_e(NBTTagCompound a0) {
        net.minecraft.nbt.NBTTagList pos = a0.func_150295_c("Pos", 6), motion = a0.func_150295_c("Motion", 6), rotation = a0.func_150295_c("Rotation", 5);
        // Motion over 10 in any component is kept here; Minecraft's read sets such a component to
        // 0.
        field_70159_w = motion.func_150309_d(0); field_70181_x = motion.func_150309_d(1); field_70179_y = motion.func_150309_d(2);
        func_70012_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2), rotation.func_150308_e(0), rotation.func_150308_e(1));
        if (a0.func_74764_b("UUIDMost")) uniqueId = new java.util.UUID(a0.func_74763_f("UUIDMost"), a0.func_74763_f("UUIDLeast"));
        if (a0.func_74764_b("ForgeData")) customEntityData = a0.func_74775_l("ForgeData");
        func_70037_a(a0);
    }
    private static net.minecraft.nbt.NBTTagList list(net.minecraft.nbt.NBTBase... a0) { net.minecraft.nbt.NBTTagList l = new net.minecraft.nbt.NBTTagList(); for (net.minecraft.nbt.NBTBase t : a0) l.func_74742_a(t); return l; }
    protected boolean invisible;
    public void func_82142_c(boolean a0) { invisible = a0; }
    public boolean func_130002_c(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public double func_70033_W() { return field_70129_M; }
    protected void func_70101_b(float a0, float a1) { field_70177_z = a0 % 360.0F; field_70125_A = a1 % 360.0F; }
    public void func_82149_j(Entity a0) { func_70012_b(a0.field_70165_t, a0.field_70163_u, a0.field_70161_v, a0.field_70177_z, a0.field_70125_A); }
    public void func_71027_c(int a0) { field_71093_bK = a0; }
    /** The step sound for the block walked on: sounds are not played here. */
    protected void func_145780_a(int a0, int a1, int a2, net.minecraft.block.Block a3) { }
    public boolean func_82150_aj() { return invisible; }
}
