/*
 * Static-only conversion between right-angle degrees and rotation codes; the private constructor
 * prevents instances.
 */
package rotation;

/** Rotation codes 1..4 for 0, 90, 180 and 270 degrees. */
public final class Rotations {
    private Rotations() {
    }

    public static int fromDegrees(int degrees) {
        if (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
            // For example, 270 / 90 + 1 = 4; toDegrees reverses this as (4 - 1) * 90 = 270 but
            // checks nothing.
            return degrees / 90 + 1;
        }
        throw new IllegalArgumentException("Invalid rotation degrees specified: " + degrees);
    }

    public static int toDegrees(int rotation) {
        return (rotation - 1) * 90;
    }
}
