/*
 * Wraps a watt figure, passed unchanged, with its unit in a new Power.
 */
package units;

public final class PowerFactory {
    public static Power ofWatts(double watts) {
        return new Power(watts, PowerUnit.WATTS);
    }
}
