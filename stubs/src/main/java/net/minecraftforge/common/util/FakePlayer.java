// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

/** A server-side player with no network client. */
public class FakePlayer extends net.minecraft.entity.player.EntityPlayerMP {
    public FakePlayer(net.minecraft.world.WorldServer a0, com.mojang.authlib.GameProfile a1) { super(null, a0, a1, new net.minecraft.server.management.ItemInWorldManager()); }
}
