/*
 * Wraps a meters-per-second value, unchanged, with its unit in a new Speed.
 */
package units;

public final class SpeedFactory {
    public static Speed ofMetersPerSecond(double metersPerSecond) {
        return new Speed(metersPerSecond, SpeedUnit.METERS_PER_SECOND);
    }
}
