/*
 * Builds Mass values from grams or kilograms, passing each number unchanged alongside its unit.
 */
package units;

public final class MassFactory {
    public static Mass ofGrams(double grams) {
        return new Mass(grams, MassUnit.GRAMS);
    }

    public static Mass ofKilograms(double kilograms) {
        return new Mass(kilograms, MassUnit.KILOGRAMS);
    }
}
