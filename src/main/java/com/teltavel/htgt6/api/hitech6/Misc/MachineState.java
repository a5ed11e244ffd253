/*
 * States a machine can report, from idle or blocked to running and finished.
 */
package com.teltavel.htgt6.api.hitech6.Misc;

public enum MachineState {
    IDLE,
    OUTPUT_FULL,
    NO_POWER,
    RUNNING,
    FINISHED
}
