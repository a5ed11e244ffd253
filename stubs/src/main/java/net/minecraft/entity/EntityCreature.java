// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityCreature extends net.minecraft.entity.EntityLiving {
    private Entity entityToAttack;
    private net.minecraft.util.ChunkCoordinates home = new net.minecraft.util.ChunkCoordinates(0, 0, 0);
    private float homeDistance = -1.0F;

    public EntityCreature(net.minecraft.world.World a0) { super(a0); }

    public Entity func_70777_m() { return entityToAttack; }
    public void func_70784_b(Entity a0) { entityToAttack = a0; }
    public void func_110171_b(int a0, int a1, int a2, int a3) { home = new net.minecraft.util.ChunkCoordinates(a0, a1, a2); homeDistance = a3; }
    public net.minecraft.util.ChunkCoordinates func_110172_bL() { return home; }
    public float func_110174_bM() { return homeDistance; }
    public void func_110177_bN() { homeDistance = -1.0F; }
    public boolean func_110175_bO() { return homeDistance != -1.0F; }
    public boolean func_110173_bK() { return func_110176_b((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u), (int) Math.floor(field_70161_v)); }
    public boolean func_110176_b(int a0, int a1, int a2) { return homeDistance == -1.0F || home.func_71569_e(a0, a1, a2) < homeDistance * homeDistance; }
}
