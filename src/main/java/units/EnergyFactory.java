/*
 * Wraps a kilocalorie number, unchanged, with its unit in a new Energy.
 */
package units;

public final class EnergyFactory {
    public static Energy ofKilocalories(double kilocalories) {
        return new Energy(kilocalories, EnergyUnit.KILOCALORIES);
    }
}
