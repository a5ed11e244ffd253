package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;

/**
 * Base of the models written in the modern style: parts are made with part(), every frame first
 * returns them to their stored pose, then setupAnim poses them and renderToBuffer draws them.
 */
public abstract class BackportEntityModel<T extends Entity> extends ModelBase {
    private final List<BackportModelPart> parts = new ArrayList<>();

    protected BackportEntityModel(int textureWidth, int textureHeight) {
        field_78090_t = textureWidth;
        field_78089_u = textureHeight;
    }

    protected BackportModelPart part(String name, int u, int v) {
        BackportModelPart part = new BackportModelPart(this, name, u, v);
        parts.add(part);
        return part;
    }


    protected abstract void setupAnim(T entity, float swing, float amount, float age, float yaw, float pitch);

    protected abstract void renderToBuffer(T entity, float scale);

    @Override
    @SuppressWarnings("unchecked")
    public void func_78087_a(float swing, float amount, float age, float yaw, float pitch, float scale, Entity entity) {
        for (BackportModelPart part : parts) part.resetPose();
        setupAnim((T) entity, swing, amount, age, yaw, pitch);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void func_78088_a(Entity entity, float swing, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(swing, amount, age, yaw, pitch, scale, entity);
        renderToBuffer((T) entity, scale);
    }
}
