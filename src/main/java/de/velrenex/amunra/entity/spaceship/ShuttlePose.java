package de.velrenex.amunra.entity.spaceship;

/**
 * Pure geometry for the shuttle's model-to-world pose.
 */
public final class ShuttlePose {

    /** Uniform scale of the cabin model. */
    public static final double MODEL_SCALE = 0.2;
    /** Pivot on the model's axis in model coordinates. */
    public static final double MODEL_PIVOT_Y = 10.0;
    public static final double MODEL_PIVOT_Z = 35.1;
    /** Seat anchor in model pixels relative to the pivot. */
    public static final double SEAT_X = 0.0;
    public static final double SEAT_Y = 10.0;
    public static final double SEAT_Z = -16.0;

    /** Cabin model resource paths. */
    public static final String MODEL = "models/shuttle_control_module.obj";
    public static final String TEXTURE = "textures/model/shuttle_control_module.png";

    /**
     * Rotate a model-space point into world orientation.
     *
     * @return World offset {@code { x, y, z }} matching Minecraft's pitch and yaw convention.
     */
    public static double[] rotate(double x, double y, double z, float pitch, float yaw) {
        double p = Math.toRadians(pitch);
        double a = Math.toRadians(yaw);
        // With pitch and yaw 0, model y maps to world -x, model z to world -y, and model x to
        // world +z.
        double longitudinal = -y * Math.cos(p) + z * Math.sin(p);
        return new double[] {
                longitudinal * Math.cos(a) - x * Math.sin(a),
                -y * Math.sin(p) - z * Math.cos(p),
                longitudinal * Math.sin(a) + x * Math.cos(a)
        };
    }

    /**
     * Rider seat offset relative to the entity with the model scale applied.
     */
    public static double[] seat(float pitch, float yaw) {
        // At pitch and yaw 0 this puts the seat at (0, 10.22, 0).
        return rotate(SEAT_X, 0.0, -10.22, pitch, yaw);
    }

    /**
     * Build an OpenGL affine matrix in column-major order for the same rotation.
     */
    public static float[] matrix(float pitch, float yaw) {
        // Each column is the rotated unit axis. The rotation keeps lengths, so the matrix has no
        // scale, and its translation is zero.
        double[] x = rotate(1.0, 0.0, 0.0, pitch, yaw);
        double[] y = rotate(0.0, 1.0, 0.0, pitch, yaw);
        double[] z = rotate(0.0, 0.0, 1.0, pitch, yaw);
        return new float[] {
                (float) x[0], (float) x[1], (float) x[2], 0F,
                (float) y[0], (float) y[1], (float) y[2], 0F,
                (float) z[0], (float) z[1], (float) z[2], 0F, 0F, 0F, 0F, 1F
        };
    }

    private ShuttlePose() {}
}
