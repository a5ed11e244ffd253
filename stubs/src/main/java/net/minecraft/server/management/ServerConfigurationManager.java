// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;

/** The players on the server. */
public class ServerConfigurationManager {
    /** Moves the player out of its world (whose chunks it no longer waits for) into the dimension's world, where the teleporter places it; its client is told the world's time, and its rain while it rains. */
    public void transferPlayerToDimension(net.minecraft.entity.player.EntityPlayerMP player, int dimension, net.minecraft.world.Teleporter teleporter) {
        net.minecraft.world.WorldServer target = net.minecraftforge.common.DimensionManager.getWorld(dimension);
        player.field_71093_bK = dimension;
        if (target == null) return;
        if (player.field_71135_a != null) player.field_71135_a.func_147359_a(respawn(target, player));
        if (player.field_70170_p != null) player.field_70170_p.func_72900_e(player);
        player.field_71129_f.clear();
        player.field_70128_L = false;
        player.field_70170_p = target;
        if (player.field_71134_c != null) player.field_71134_c.field_73092_a = target;
        if (teleporter != null) teleporter.func_77185_a(player, player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z);
        target.func_72838_d(player);
        target.tellClient(player, true, target.func_72896_J());
        if (player.field_71135_a != null) player.field_71135_a.func_147364_a(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, player.field_70125_A);
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent(player));
    }
    /** A player joins: into the list and its world (a new one at the world's spawn, on the ground), its connection's handler made, the world's game mode given, listening to its inventory container, its client told the world's time (and its rain while it rains); then the login event. */
    public void login(EntityPlayerMP player, net.minecraft.network.NetworkManager connection) {
        net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(player.field_71093_bK);
        net.minecraft.util.ChunkCoordinates spawn = world.func_72861_E();
        int ground = world.func_72825_h(spawn.field_71574_a, spawn.field_71573_c);
        player.field_70170_p = world;
        player.func_70012_b(spawn.field_71574_a + 0.5D, ground > 0 ? ground : spawn.field_71572_b, spawn.field_71573_c + 0.5D, 0.0F, 0.0F);
        player.field_71135_a = new net.minecraft.network.NetHandlerPlayServer();
        player.field_71135_a.field_147369_b = player;
        player.field_71135_a.field_147371_a = connection;
        connection.func_150719_a(player.field_71135_a);
        player.func_71033_a(world.func_72912_H().func_76077_q());
        player.field_71069_bz.func_75132_a(player);
        field_72404_b.add(player);
        world.func_72838_d(player);
        world.tellClient(player, true, world.func_72896_J());
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent(player));
    }
    /** A player leaves: the logout event, then out of its world and the list. */
    public void logout(EntityPlayerMP player) {
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.field_70170_p != null) player.field_70170_p.func_72900_e(player);
        field_72404_b.remove(player);
    }
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<>();
    /** A chat line to every player. */
    public void func_148539_a(net.minecraft.util.IChatComponent a0) { for (EntityPlayerMP player : field_72404_b) player.func_145747_a(a0); }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : field_72404_b) if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
        return null;
    }
    /** Replaces a dead (or End-leaving) player with a fresh one (of the same entity id) in the dimension's world (the overworld when that one can't hold a respawn), at its bed when that still holds, else at the world's spawn, moved up until it fits. */
    public EntityPlayerMP func_72368_a(EntityPlayerMP a0, int a1, boolean a2) {
        net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(a1);
        if (world == null || !world.field_73011_w.func_76567_e()) a1 = 0;
        net.minecraft.world.WorldServer target = net.minecraftforge.common.DimensionManager.getWorld(a1);
        field_72404_b.remove(a0);
        if (a0.field_70170_p != null) a0.field_70170_p.func_72900_e(a0);
        net.minecraft.util.ChunkCoordinates bed = a0.getBedLocation(a1);
        EntityPlayerMP next = new EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), target, a0.func_146103_bH(), new ItemInWorldManager());
        next.func_145769_d(a0.func_145782_y());
        next.field_71093_bK = a1;
        net.minecraft.util.ChunkCoordinates c = bed != null && target != null ? net.minecraft.entity.player.EntityPlayer.func_71056_a(target, bed, false) : null;
        boolean atBed = c != null;
        if (!atBed && target != null) c = target.func_72861_E();
        if (c != null) next.func_70012_b(c.field_71574_a + 0.5D, c.field_71572_b + (atBed ? 0.1D : 0.0D), c.field_71573_c + 0.5D, 0.0F, 0.0F);
        if (!atBed && target != null)
            while (next.field_70163_u < target.func_72800_K() && !target.func_72945_a(next, next.field_70121_D).isEmpty()) next.func_70107_b(next.field_70165_t, next.field_70163_u + 1.0D, next.field_70161_v);
        next.field_71135_a = a0.field_71135_a;
        if (next.field_71135_a != null) next.field_71135_a.field_147369_b = next;
        next.func_71033_a(a0.field_71134_c.func_73081_b());
        next.field_71069_bz.func_75132_a(next);
        next.getEntityData().func_74782_a(net.minecraft.entity.player.EntityPlayer.PERSISTED_NBT_TAG, a0.getEntityData().func_74775_l(net.minecraft.entity.player.EntityPlayer.PERSISTED_NBT_TAG));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(next, a0, !a2));
        field_72404_b.add(next);
        if (target != null && next.field_71135_a != null) next.field_71135_a.func_147359_a(respawn(target, next));
        if (target != null) { target.func_72838_d(next); target.tellClient(next, true, target.func_72896_J()); }
        if (target != null && next.field_71135_a != null) next.field_71135_a.func_147364_a(next.field_70165_t, next.field_70163_u, next.field_70161_v, next.field_70177_z, next.field_70125_A);
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent(next));
        return next;
    }
    /** The message that moves the player's client into the world's dimension. */
    private static net.minecraft.network.play.server.S07PacketRespawn respawn(net.minecraft.world.WorldServer world, EntityPlayerMP player) {
        return new net.minecraft.network.play.server.S07PacketRespawn(world.field_73011_w.field_76574_g, world.field_73013_u, world.func_72912_H().func_76067_t(), player.field_71134_c.func_73081_b(), world.func_72905_C());
    }
    private final UserListOps ops = new UserListOps();
    public UserListOps func_152603_m() { return ops; }
}
