/*
 * Wraps a meter count, passed unchanged, with its unit in a new Length.
 */
package units;

public final class LengthFactory {
    public static Length ofMeters(double meters) {
        return new Length(meters, LengthUnit.METERS);
    }
}
