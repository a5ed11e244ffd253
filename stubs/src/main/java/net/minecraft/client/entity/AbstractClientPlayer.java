// Stand-in for Minecraft (net.minecraft.client.entity): only what this project calls.
package net.minecraft.client.entity;

/** A player as a client draws it. */
public class AbstractClientPlayer extends net.minecraft.entity.player.EntityPlayer {
    public AbstractClientPlayer(net.minecraft.world.World world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
}
