// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

/** Movement read off the movement keys; sneaking slows both directions to 0.3. */
public class MovementInputFromOptions extends MovementInput {
    private final net.minecraft.client.settings.GameSettings field_78903_e;
    public MovementInputFromOptions(net.minecraft.client.settings.GameSettings a0) { field_78903_e = a0; }
    @Override public void func_78898_a() {
        field_78902_a = (field_78903_e.field_74370_x.func_151470_d() ? 1 : 0) - (field_78903_e.field_74366_z.func_151470_d() ? 1 : 0);
        field_78900_b = (field_78903_e.field_74351_w.func_151470_d() ? 1 : 0) - (field_78903_e.field_74368_y.func_151470_d() ? 1 : 0);
        field_78899_d = field_78903_e.field_74311_E.func_151470_d();
        if (field_78899_d) {
            field_78902_a = (float) (field_78902_a * 0.3D);
            field_78900_b = (float) (field_78900_b * 0.3D);
        }
    }
}
