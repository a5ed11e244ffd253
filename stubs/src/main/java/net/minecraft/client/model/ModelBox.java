// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBox {
    public float field_78252_a;
    public float field_78248_d;
    public float field_78251_c;
    public float field_78246_f;
    public float field_78249_e;
    public float field_78250_b;
    /** One quad over the atlas area the box's faces take (2*(dx+dz) wide, dz+dy high), in atlas fractions. */
    public TexturedQuad[] quads;
    public ModelBox(ModelRenderer r, int u, int v, float x, float y, float z, int dx, int dy, int dz, float grow) {
        field_78252_a = x - grow; field_78250_b = y - grow; field_78251_c = z - grow;
        field_78248_d = x + dx + grow; field_78249_e = y + dy + grow; field_78246_f = z + dz + grow;
        float u0 = u / r.field_78801_a, v0 = v / r.field_78799_b, u1 = (u + 2 * (dx + dz)) / r.field_78801_a, v1 = (v + dz + dy) / r.field_78799_b;
        quads = new TexturedQuad[] {new TexturedQuad(new PositionTextureVertex(u0, v0), new PositionTextureVertex(u1, v0), new PositionTextureVertex(u1, v1), new PositionTextureVertex(u0, v1))};
    }
}
