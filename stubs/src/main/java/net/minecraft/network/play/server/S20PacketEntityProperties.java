// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Tells a client the base values and modifiers of an entity's attributes, by attribute name. */
public class S20PacketEntityProperties extends net.minecraft.network.Packet {
    private final int entityId;
    private final java.util.Map<String, Double> bases = new java.util.LinkedHashMap<>();
    /**
     * Attributes are kept in maps keyed by name, so a second attribute with the same name replaces
     * the first; the game's packet keeps an ordered list of snapshots instead.
     */
    private final java.util.Map<String, java.util.List<net.minecraft.entity.ai.attributes.AttributeModifier>> modifiers = new java.util.HashMap<>();
    public S20PacketEntityProperties(int entityId, java.util.Collection<net.minecraft.entity.ai.attributes.IAttributeInstance> attributes) {
        this.entityId = entityId;
        for (net.minecraft.entity.ai.attributes.IAttributeInstance a : attributes) {
            bases.put(a.func_111123_a().func_111108_a(), a.func_111125_b());
            modifiers.put(a.func_111123_a().func_111108_a(), new java.util.ArrayList<>(a.func_111122_c()));
        }
    }
    public int entityId() { return entityId; }
    public java.util.Map<String, Double> bases() { return bases; }
    public java.util.Map<String, java.util.List<net.minecraft.entity.ai.attributes.AttributeModifier>> modifiers() { return modifiers; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleEntityProperties(this); }
}
