package com.teltavel.htgt6.client.render;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.tileentity.TileEntity;

/**
 * Animation time for a multiblock renderer. Each tile entity gets its own clock that advances
 * with the world time only while the machine runs and holds its position while it is stopped,
 * so a machine that starts again resumes where it paused instead of jumping.
 */
final class MultiblockAnimationClock {

    /** Largest step taken at once, in ticks, so a paused game or a chunk reload does not skip ahead. */
    private static final double MAX_STEP = 20.0D;

    private static final class State {
        double lastFrame = Double.NaN;
        double time;
    }

    private final Map<TileEntity, State> states = new WeakHashMap<TileEntity, State>();

    /** World time in ticks plus the partial tick of this frame. */
    static double frameTime(long worldTime, float partial) {
        return worldTime + (double) partial;
    }

    /** The animation time of {@code tile} at {@code frameTime}. */
    double sample(TileEntity tile, double frameTime, boolean running) {
        State state = states.get(tile);
        if (state == null) {
            state = new State();
            states.put(tile, state);
        }
        if (!Double.isNaN(state.lastFrame) && running) {
            double step = frameTime - state.lastFrame;
            if (step > 0.0D) state.time += Math.min(step, MAX_STEP);
        }
        state.lastFrame = frameTime;
        return state.time;
    }
}
