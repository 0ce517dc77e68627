package app.coach;

/** Un champ de saisie de mensuration corporelle. */
public final class MeasurementZone {
    public final String label;

    /** Toutes les mensurations sont mesurées en centimètres. */
    public MeasurementZone(String label) {
        // The label must be non-null, because equals and hashCode dereference it.
        this.label = label;
    }

    /** Le libellé, sous le nom que lisent les cartes de mensurations. */
    public final String getName() {
        return label;
    }

    /**
     * Zones are equal by label alone. The unit is always cm and is never stored, so it is not
     * compared.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MeasurementZone)) {
            return false;
        }
        if (!this.label.equals(((MeasurementZone) o).label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 3178 == "cm".hashCode() : l'unité est fixe.
        return label.hashCode() * 31 + 3178;
    }

    @Override
    public final String toString() {
        return "ZoneMensuration(label=" + label + ", unite=cm)";
    }
}
