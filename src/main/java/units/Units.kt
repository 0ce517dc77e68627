package units

// The measurement types the factories beside this file build (Health Connect's units, which that
// library builds only through its own factories): a value tagged with its unit, never converted.

class Energy(val value: Double, val unit: EnergyUnit)

enum class EnergyUnit { KILOCALORIES }

class Length(val value: Double, val unit: LengthUnit)

enum class LengthUnit { METERS }

class Mass(val value: Double, val unit: MassUnit)

enum class MassUnit { GRAMS, KILOGRAMS }

class Power(val value: Double, val unit: PowerUnit)

enum class PowerUnit { WATTS }

class Speed(val value: Double, val unit: SpeedUnit)

enum class SpeedUnit { METERS_PER_SECOND }
