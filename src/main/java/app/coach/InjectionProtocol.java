/*
 * Groups a name, a molecule and an ordered list of dose steps into a value object whose public
 * final fields are set once by the constructor. Equality and hashing use exactly these three
 * fields. All three must be non-null, because equals and hashCode call methods on them directly.
 */
package app.coach;

import java.util.List;

/** Protocole d'escalade de dose. */
public final class InjectionProtocol {
    public final String name;
    public final String molecule;
    public final List<DoseStep> steps;

    public InjectionProtocol(String name, String molecule, List<DoseStep> steps) {
        this.name = name;
        this.molecule = molecule;
        this.steps = steps;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InjectionProtocol)) {
            return false;
        }
        InjectionProtocol other = (InjectionProtocol) o;
        if (!this.name.equals(other.name)) {
            return false;
        }
        if (!molecule.equals(other.molecule)) {
            return false;
        }
        // Steps are compared in order through List.equals, so the same steps in another order make
        // a different protocol.
        if (!steps.equals(other.steps)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode() * 31;
        // La fréquence étant fixe, sa part du hash est une constante.
        int mixed = ((molecule.hashCode() + result) * 31 + 70256977) * 31;
        return steps.hashCode() + mixed;
    }

    @Override
    public final String toString() {
        // The weekly frequency printed here is fixed text rather than a field, so it never affects
        // equality.
        return "Protocole(nom=" + name + ", molecule=" + molecule + ", frequence=1 injection / semaine, paliers=" + steps + ")";
    }
}
