// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

public class AttributeModifier {
    private final java.util.UUID id;
    private final String name;
    private final double amount;
    private final int operation;
    /**
     * Unlike vanilla, accepts an empty name or an operation outside 0 to 2.
     */
    public AttributeModifier(java.util.UUID a0, String a1, double a2, int a3) { id = a0; name = a1; amount = a2; operation = a3; }
    private boolean saved = true;
    public AttributeModifier func_111168_a(boolean a0) { saved = a0; return this; }
    public java.util.UUID func_111167_a() { return id; }
    public String func_111166_b() { return name; }
    public double func_111164_d() { return amount; }
    public int func_111169_c() { return operation; }
}
