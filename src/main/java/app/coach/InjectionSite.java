/*
 * Describes one injection site as a value: an id, a display label and a diagram position, all
 * fixed at construction. Equality and hashing cover all four fields, so id and label must be
 * non-null.
 */
package app.coach;

/** Site d'injection sur le schéma. */
public final class InjectionSite {
    public final String id;
    public final String label;
    /** Position sur le schéma. */
    public final int x;
    public final int y;

    /**
     * The coordinates come first here, unlike in the fields and toString, so call sites pass x and
     * y before id and label.
     */
    public InjectionSite(int x, int y, String id, String label) {
        this.id = id;
        this.label = label;
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InjectionSite)) {
            return false;
        }
        InjectionSite other = (InjectionSite) o;
        if (!this.id.equals(other.id)) {
            return false;
        }
        if (!label.equals(other.label)) {
            return false;
        }
        if (x != other.x) {
            return false;
        }
        return y == other.y;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals checks them, letting int overflow wrap.
        int result = (id.hashCode() * 31 + label.hashCode()) * 31;
        result = (Integer.hashCode(x) + result) * 31;
        return Integer.hashCode(y) + result;
    }

    @Override
    public final String toString() {
        return "SiteInjection(id=" + id + ", label=" + label + ", x=" + x + ", y=" + y + ")";
    }
}
