// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class Block {
    public static Block.SoundType field_149780_i = new Block.SoundType("stone", 1.0F, 1.0F);
    public static Block.SoundType field_149766_f = new Block.SoundType("wood", 1.0F, 1.0F);
    public static Block.SoundType field_149777_j = new Block.SoundType("metal", 1.0F, 1.0F);
    public static Block.SoundType field_149767_g = new Block.SoundType("gravel", 1.0F, 1.0F);
    public static Block.SoundType field_149775_l = new Block.SoundType("cloth", 1.0F, 1.0F);
    public static Block.SoundType field_149778_k = new Block.SoundType("glass", 1.0F, 1.0F);
    public net.minecraft.util.IIcon field_149761_L;
    public static Block.SoundType field_149769_e = new Block.SoundType("stone", 1.0F, 1.0F);
    public static final net.minecraft.util.RegistryNamespaced<Block> field_149771_c = new net.minecraft.util.RegistryNamespaced<>();
    public ThreadLocal<net.minecraft.entity.player.EntityPlayer> harvesters = new ThreadLocal<>();
    public static Block.SoundType field_149779_h = new Block.SoundType("grass", 1.0F, 1.0F);
    public static Block.SoundType field_149773_n = new Block.SoundType("snow", 1.0F, 1.0F);
    public Block.SoundType field_149762_H = field_149769_e;
    /**
     * Left at 0 in this stub, whereas Minecraft's Block constructor sets this slipperiness to 0.6.
     */
    public float field_149765_K;
    public net.minecraft.creativetab.CreativeTabs field_149772_a;
    public float field_149782_v;
    public float field_149781_w;
    public int field_149784_t;
    public float func_149712_f(net.minecraft.world.World a0, int a1, int a2, int a3) { return field_149782_v; }
    public net.minecraft.util.IIcon func_149691_a(int a0, int a1) { return field_149761_L; }
    public net.minecraft.util.IIcon func_149673_e(net.minecraft.world.IBlockAccess w, int x, int y, int z, int side) { return func_149691_a(side, w.func_72805_g(x, y, z)); }
    public net.minecraft.block.material.Material func_149688_o() { return field_149764_J; }
    public Block func_149647_a(net.minecraft.creativetab.CreativeTabs a0) { field_149772_a = a0; return this; }
    public Block func_149663_c(String a0) { field_149770_b = a0; return this; }
    public String field_149770_b;
    public Block func_149658_d(String a0) { field_149768_d = a0; return this; }
    protected String func_149641_N() { return field_149768_d; }
    /**
     * Only stores the hardness in this stub, unlike Minecraft, which also raises the resistance to
     * at least five times the hardness.
     */
    public Block func_149711_c(float a0) { field_149782_v = a0; return this; }
    public Block func_149722_s() { return func_149711_c(-1.0F); }
    /**
     * Stores the value as given in this stub, unlike Minecraft, which multiplies it by 3. So
     * explosion resistance here is a0 / 5, where the game's is a0 * 3 / 5.
     */
    public Block func_149752_b(float a0) { field_149781_w = a0; return this; }
    private final String[] harvestTool = new String[16];
    private final int[] harvestLevel = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    public void setHarvestLevel(String a0, int a1) { java.util.Arrays.fill(harvestTool, a0); java.util.Arrays.fill(harvestLevel, a1); }
    public double field_149759_B, field_149760_C, field_149754_D, field_149755_E = 1.0D, field_149756_F = 1.0D, field_149757_G = 1.0D;
    public void func_149676_a(float a0, float a1, float a2, float a3, float a4, float a5) { field_149759_B = a0; field_149760_C = a1; field_149754_D = a2; field_149755_E = a3; field_149756_F = a4; field_149757_G = a5; }
    private boolean field_149789_z;
    public void func_149675_a(boolean a0) { field_149789_z = a0; }
    public boolean func_149653_t() { return field_149789_z; }

    /** The light opacity: set by the constructor from the block's own opaque-cube answer (255 or 0), or by the block itself. */
    private int lightOpacity;
    public Block func_149713_g(int a0) { lightOpacity = a0; return this; }
    public boolean isSideSolid(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraftforge.common.util.ForgeDirection a4) { return func_149662_c(); }
    public double func_149704_x() { return field_149759_B; }
    public double func_149665_z() { return field_149760_C; }
    public double func_149706_B() { return field_149754_D; }
    public double func_149753_y() { return field_149755_E; }
    public double func_149669_A() { return field_149756_F; }
    public double func_149693_C() { return field_149757_G; }
    public boolean field_149783_u;
    public void func_149746_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4, float a5) { }
    public void func_149719_a(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { }
    public Block func_149715_a(float a0) { field_149784_t = (int) (15.0F * a0); return this; }
    public boolean isAir(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return field_149764_J == net.minecraft.block.material.Material.field_151579_a; }
    public String getHarvestTool(int a0) { return harvestTool[a0 & 15]; }
    public int getHarvestLevel(int a0) { return harvestLevel[a0 & 15]; }
    /**
     * One tick in this stub, unlike Minecraft, whose default tick rate is 10.
     */
    public int func_149738_a(net.minecraft.world.World a0) { return 1; }
    public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) { }
    public boolean isLeaves(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    /**
     * Follows the material here, and is true when there is no material, unlike Minecraft, where
     * the base block always answers true.
     */
    public boolean func_149662_c() { return field_149764_J == null || field_149764_J.func_76218_k(); }
    public String func_149739_a() { return "tile." + field_149770_b; }
    public boolean hasTileEntity(int a0) { return false; }
    public net.minecraft.tileentity.TileEntity createTileEntity(net.minecraft.world.World a0, int a1) { return null; }
    public int func_149750_m() { return field_149784_t; }
    public int func_149717_k() { return lightOpacity; }
    public int func_149645_b() { return 0; }
    public void func_149724_b(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4) { }
    /**
     * Gives null for air or liquid material in this stub, unlike Minecraft's base block, which
     * always gives the box and leaves the null to the air and liquid subclasses.
     */
    public net.minecraft.util.AxisAlignedBB func_149668_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return field_149764_J == net.minecraft.block.material.Material.field_151579_a || field_149764_J.func_76224_d() ? null : net.minecraft.util.AxisAlignedBB.func_72330_a(a1 + field_149759_B, a2 + field_149760_C, a3 + field_149754_D, a1 + field_149755_E, a2 + field_149756_F, a3 + field_149757_G); }
    /**
     * Passes 0 as the block's own light in this stub, unlike Minecraft, which passes getLightValue
     * at that spot.
     */
    public int func_149677_c(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return a0.func_72802_i(a1, a2, a3, 0); }
    public boolean func_149721_r() { return field_149764_J.func_76218_k() && func_149686_d() && !func_149744_f(); }
    /**
     * Follows the material in this stub, unlike Minecraft, where the base block always answers
     * true.
     */
    public boolean func_149686_d() { return field_149764_J == null || field_149764_J.func_76218_k(); }
    public boolean isReplaceable(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return field_149764_J.func_76222_j(); }
    public void func_149697_b(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) { func_149690_a(a0, a1, a2, a3, a4, 1.0F, a5); }
    /**
     * Always 0 in this stub, unlike Minecraft, which takes the mobility flag from the block's
     * material.
     */
    public int func_149656_h() { return 0; }
    /** Drops each of the block's drops with the chance a5 (on the server). */
    public void func_149690_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, float a5, int a6) {
        if (a0.field_72995_K) return;
        for (net.minecraft.item.ItemStack s : getDrops(a0, a1, a2, a3, a4, a6)) if (a0.field_73012_v.nextFloat() <= a5) func_149642_a(a0, a1, a2, a3, s);
    }
    public static Block func_149634_a(net.minecraft.item.Item a0) { return a0 instanceof net.minecraft.item.ItemBlock ? ((net.minecraft.item.ItemBlock) a0).field_150939_a : net.minecraft.init.Blocks.field_150350_a; }
    public void func_149639_l(net.minecraft.world.World a0, int a1, int a2, int a3) { }
    public Block func_149672_a(Block.SoundType a0) { field_149762_H = a0; return this; }
    /** Whether an entity here can climb as on a ladder. */
    public boolean isLadder(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4) { return false; }
    public void func_149723_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.world.Explosion a4) { }
    public void func_149743_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.util.AxisAlignedBB a4, java.util.List a5, net.minecraft.entity.Entity a6) { net.minecraft.util.AxisAlignedBB box = func_149668_a(a0, a1, a2, a3); if (box != null && a4.func_72326_a(box)) a5.add(box); }
    public void func_149689_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4, net.minecraft.item.ItemStack a5) { }
    public void func_149714_e(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { }
    public boolean func_149742_c(net.minecraft.world.World a0, int a1, int a2, int a3) { return a0.func_147439_a(a1, a2, a3).func_149688_o().func_76222_j(); }
    public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) { return true; }
    /** Farmland holds crops on its top; other blocks hold no plant unless they say so. */
    public boolean canSustainPlant(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraftforge.common.util.ForgeDirection a4, net.minecraftforge.common.IPlantable a5) {
        // Narrower than Forge, which also lets grass, dirt, sand, water and other soils hold their
        // kinds of plants.
        return this == net.minecraft.init.Blocks.field_150458_ak && a4 == net.minecraftforge.common.util.ForgeDirection.UP && a5 != null && a5.getPlant(a0, a1, a2 + 1, a3) instanceof BlockCrops;
    }
    /** Block numbers: air is 0, other blocks are numbered when first asked for. */
    public static int func_149682_b(Block a0) { return a0 == net.minecraft.init.Blocks.field_150350_a ? 0 : field_149771_c.func_148757_b(a0); }
    public static Block func_149729_e(int a0) { Object b = a0 == 0 ? null : field_149771_c.func_148754_a(a0); return b instanceof Block ? (Block) b : net.minecraft.init.Blocks.field_150350_a; }
    public int func_149701_w() { return 0; }
    /**
     * 0 in this stub, unlike Minecraft, whose default render colour is 0xFFFFFF, meaning untinted.
     */
    public int func_149741_i(int a0) { return 0; }
    public int func_149745_a(java.util.Random a0) { return 1; }
    public Block(boolean a0) { this(); }
    public Block(net.minecraft.block.material.Material a0) { field_149764_J = a0; lightOpacity = func_149662_c() ? 255 : 0; }
    public net.minecraft.block.material.Material field_149764_J;
    public String field_149768_d;
    public Block() { this((net.minecraft.block.material.Material) null); }
    public net.minecraft.item.Item func_149650_a(int a0, java.util.Random a1, int a2) { return net.minecraft.item.Item.func_150898_a(this); }
    /** quantityDropped times the item of func_149650_a, with damage func_149692_a. */
    public java.util.ArrayList<net.minecraft.item.ItemStack> getDrops(net.minecraft.world.World w, int x, int y, int z, int meta, int fortune) {
        java.util.ArrayList<net.minecraft.item.ItemStack> drops = new java.util.ArrayList<>();
        java.util.Random rand = w == null ? new java.util.Random() : w.field_73012_v;
        for (int i = quantityDropped(meta, fortune, rand); i > 0; i--) { net.minecraft.item.Item item = func_149650_a(meta, rand, fortune); if (item != null) drops.add(new net.minecraft.item.ItemStack(item, 1, func_149692_a(meta))); }
        return drops;
    }
    public boolean isWaterlogged(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    public boolean setWaterlogged(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4) { return false; }
    public float getExplosionResistance(net.minecraft.entity.Entity a0, net.minecraft.world.World a1, int a2, int a3, int a4, double a5, double a6, double a7) { return field_149781_w / 5.0F; }
    public boolean removedByPlayer(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, int a2, int a3, int a4, boolean a5) { return removedByPlayer(a0, a1, a2, a3, a4); }
    @Deprecated public boolean removedByPlayer(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, int a2, int a3, int a4) { return a0.func_147468_f(a2, a3, a4); }
    public boolean func_149655_b(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return !field_149764_J.func_76230_c(); }
    public int quantityDropped(int a0, int a1, java.util.Random a2) { return func_149679_a(a1, a2); }
    public int func_149679_a(int a0, java.util.Random a1) { return func_149745_a(a1); }
    public int func_149643_k(net.minecraft.world.World a0, int a1, int a2, int a3) { return func_149692_a(a0.func_72805_g(a1, a2, a3)); }
    protected boolean func_149700_E() { return func_149686_d() && !hasTileEntity(0); }
    /** The silk-touch stack: one of the block's item, with the metadata as damage when the item has subtypes; none without an item. */
    protected net.minecraft.item.ItemStack func_149644_j(int a0) { net.minecraft.item.Item item = net.minecraft.item.Item.func_150898_a(this); return item == null ? null : new net.minecraft.item.ItemStack(item, 1, item.func_77614_k() ? a0 : 0); }
    public boolean canHarvestBlock(net.minecraft.entity.player.EntityPlayer a0, int a1) { return net.minecraftforge.common.ForgeHooks.canHarvestBlock(this, a0, a1); }
    public boolean func_149707_d(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { return func_149742_c(a0, a1, a2, a3); }
    public void func_149683_g() { }
    public void onBlockExploded(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.world.Explosion a4) { a0.func_147468_f(a1, a2, a3); func_149723_a(a0, a1, a2, a3, a4); }
    public void func_149664_b(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { }
    public int func_149692_a(int a0) { return 0; }
    /** Registers the block's icon under its texture name. */
    public void func_149651_a(net.minecraft.client.renderer.texture.IIconRegister a0) { field_149761_L = a0.func_94245_a(func_149641_N()); }
    /** What the block's item lists on its creative tab: by default the block itself. */
    public void func_149666_a(net.minecraft.item.Item a0, net.minecraft.creativetab.CreativeTabs a1, java.util.List a2) { a2.add(new net.minecraft.item.ItemStack(a0, 1, 0)); }
    public int getLightValue(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return field_149784_t; }
    public net.minecraft.util.MovingObjectPosition func_149731_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.util.Vec3 a4, net.minecraft.util.Vec3 a5) {
        func_149719_a(a0, a1, a2, a3);
        net.minecraft.util.MovingObjectPosition hit = net.minecraft.util.AxisAlignedBB.func_72330_a(a1 + field_149759_B, a2 + field_149760_C, a3 + field_149754_D, a1 + field_149755_E, a2 + field_149756_F, a3 + field_149757_G).func_72327_a(a4, a5);
        return hit == null ? null : new net.minecraft.util.MovingObjectPosition(a1, a2, a3, hit.field_72310_e, hit.field_72307_f);
    }
    public boolean func_149696_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) { return false; }
    public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4) { }
    public boolean func_149740_M() { return false; }
    public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) { return false; }
    public void func_149670_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4) { }
    public void func_149734_b(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) { }
    public int func_149736_g(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { return 0; }
    public int func_149660_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, float a5, float a6, float a7, int a8) { return a8; }
    public void func_149726_b(net.minecraft.world.World a0, int a1, int a2, int a3) { }
    public void func_149749_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4, int a5) { }
    public boolean func_149744_f() { return false; }
    public int func_149709_b(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return 0; }
    public int func_149748_c(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return 0; }
    public net.minecraft.item.Item func_149694_d(net.minecraft.world.World a0, int a1, int a2, int a3) { return net.minecraft.item.Item.func_150898_a(this); }
    /**
     * Never true in this stub, unlike Forge, which answers true for the pass equal to
     * func_149701_w, so pass 0 by default.
     */
    public boolean canRenderInPass(int a0) { return false; }
    public boolean func_149678_a(int a0, boolean a1) { return true; }
    /**
     * Always true in this stub, unlike Minecraft, which hides a side that a neighbouring opaque
     * cube covers.
     */
    public boolean func_149646_a(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return true; }
    public int func_149720_d(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return 0xFFFFFF; }
    public boolean canSilkHarvest(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, int a2, int a3, int a4, int a5) { return func_149700_E(); }
    /** The harvested block drops its silk-touch stack when it can be silk harvested and the player's item has Silk Touch; else its drops at the item's Fortune level, with harvesters set to the player meanwhile. */
    public void func_149636_a(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, int a2, int a3, int a4, int a5) {
        // Unlike Minecraft, this stub adds no mined-block stat and no exhaustion to the player
        // before dropping.
        if (canSilkHarvest(a0, a1, a2, a3, a4, a5) && net.minecraft.enchantment.EnchantmentHelper.func_77502_d(a1)) { func_149642_a(a0, a2, a3, a4, func_149644_j(a5)); return; }
        harvesters.set(a1);
        try { func_149697_b(a0, a2, a3, a4, a5, net.minecraft.enchantment.EnchantmentHelper.func_77517_e(a1)); } finally { harvesters.set(null); }
    }
    public int getLightOpacity(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return func_149717_k(); }
    public int getExpDrop(net.minecraft.world.IBlockAccess a0, int a1, int a2) { return 0; }
    public boolean isWood(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    public boolean canSustainLeaves(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    public static class SoundType {
        public final String field_150501_a;
        public final float field_150499_b, field_150500_c;
        public SoundType(String a0, float a1, float a2) { field_150501_a = a0; field_150499_b = a1; field_150500_c = a2; }
        public float func_150497_c() { return field_150499_b; }
        public float func_150494_d() { return field_150500_c; }
        public SoundType() { this("stone", 1.0F, 1.0F); }
        public String func_150495_a() { return "dig." + field_150501_a; }
        public String func_150498_e() { return "step." + field_150501_a; }
        public String func_150496_b() { return func_150495_a(); }
    }
    public boolean isBed(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4) { return this instanceof BlockBed; }
    public void func_149681_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, net.minecraft.entity.player.EntityPlayer a5) { }
    public net.minecraft.item.ItemStack getPickBlock(net.minecraft.util.MovingObjectPosition a0, net.minecraft.world.World a1, int a2, int a3, int a4) { net.minecraft.item.Item item = func_149694_d(a1, a2, a3, a4); return item == null ? null : new net.minecraft.item.ItemStack(item, 1, func_149643_k(a1, a2, a3, a4)); }
    /**
     * Drops at the block's centre in this stub, unlike Minecraft, which offsets the drop at
     * random, sets a pickup delay and honours the doTileDrops rule.
     */
    protected void func_149642_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.item.ItemStack a4) { if (!a0.field_72995_K && a4 != null) a0.func_72838_d(new net.minecraft.entity.item.EntityItem(a0, a1 + 0.5D, a2 + 0.5D, a3 + 0.5D, a4)); }
    public boolean canConnectRedstone(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return func_149744_f() && a4 != -1; }
    /** A left click by a player. */
    public void func_149699_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4) { }
    /** The share of the block the player digs away in one tick. */
    public float func_149737_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.world.World a1, int a2, int a3, int a4) { return net.minecraftforge.common.ForgeHooks.blockStrength(this, a0, a1, a2, a3, a4); }
}
