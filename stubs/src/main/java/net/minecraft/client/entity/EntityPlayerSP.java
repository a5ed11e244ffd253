// Stand-in for Minecraft (net.minecraft.client.entity): only what this project calls.
package net.minecraft.client.entity;

/**
 * The client's own player. Each living update slows its input while it uses an item, ends its sprint when it bumps into
 * something, and a second jump within 7 ticks toggles flight where flight is allowed.
 */
public class EntityPlayerSP extends AbstractClientPlayer {
    private int flyToggleTimer;
    private boolean wasJumping;

    public EntityPlayerSP(net.minecraft.world.World world, com.mojang.authlib.GameProfile profile) { super(world, profile); }

    @Override
    public void func_70636_d() {
        if (func_71039_bw()) { field_70702_br *= 0.2F; field_70701_bs *= 0.2F; }
        if (field_70123_F) func_70031_b(false);
        if (field_70703_bu && !wasJumping && field_71075_bZ.field_75101_c) {
            if (flyToggleTimer == 0) flyToggleTimer = 7;
            else { field_71075_bZ.field_75100_b = !field_71075_bZ.field_75100_b; flyToggleTimer = 0; }
        } else if (flyToggleTimer > 0) flyToggleTimer--;
        wasJumping = field_70703_bu;
        super.func_70636_d();
    }
}
