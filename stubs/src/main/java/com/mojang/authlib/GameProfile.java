// Stand-in for com (com.mojang.authlib): only what this project calls.
package com.mojang.authlib;

public class GameProfile {
}
