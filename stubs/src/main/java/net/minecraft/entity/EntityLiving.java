// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityLiving extends net.minecraft.entity.EntityLivingBase {
    private EntityLivingBase attackTarget;
    private String customName = "";
    private boolean persistent;
    private Entity leashedTo;
    private final net.minecraft.pathfinding.PathNavigate navigator;
    private final net.minecraft.entity.ai.EntitySenses senses;
    private final net.minecraft.entity.ai.EntityLookHelper lookHelper;
    private final net.minecraft.entity.ai.EntityMoveHelper moveHelper;
    protected final float[] field_82174_bp = new float[5];
    public int field_70728_aV;
    public net.minecraft.entity.ai.EntityAITasks field_70714_bg = new net.minecraft.entity.ai.EntityAITasks();
    public net.minecraft.entity.ai.EntityAITasks field_70715_bh = new net.minecraft.entity.ai.EntityAITasks();

    public EntityLiving(net.minecraft.world.World a0) {
        super(a0);
        navigator = new net.minecraft.pathfinding.PathNavigate(this, a0);
        senses = new net.minecraft.entity.ai.EntitySenses(this);
        lookHelper = new net.minecraft.entity.ai.EntityLookHelper(this);
        moveHelper = new net.minecraft.entity.ai.EntityMoveHelper(this);
    }

    protected void func_110147_ax() { super.func_110147_ax(); func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111265_b); }
    public net.minecraft.pathfinding.PathNavigate func_70661_as() { return navigator; }
    public net.minecraft.entity.ai.EntitySenses func_70635_at() { return senses; }
    public net.minecraft.entity.ai.EntityLookHelper func_70671_ap() { return lookHelper; }
    public net.minecraft.entity.ai.EntityMoveHelper func_70605_aq() { return moveHelper; }
    public EntityLivingBase func_70638_az() { return attackTarget; }
    /** The server ages the mob and checks its despawn, then runs its target tasks, then its tasks. */
    protected void func_70619_bc() { if (!field_70170_p.field_72995_K) { field_70708_bq++; func_70623_bb(); field_70715_bh.func_75774_a(); field_70714_bg.func_75774_a(); } }
    /** A mob without AI tasks: the server ages it and checks its despawn. */
    protected void func_70626_be() { if (!field_70170_p.field_72995_K) { field_70708_bq++; func_70623_bb(); } }
    public void func_70624_b(EntityLivingBase a0) { attackTarget = a0; net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent(this, a0)); }
    public boolean func_70686_a(Class a0) { return true; }
    public IEntityLivingData func_110161_a(IEntityLivingData a0) { return a0; }
    /** Whether a natural spawn may stand here: its box meets no entity, no block and no liquid. */
    public boolean func_70601_bi() {
        return field_70170_p.func_72855_b(field_70121_D) && field_70170_p.func_72945_a(this, field_70121_D).isEmpty() && !field_70170_p.func_72953_d(field_70121_D);
    }
    protected boolean func_70692_ba() { return !persistent; }
    public int func_70641_bl() { return 4; }
    public int func_70627_aG() { return 80; }
    public int func_70646_bf() { return 40; }
    protected String func_70639_aQ() { return null; }
    public void func_70642_aH() { }
    public void func_70656_aK() { }
    /**
     * A mob that must stay keeps age 0. Otherwise, by the nearest player (none: nothing happens): beyond 128 blocks it
     * goes where func_70692_ba allows; older than 600 ticks and beyond 32 blocks it goes, where allowed, by a chance of
     * 1 in 800 each call; within 32 blocks its age is set to 0.
     */
    public void func_70623_bb() {
        if (persistent) { field_70708_bq = 0; return; }
        net.minecraft.entity.player.EntityPlayer player = field_70170_p.func_72890_a(this, -1.0D);
        if (player == null) return;
        double d = player.func_70068_e(this);
        if (d > 16384.0D && func_70692_ba()) func_70106_y();
        if (field_70708_bq > 600 && d > 1024.0D && func_70692_ba() && field_70146_Z.nextInt(800) == 0) func_70106_y();
        else if (d < 1024.0D) field_70708_bq = 0;
    }
    protected boolean func_70085_c(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    /** A player's right click reaches the mob's own interaction. */
    public boolean func_130002_c(net.minecraft.entity.player.EntityPlayer a0) { return func_70085_c(a0); }
    protected net.minecraft.item.Item func_146068_u() { return null; }
    /** A mob is worth its field_70728_aV in experience. */
    @Override protected int func_70693_a(net.minecraft.entity.player.EntityPlayer a0) { return field_70728_aV; }
    protected void func_82160_b(boolean a0, int a1) { }
    protected void func_82164_bB() { }
    public void func_96120_a(int a0, float a1) { field_82174_bp[a0] = a1; }
    public String func_94057_bL() { return customName; }
    public void func_94058_c(String a0) { customName = a0 == null ? "" : a0; }
    public boolean func_94056_bM() { return !customName.isEmpty(); }
    /** The custom name and whether the mob must stay are saved and read back with the mob. */
    public void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) { super.func_70014_b(a0); a0.func_74778_a("CustomName", customName); a0.func_74757_a("PersistenceRequired", persistent); }
    public void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) { super.func_70037_a(a0); if (a0.func_150297_b("CustomName", 8)) func_94058_c(a0.func_74779_i("CustomName")); persistent |= a0.func_74767_n("PersistenceRequired"); }
    public void func_110163_bv() { persistent = true; }
    public boolean func_104002_bU() { return persistent; }
    public boolean func_96092_aw() { return true; }
    public boolean func_110167_bD() { return leashedTo != null; }
    public Entity func_110166_bE() { return leashedTo; }
    public void func_110162_b(Entity a0, boolean a1) { leashedTo = a0; }
    public void func_110160_i(boolean a0, boolean a1) { leashedTo = null; }
}
