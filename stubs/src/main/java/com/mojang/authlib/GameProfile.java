// Stand-in for authlib (com.mojang.authlib): only what this project calls.
package com.mojang.authlib;

public class GameProfile {
    private final java.util.UUID id;
    private final String name;
    public GameProfile(java.util.UUID a0, String a1) { id = a0; name = a1; }
    public java.util.UUID getId() { return id; }
    public String getName() { return name; }
}
