// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;

/** Player selectors: @p (the nearest), @a (all) and @r (one at random) over the server's players; null for other text. */
public class PlayerSelector {
    public static EntityPlayerMP[] func_82380_c(ICommandSender a0, String a1) {
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        if (server == null || a1 == null || a1.length() < 2 || a1.charAt(0) != '@') return null;
        java.util.List<EntityPlayerMP> all = new java.util.ArrayList<>(server.func_71203_ab().field_72404_b);
        char kind = a1.charAt(1);
        if (kind == 'a') return all.toArray(new EntityPlayerMP[0]);
        if (all.isEmpty()) return new EntityPlayerMP[0];
        if (kind == 'r') return new EntityPlayerMP[] { all.get(new java.util.Random().nextInt(all.size())) };
        if (kind == 'p') {
            net.minecraft.util.ChunkCoordinates at = a0.func_82114_b();
            EntityPlayerMP best = null;
            for (EntityPlayerMP p : all) if (best == null || p.func_70092_e(at.field_71574_a, at.field_71572_b, at.field_71573_c) < best.func_70092_e(at.field_71574_a, at.field_71572_b, at.field_71573_c)) best = p;
            return new EntityPlayerMP[] { best };
        }
        return null;
    }
}
