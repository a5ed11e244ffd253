// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ChunkCoordinates;

public class EntityPlayer extends net.minecraft.entity.EntityLivingBase implements net.minecraft.command.ICommandSender {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final com.mojang.authlib.GameProfile profile;
    private final net.minecraft.util.FoodStats foodStats = new net.minecraft.util.FoodStats();
    private final java.util.Map<Integer, ChunkCoordinates> spawnChunks = new java.util.HashMap<>();
    private final java.util.Map<net.minecraft.stats.StatBase, Integer> stats = new java.util.HashMap<>();
    private ItemStack field_71074_e;
    private int field_71072_f;
    private boolean sleeping;
    private int experienceTotal;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public net.minecraft.inventory.Container field_71069_bz = new net.minecraft.inventory.ContainerPlayer(field_71071_by, false, this);
    public net.minecraft.inventory.Container field_71070_bA = field_71069_bz;
    public int field_71068_ca;

    public EntityPlayer(net.minecraft.world.World a0, com.mojang.authlib.GameProfile a1) { super(a0); profile = a1; field_70131_O = 1.8F; } // standing height: SwimmingPose120
    /** Its own eye height, whose returns SwimmingPoseASM hooks: the top of its box (the project states no eye factor). */
    @Override public float func_70047_e() { return field_70131_O; }

    public com.mojang.authlib.GameProfile func_146103_bH() { return profile; }
    public void func_70636_d() { super.func_70636_d(); }
    /** A player's tick lies between its own tick events. */
    @Override public void func_70071_h_() {
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.START, this));
        super.func_70071_h_();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END, this));
    }
    public String func_70005_c_() { return profile == null ? super.func_70005_c_() : profile.getName(); }
    public net.minecraft.world.World func_130014_f_() { return field_70170_p; }
    public net.minecraft.util.FoodStats func_71024_bL() { return foodStats; }
    public boolean func_71043_e(boolean a0) { return (a0 || foodStats.func_75121_c()) && !field_71075_bZ.field_75102_a; }
    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }
    public ItemStack func_70694_bm() { return field_71071_by.func_70448_g(); }
    public ItemStack func_71124_b(int a0) { return a0 == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_70460_b[a0 - 1]; }
    public void func_70062_b(int a0, ItemStack a1) { if (a0 == 0) field_71071_by.field_70462_a[field_71071_by.field_70461_c] = a1; else field_71071_by.field_70460_b[a0 - 1] = a1; }
    public boolean func_82247_a(int a0, int a1, int a2, int a3, ItemStack a4) { return field_71075_bZ.field_75099_e; }
    public ItemStack func_71011_bu() { return field_71074_e; }
    public int func_71057_bx() { return field_71074_e == null ? 0 : (int) field_71074_e.func_77988_m() - field_71072_f; }
    public boolean func_71039_bw() { return field_71074_e != null; }
    public void func_71008_a(ItemStack a0, int a1) { if (a0 != func_71045_bC()) return; field_71074_e = a0; field_71072_f = a1; }
    public void func_71041_bz() { field_71074_e = null; field_71072_f = 0; }
    public net.minecraft.entity.item.EntityItem func_71019_a(ItemStack a0, boolean a1) { return func_70099_a(a0, func_70047_e()); }
    public net.minecraft.entity.item.EntityItem func_146097_a(ItemStack a0, boolean a1, boolean a2) { return a0 == null ? null : func_70099_a(a0, func_70047_e()); }
    public void func_71001_a(net.minecraft.entity.Entity a0, int a1) { }
    public void func_71059_n(net.minecraft.entity.Entity a0) { }
    public boolean func_70608_bn() { return sleeping; }
    public boolean func_71026_bH() { return sleeping; }
    public void func_70999_a(boolean a0, boolean a1, boolean a2) { sleeping = false; }
    public void func_71053_j() { field_71070_bA = field_71069_bz; }
    public void func_146100_a(net.minecraft.tileentity.TileEntitySign a0) { }
    public void func_71007_a(net.minecraft.inventory.IInventory a0) { }
    public void func_71030_a(net.minecraft.entity.passive.EntityVillager a0, String a1) { }
    /** On the server, the mod's registered GUI handler builds the container, which becomes the open one. */
    public void openGui(Object a0, int a1, net.minecraft.world.World a2, int a3, int a4, int a5) {
        cpw.mods.fml.common.network.IGuiHandler handler = cpw.mods.fml.common.network.NetworkRegistry.INSTANCE.getGuiHandler(a0);
        if (handler == null || a2 == null || a2.field_72995_K) return;
        Object container = handler.getServerGuiElement(a1, this, a2, a3, a4, a5);
        if (container instanceof net.minecraft.inventory.Container) field_71070_bA = (net.minecraft.inventory.Container) container;
    }
    public void func_71029_a(net.minecraft.stats.StatBase a0) { func_71064_a(a0, 1); }
    public void func_71064_a(net.minecraft.stats.StatBase a0, int a1) { if (a0 != null) stats.merge(a0, a1, Integer::sum); }
    public void func_71023_q(int a0) { experienceTotal += a0; }
    public ChunkCoordinates getBedLocation(int a0) { return spawnChunks.get(a0); }
    public void func_71063_a(ChunkCoordinates a0, boolean a1) { setSpawnChunk(a0, a1, field_71093_bK); }
    public void setSpawnChunk(ChunkCoordinates a0, boolean a1, int a2) { if (a0 == null) spawnChunks.remove(a2); else spawnChunks.put(a2, new ChunkCoordinates(a0.field_71574_a, a0.field_71572_b, a0.field_71573_c)); }
    public static ChunkCoordinates func_71056_a(net.minecraft.world.World a0, ChunkCoordinates a1, boolean a2) { return a1; }
    public ChunkCoordinates func_82114_b() { return new ChunkCoordinates((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u + 0.5D), (int) Math.floor(field_70161_v)); }
    /** A player's eyes sit at nine tenths of its height. */
    /** A blocking player takes half the damage. */
    @Override protected void func_70665_d(net.minecraft.util.DamageSource a0, float a1) { if (func_70632_aY() && a1 > 0.0F) a1 *= 0.5F; super.func_70665_d(a0, a1); }
    public boolean func_70632_aY() { return field_71074_e != null && field_71074_e.func_77975_n() == net.minecraft.item.EnumAction.block; }
}
