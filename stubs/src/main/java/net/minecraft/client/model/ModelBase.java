// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBase {
    public Object field_78090_t;
    public Object field_78089_u;
    public boolean field_78091_s;
}
