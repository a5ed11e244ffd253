/*
 * Holds one static lightmap value; set returns the previous value for restoring.
 */
package com.teltavel.htgt6.client.render;

final class MachineRenderLight {
    private static int light = 15728880;
    static int current() { return light; }
    static int set(int value) { int old = light; light = value; return old; }
    private MachineRenderLight() {}
}
