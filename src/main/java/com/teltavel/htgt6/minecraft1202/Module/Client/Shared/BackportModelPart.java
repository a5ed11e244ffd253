/*
 * Wraps one ModelRenderer under a name so that a model can be built by chaining calls, each
 * returning the same part and passing its settings straight to the renderer. storePose copies the
 * pivot and rotation into a six-slot array, and resetPose writes them back. An animation can
 * therefore set absolute values every frame without earlier frames leaking in, using the
 * single-field getters and setters between those two calls.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/**
 * One named part of a BackportEntityModel, built in the modern chained style over a ModelRenderer:
 * boxes, pivot, rotation and children, with a stored pose that resetPose() brings back before each
 * animation.
 */
public final class BackportModelPart {
    public final String name;
    public final ModelRenderer renderer;
    /**
     * Pivot x, y, z, then pitch, yaw, roll. Until storePose runs it holds zeros, so resetPose on
     * such a part moves it to the origin with no rotation.
     */
    private float[] pose = new float[6];

    public BackportModelPart(ModelBase model, String name, int u, int v) {
        this.name = name;
        this.renderer = new ModelRenderer(model, u, v);
    }

    public BackportModelPart textureOffset(int u, int v) { renderer.func_78784_a(u, v); return this; }
    /**
     * Boxes read this flag when they are added, so it affects only boxes added after the call.
     */
    public BackportModelPart mirror(boolean mirror) { renderer.field_78809_i = mirror; return this; }
    public BackportModelPart box(float x, float y, float z, int w, int h, int d) { return box(x, y, z, w, h, d, 0.0F); }
    public BackportModelPart box(float x, float y, float z, int w, int h, int d, float inflate) { renderer.func_78790_a(x, y, z, w, h, d, inflate); return this; }
    public BackportModelPart pos(float x, float y, float z) { renderer.func_78793_a(x, y, z); return this; }
    public BackportModelPart rotation(float pitch, float yaw, float roll) {
        renderer.field_78795_f = pitch; renderer.field_78796_g = yaw; renderer.field_78808_h = roll; return this;
    }
    public BackportModelPart child(BackportModelPart child) { renderer.func_78792_a(child.renderer); return this; }

    /** Remembers the current pivot and rotation as the rest pose. */
    public BackportModelPart storePose() {
        // Takes a new array rather than writing into the old one. Call it after pos and rotation,
        // since a pivot set later is lost on the next reset.
        pose = new float[] {renderer.field_78800_c, renderer.field_78797_d, renderer.field_78798_e,
            renderer.field_78795_f, renderer.field_78796_g, renderer.field_78808_h};
        return this;
    }

    public void resetPose() {
        renderer.field_78800_c = pose[0]; renderer.field_78797_d = pose[1]; renderer.field_78798_e = pose[2];
        renderer.field_78795_f = pose[3]; renderer.field_78796_g = pose[4]; renderer.field_78808_h = pose[5];
    }

    public float y() { return renderer.field_78797_d; }
    public float z() { return renderer.field_78798_e; }
    public float pitch() { return renderer.field_78795_f; }
    public void setY(float v) { renderer.field_78797_d = v; }
    public void setZ(float v) { renderer.field_78798_e = v; }
    public void setPitch(float v) { renderer.field_78795_f = v; }
    public void setYaw(float v) { renderer.field_78796_g = v; }
    public void setRoll(float v) { renderer.field_78808_h = v; }

    public void render(float scale) { renderer.func_78785_a(scale); }
}
