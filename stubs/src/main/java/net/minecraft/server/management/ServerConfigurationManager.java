// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;

/** The players on the server. */
public class ServerConfigurationManager {
    /** Moves the player out of its world into the dimension's world, where the teleporter places it. */
    public void transferPlayerToDimension(net.minecraft.entity.player.EntityPlayerMP player, int dimension, net.minecraft.world.Teleporter teleporter) {
        net.minecraft.world.WorldServer target = net.minecraftforge.common.DimensionManager.getWorld(dimension);
        player.field_71093_bK = dimension;
        if (target == null) return;
        if (player.field_70170_p != null) player.field_70170_p.func_72900_e(player);
        player.field_70128_L = false;
        player.field_70170_p = target;
        if (teleporter != null) teleporter.func_77185_a(player, player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z);
        target.func_72838_d(player);
    }
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<>();

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : field_72404_b) if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
        return null;
    }
    /** Replaces a dead (or End-leaving) player with a fresh one in the dimension's world (the overworld when that one can't hold a respawn), at its bed when that still holds. */
    public EntityPlayerMP func_72368_a(EntityPlayerMP a0, int a1, boolean a2) {
        net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(a1);
        if (world == null || !world.field_73011_w.func_76567_e()) a1 = 0;
        net.minecraft.world.WorldServer target = net.minecraftforge.common.DimensionManager.getWorld(a1);
        field_72404_b.remove(a0);
        if (a0.field_70170_p != null) a0.field_70170_p.func_72900_e(a0);
        net.minecraft.util.ChunkCoordinates bed = a0.getBedLocation(a1);
        EntityPlayerMP next = new EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), target, a0.func_146103_bH(), new ItemInWorldManager());
        next.field_71093_bK = a1;
        if (bed != null && target != null) {
            net.minecraft.util.ChunkCoordinates c = net.minecraft.entity.player.EntityPlayer.func_71056_a(target, bed, false);
            if (c != null) next.func_70012_b(c.field_71574_a + 0.5D, c.field_71572_b + 0.1D, c.field_71573_c + 0.5D, 0.0F, 0.0F);
        }
        field_72404_b.add(next);
        if (target != null) target.func_72838_d(next);
        return next;
    }
    private final UserListOps ops = new UserListOps();
    public UserListOps func_152603_m() { return ops; }
}
