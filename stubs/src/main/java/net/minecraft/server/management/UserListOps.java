// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

/** The server operators, by profile id. */
public class UserListOps {
    private final java.util.Map<java.util.UUID, com.mojang.authlib.GameProfile> ops = new java.util.LinkedHashMap<>();
    public void func_152687_a(com.mojang.authlib.GameProfile a0) { ops.put(a0.getId(), a0); }
    /** The operator entry of the profile, or null when it is not an operator. */
    public com.mojang.authlib.GameProfile func_152683_b(com.mojang.authlib.GameProfile a0) { return a0 == null ? null : ops.get(a0.getId()); }
}
