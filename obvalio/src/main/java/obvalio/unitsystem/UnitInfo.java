package obvalio.unitsystem;

import org.jscience.physics.units.Unit;

/**
 * A set of meta data associated with a unit that can be looked up.
 *
 *
 */
public class UnitInfo
{
    /**
     * represents an absence of a unit
     */
    public static UnitInfo NO_UNIT = new UnitInfo();

    /**
     * the type of the unit (e.g. TEMPERATURE for Kelvin,
     * Farenheit, and Celsius)
     */
    public final UnitType type;

    /**
     * the storage unit for the original unit. This is needed for
     * unit's with offsets like Farenheit, Celsius.
     */
    public final Unit storageUnit;
    
    /**
     * Creates 'absent' unit information
     */
    public UnitInfo()
    {
        // Absent information uses the dimensionless unit rather than null, so equals can call
        // storageUnit.equals without a null check.
        type = UnitType.NONE;
        storageUnit = Unit.ONE;
    }
    
    /**
     * Creates unit information for a unit of the given type
     * with the given storage unit.
     * @param unitType
     * @param storageUnit
     */
    public UnitInfo(UnitType unitType, Unit storageUnit)
    {
        this.storageUnit = storageUnit;
        this.type = unitType;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Type is compared by reference and the storage unit by value. Any storage unit passed to
        // the constructor must be non-null, since this dereferences it.
        return obj == this || (obj instanceof UnitInfo &&
                ((UnitInfo)obj).type == type &&
                ((UnitInfo)obj).storageUnit.equals(storageUnit));
    }
}
