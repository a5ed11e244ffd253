package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;



/** Keyframes of the warden animations, sampled by WardenAnimation120. */
public final class WardenKeyframes120 {
    private WardenKeyframes120() {}

    private static WardenAnimation120.Channel rot(String bone, float... keys) { return new WardenAnimation120.Channel(bone, true, keys); }
    private static WardenAnimation120.Channel pos(String bone, float... keys) { return new WardenAnimation120.Channel(bone, false, keys); }

    /** Climbing out of the ground over 6.7 seconds: the whole body rises from 40 below and straightens. */
    static final WardenAnimation120.Channel[] EMERGE = {
        pos("body", 0F, 0F, -40F, 0F, 0F, 4F, 0F, -12F, 0F, 1F, 6.7F, 0F, 0F, 0F, 1F),
        rot("body", 0F, 60F, 0F, 0F, 0F, 4F, 25F, 0F, 0F, 1F, 6.7F, 0F, 0F, 0F, 1F),
        rot("head", 0F, -40F, 0F, 0F, 0F, 5F, -10F, 0F, 0F, 1F, 6.7F, 0F, 0F, 0F, 1F)};
    /** The roar (4.2 s): the head lifts and the arms spread. */
    static final WardenAnimation120.Channel[] ROAR = {
        rot("head", 0F, 0F, 0F, 0F, 0F, 1F, -45F, 0F, 0F, 1F, 3F, -45F, 0F, 0F, 0F, 4.2F, 0F, 0F, 0F, 1F),
        rot("left_arm", 0F, 0F, 0F, 0F, 0F, 1F, 0F, 0F, -30F, 1F, 3F, 0F, 0F, -30F, 0F, 4.2F, 0F, 0F, 0F, 1F),
        rot("right_arm", 0F, 0F, 0F, 0F, 0F, 1F, 0F, 0F, 30F, 1F, 3F, 0F, 0F, 30F, 0F, 4.2F, 0F, 0F, 0F, 1F)};
    /** The sniff (4.2 s): the head turns left and right. */
    static final WardenAnimation120.Channel[] SNIFF = {
        rot("head", 0F, 0F, 0F, 0F, 0F, 1.4F, 0F, -35F, 0F, 1F, 2.8F, 0F, 35F, 0F, 1F, 4.2F, 0F, 0F, 0F, 1F)};
    /** The melee swing (0.9 s): both arms come down together. */
    static final WardenAnimation120.Channel[] ATTACK = {
        rot("left_arm", 0F, 0F, 0F, 0F, 0F, 0.3F, -120F, 0F, 0F, 0F, 0.9F, 0F, 0F, 0F, 1F),
        rot("right_arm", 0F, 0F, 0F, 0F, 0F, 0.3F, -120F, 0F, 0F, 0F, 0.9F, 0F, 0F, 0F, 1F)};
    /** The sonic boom (3 s): the chest opens and the body leans forward. */
    static final WardenAnimation120.Channel[] SONIC = {
        rot("body", 0F, 0F, 0F, 0F, 0F, 1.5F, 30F, 0F, 0F, 1F, 3F, 0F, 0F, 0F, 1F),
        rot("left_ribcage", 0F, 0F, 0F, 0F, 0F, 1.5F, 0F, -60F, 0F, 1F, 3F, 0F, 0F, 0F, 1F),
        rot("right_ribcage", 0F, 0F, 0F, 0F, 0F, 1.5F, 0F, 60F, 0F, 1F, 3F, 0F, 0F, 0F, 1F)};
    /** Digging back down over 5 seconds: the reverse of the emergence. */
    static final WardenAnimation120.Channel[] DIG = {
        pos("body", 0F, 0F, 0F, 0F, 0F, 2F, 0F, -12F, 0F, 1F, 5F, 0F, -40F, 0F, 1F),
        rot("body", 0F, 0F, 0F, 0F, 0F, 2F, 25F, 0F, 0F, 1F, 5F, 60F, 0F, 0F, 1F)};
}
