// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

/**
 * A server world's entities as its players' clients have them: each player's client gets a copy of every entity in a
 * chunk it watches (other players are not copied here), then its moves, and loses it once it is gone or out of view;
 * a player's own changed attributes go to its client.
 */
public class EntityTracker {
    private final net.minecraft.world.WorldServer world;
    /** Per player, the entities its client has, by id, with the place and rotation last sent. */
    private final java.util.Map<net.minecraft.entity.player.EntityPlayerMP, java.util.Map<Integer, double[]>> tracked = new java.util.HashMap<>();
    public EntityTracker(net.minecraft.world.WorldServer a0) { world = a0; }
    /** Each tick: the player's changed attributes, then spawns (each followed by its rider's attach, and by its own to a mount the client has), moves, changed synchronised values and removals to each player's client. */
    public void func_72788_a() {
        tracked.keySet().retainAll(world.field_73010_i);
        java.util.Map<Integer, java.util.Map<Integer, Object>> changed = new java.util.HashMap<>();
        for (Object e : world.field_72996_f) changed.put(((Entity) e).func_145782_y(), ((Entity) e).func_70096_w().changes());
        for (Object o : new java.util.ArrayList<Object>(world.field_73010_i)) {
            if (!(o instanceof net.minecraft.entity.player.EntityPlayerMP p) || p.field_71135_a == null) continue;
            java.util.Set<net.minecraft.entity.ai.attributes.IAttributeInstance> attributes = p.func_110140_aT().func_111161_b();
            if (!attributes.isEmpty()) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S20PacketEntityProperties(p.func_145782_y(), attributes));
            attributes.clear();
            java.util.Map<Integer, double[]> has = tracked.computeIfAbsent(p, k -> new java.util.HashMap<>());
            java.util.Set<Integer> present = new java.util.HashSet<>();
            for (Object e : new java.util.ArrayList<Object>(world.field_72996_f)) {
                Entity entity = (Entity) e;
                if (entity instanceof net.minecraft.entity.player.EntityPlayer || entity.field_70128_L
                        || !world.func_73040_p().func_72694_a(p, (int) Math.floor(entity.field_70165_t) >> 4, (int) Math.floor(entity.field_70161_v) >> 4)) continue;
                present.add(entity.func_145782_y());
                double[] place = {entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z, entity.field_70125_A};
                double[] sent = has.put(entity.func_145782_y(), place);
                if (sent == null) {
                    net.minecraft.nbt.NBTTagCompound data = new net.minecraft.nbt.NBTTagCompound();
                    String name = EntityList.func_75621_b(entity);
                    if (name != null) data.func_74778_a("id", name);
                    entity.func_70109_d(data);
                    p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S0FPacketSpawnMob(entity, data));
                    if (entity.field_70153_n != null) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1BPacketEntityAttach(0, entity.field_70153_n, entity));
                    if (entity.field_70154_o != null && has.containsKey(entity.field_70154_o.func_145782_y())) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1BPacketEntityAttach(0, entity, entity.field_70154_o));
                } else if (!java.util.Arrays.equals(sent, place)) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S18PacketEntityTeleport(entity));
                java.util.Map<Integer, Object> values = changed.getOrDefault(entity.func_145782_y(), java.util.Map.of());
                if (sent != null && !values.isEmpty()) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1CPacketEntityMetadata(entity.func_145782_y(), values));
            }
            int[] gone = has.keySet().stream().filter(id -> !present.contains(id)).mapToInt(Integer::intValue).toArray();
            if (gone.length == 0) continue;
            for (int id : gone) has.remove(id);
            p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S13PacketDestroyEntities(gone));
        }
    }
}
