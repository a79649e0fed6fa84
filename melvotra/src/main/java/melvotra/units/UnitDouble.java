package melvotra.units;

import java.io.Serializable;
import java.text.NumberFormat;

import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.Unit;

import melvotra.Intl;
import melvotra.util.theUtil;

/**
 * Provides a wrapper to allow double and Unit instances to be treated as a pair.
 * <code>convert()</code>, <code>add</code>, <code>sub</code> and
 * <code>compareTo</code> manage conversion automatically, where permitted.
 */

@SuppressWarnings({"rawtypes"})
public class UnitDouble implements Serializable, Comparable {
    static final long serialVersionUID = 1L;
	// Both fields are final, so every arithmetic method returns a new instance and an existing
	// UnitDouble never changes. The unit is stored as given and may be null; only diff has
	// branches for a null unit.
	private final double d_value;
	private final Unit d_unit;

	/**
	 * Construct a new unit double from a raw double and a Unit.
	 *
	 * @param value  raw double value.
	 * @param unit Unit of double value.
	 */

	public UnitDouble(double value, Unit unit) throws ConversionException {
		// Nothing is checked or converted here; the value is kept in exactly the unit passed in.
		d_value = value;
		d_unit = unit;
	}
	
	// A compatible newUnit returns this unchanged, still in its original unit. An incompatible one
	// keeps the raw number and attaches newUnit without conversion, so 5 in metres becomes 5 in
	// seconds.
	public UnitDouble reinterpret(Unit newUnit)
	{
		if(isCompatible(newUnit))
		{
			return this;
		}
		else
		{
			return new UnitDouble(d_value, newUnit);
		}
	}
	
	public UnitDouble convert(Unit toUnit) throws ConversionException
	{
		return from(d_value, d_unit, toUnit);
	}

	public static UnitDouble from(double value, Unit from, Unit to)
	{
		// The value is converted first and then paired with the target unit, so the raw value of
		// the result is already expressed in to.
		return new UnitDouble(convert(value, from, to), to);
	}

	// Uses the largest finite double, not infinity, so isInfinite returns false for this and for
	// maxNegValue.
	public static UnitDouble maxValue(Unit unitType)
    {
        return new UnitDouble(Double.MAX_VALUE, unitType);
    }

    public static UnitDouble maxNegValue(Unit unitType)
    {
        return new UnitDouble(-Double.MAX_VALUE, unitType);
    }

	public boolean isInfinite()
	{
        return Double.isInfinite(d_value);
    }

    public boolean isCompatible(Unit otherUnit)
    {
        return areCompatible(d_unit, otherUnit);
    }
	
	/**
    *
    * @param unitToReturn Unit the UnitDouble will be converted to.
    * @return value as double.
    * @throws ConversionException if the units are incompatible.
    */
   
    public double getValue(Unit unitToReturn) throws ConversionException
    {
        return get(unitToReturn);
    }
    
    public double get(Unit unitToReturn) throws ConversionException
    {
    	// Reference comparison is a shortcut that skips building a converter; equal but distinct
    	// Unit objects still go through the compatibility check below.
    	if (d_unit == unitToReturn)
    	{
    		return d_value;
    	}
    	if (!areCompatible(d_unit, unitToReturn))
    	{
    		throw formatError(d_unit, unitToReturn);
    	}
    	return d_unit.getConverterTo(unitToReturn).convert(d_value);
    }
    
    // Both this and getRawValue return the number in the stored unit with no conversion.
    public double getValueNoUnit()
    {
    	return d_value;
    }
    
    public double getRawValue()
    {
    	return d_value;
    }
    
    public Unit getUnit()
    {
        return d_unit;
    }
    
	/**
	 * Static convenience method to directly access and convert a value.
	 *
     * @param value the double.
     * @param from the {@link org.jscience.physics.units.Unit} of the value to be converted
     * @param to the {@link org.jscience.physics.units.Unit} to convert the value into
     * @return converted value as a double
	 * @throws ConversionException if the units are incompatible.
	 */
	 public static double convert(double value, Unit from, Unit to) throws ConversionException
     {
          // Units are matched here with equals, while the instance methods compare them by
          // reference.
          if (from.equals(to))
          {
              return value;
          }

	    if (areCompatible(from, to))
	    {
            return from.getConverterTo(to).convert(value);
        }

	    throw formatError(from, to);
    }

	/**
	 * Returns the difference between this value and another.
	 *
     * @param ud1 difference between this UnitDouble value and another in magnitude.
     * @return the difference between ud1 and this as a UnitDouble instance.
	 * @exception ConversionException thrown if Units are incompatible and cannot be converted.
	 */
	 public UnitDouble diff(UnitDouble ud1)
	 {
		 // Units are compared by reference. The result magnitude is never negative, and the null
		 // branches keep a non-null unit whenever either side has one.
		 if (d_unit == ud1.d_unit)
		 {
			 double dDiff = Math.abs(d_value - ud1.d_value);
			 return new UnitDouble(dDiff, d_unit);
		 }
		 else if (d_unit == null && ud1.d_unit != null)
		 {
			 // just return ud1 with a positive value
			 double dDiff = Math.abs(d_value - ud1.d_value);
			 return new UnitDouble(dDiff, ud1.d_unit);
		 }
		 else if (d_unit != null && ud1.d_unit == null)
		 {
			 // just return this with a positive value
			 double dDiff = Math.abs(d_value - ud1.d_value);
			 return new UnitDouble(dDiff, d_unit);
		 }
		 else if (d_unit == null && ud1.d_unit == null)
		 {
			 // both are null, just return the difference
			 double dDiff = Math.abs(d_value - ud1.d_value);
			 return new UnitDouble(dDiff, null);
		 }
		 else
		 {
			 // convert ud1 to this unit and get difference
			 double ud1Val = ud1.getUnit().getConverterTo(d_unit).convert(ud1.d_value);
			 double dDiff = Math.abs(d_value - ud1Val);
			 return new UnitDouble(dDiff, d_unit);
		 }
	 }

	/**
	 * Adds a UnitDouble to this UnitDouble, converting to the first unit if necessary.
	 *
     * @param value value to add.
     * @return the result a UnitDouble having the same unit as this UnitDouble.
	 * @exception ConversionException thrown if Units are incompatible and cannot be converted.
	 */
	 public UnitDouble add(UnitDouble value) throws ConversionException
	 {
		 return add(value.d_value, value.d_unit);
	 }

	protected UnitDouble add(double dValue, Unit rhsDoubleUnit) throws ConversionException
	{
		// if both are the same units, just add
		double result;
		// The result always carries this unit and the other operand is converted into it, so 1 km
		// plus 500 m gives 1.5 km.
		if (d_unit == rhsDoubleUnit)
		{
			result = d_value + dValue;
		}
		else if (areCompatible(d_unit, rhsDoubleUnit))
		{
			result = d_value + rhsDoubleUnit.getConverterTo(d_unit).convert(dValue);
		}
		else
		{
			throw formatError(d_unit, rhsDoubleUnit);
		}
        return new UnitDouble(result, d_unit);
	 }

	/**
	 * Subtracts a UnitDouble from this UnitDouble, converting to the first unit if necessary.
	 *
     * @param value value to subtract.
     * @return the result a UnitDouble having the same unit as this UnitDouble.
	 * @exception ConversionException if Units are incompatible and cannot
     * be converted.
	 */
	 public UnitDouble sub(UnitDouble value) throws ConversionException
	 {
		 // Delegates to add with the negated raw value, so the result carries this unit and
		 // incompatible units throw the same way.
		 return add(-value.d_value, value.d_unit);
	 }

    public UnitDouble multiply(UnitDouble value)
    {
        // Units are combined, not converted, so 2 m times 3 s gives 6 m·s; the operands need not
        // be compatible.
        return new UnitDouble(d_value * value.d_value, d_unit.multiply(value.d_unit));
    }

    public UnitDouble divide(UnitDouble value)
    {
        return new UnitDouble(d_value / value.d_value, d_unit.divide(value.d_unit));
    }

    public UnitDouble scale(double a)
    {
        return new UnitDouble(d_value * a, d_unit);
    }

    public UnitDouble sqrt()
    {
        // Math.sqrt gives NaN for a negative value; the unit becomes the square root of this unit.
        return new UnitDouble(Math.sqrt(d_value), d_unit.root(2));
    }

    public UnitDouble power(int n)
    {
        return new UnitDouble(Math.pow(d_value,n), d_unit.pow(n));
    }

    public UnitDouble root(int n)
    {
        return new UnitDouble(Math.pow(d_value,1./(double) n), d_unit.root(n));
    }

    public UnitDouble abs()
    {
        return new UnitDouble(Math.abs(d_value), d_unit);
    }

    public UnitDouble negate()
    {
        return new UnitDouble(-d_value, d_unit);
    }

    public static UnitDouble min(UnitDouble valA, UnitDouble valB) throws ConversionException
    {
        Unit unitA = valA.getUnit(), unitB = valB.getUnit();
        // Ties return valB. The chosen operand is returned as is, in its own unit, not converted
        // to the other's.
        if (unitA == unitB)
            return valA.getValue(unitA) < valB.getValue(unitB) ? valA : valB;
        if (!areCompatible(unitA, unitB))
            throw formatError(unitA, unitB);
        return valA.getValue(unitA) < unitB.getConverterTo(unitA).convert(valB.getValue(unitB)) ? valA : valB;
    }

    /**
     * Return the maximum of two values.
     **/

    public static UnitDouble max(UnitDouble valA, UnitDouble valB) throws ConversionException
    {
        Unit unitA = valA.getUnit(), unitB = valB.getUnit();
        // Ties return valB here as well, and the result keeps its own unit.
        if (unitA == unitB)
            return valA.getValue(unitA) > valB.getValue(unitB) ? valA : valB;
        if (!areCompatible(unitA, unitB))
            throw formatError(unitA, unitB);
        return valA.getValue(unitA) > unitB.getConverterTo(unitA).convert(valB.getValue(unitB)) ? valA : valB;
    }

    /**
	 * Compares two UnitDoubles.
	 * @param other other Object to compare to.
	 * @return result of raw value comparison after converting, if possible.
	 * @exception ConversionException thrown if Units are incompatible and cannot be converted.
	 */
    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(Object other) throws ConversionException
    {
    	// Comparable.compareTo declares no checked exceptions, so ConversionException must be
    	// unchecked for this override to compile. A non-UnitDouble argument fails this cast with
    	// ClassCastException.
    	UnitDouble otherUnitDouble = (UnitDouble)other;
    	Unit otherUnit = otherUnitDouble.getUnit();

        if (d_unit == otherUnit)
            return Double.compare(d_value, otherUnitDouble.d_value);
        if (!areCompatible(d_unit, otherUnit))
            throw formatError(d_unit, otherUnit);
        // other is converted into this unit first, so this 1 km against 1000 m compares 1 with 1.
        return Double.compare(d_value, otherUnit.getConverterTo(d_unit).convert(otherUnitDouble.d_value));
    }

	public int compareTo(UnitDouble other, double absoluteResolution) throws ConversionException
    {
    	Unit otherUnit = other.getUnit();

        if (d_unit == otherUnit)
            return theUtil.compare(d_value, other.d_value, absoluteResolution);
        if (!areCompatible(d_unit, otherUnit))
            throw formatError(d_unit, otherUnit);
        // The resolution is an absolute amount in this value's unit, applied after other has been
        // converted into it.
        return theUtil.compare(d_value, otherUnit.getConverterTo(d_unit).convert(other.d_value), absoluteResolution);
    }
    
    public boolean lt(UnitDouble other, double localResolution) throws ConversionException
    {
    	return compareTo(other, localResolution) < 0;
    }
    
    public boolean le(UnitDouble other, double localResolution) throws ConversionException
    {
    	return compareTo(other, localResolution) <= 0;
    }
    
    public boolean gt(UnitDouble other, double localResolution) throws ConversionException
    {
    	return compareTo(other, localResolution) > 0;
    }
    
    public boolean ge(UnitDouble other, double localResolution) throws ConversionException
    {
    	return compareTo(other, localResolution) >= 0;
    }
    
    public boolean eq(UnitDouble other, double localResolution) throws ConversionException
    {
    	// Unlike lt, le, gt and ge, which go through compareTo, this uses epsilonEquals: equal
    	// when the difference is at most localResolution, boundary included.
    	return this.epsilonEquals(other, localResolution);
    }
	
	// Always throws rather than returning; the return type only lets callers write throw
	// formatError(...) so the compiler treats that branch as ending.
	private static ConversionException formatError(Unit from, Unit to)
    {
        throw new ConversionException(String.format(Intl.intl("Cannot convert from %1$s to %2$s."), from, to));
    }
    
    
	/**
	 * Tests equality of two UnitDoubles.
	 * @param other other Object to test for equality.
	 * @return result of Unit equality and value equality test.
	 */
	 @Override
	 public boolean equals(Object other)
	 {
		 if (!(other instanceof UnitDouble))
			 return false;

		 UnitDouble otherUnitDouble = (UnitDouble) other;

		 // Incompatible units report false instead of letting compareTo throw; compatible units
		 // are then compared exactly after conversion.
		 if (!areCompatible(d_unit, otherUnitDouble.d_unit))
			 return false;
		return compareTo(other) == 0;
	 }

	@Override
	public int hashCode()
	{
    	return hashCode(d_value, d_unit);
	}

	public static int hashCode(double value, Unit unit)
	{
    	// Hashing the value in the system unit gives compatible units the same input, e.g. 1 km
    	// and 1000 m both hash 1000 when the system unit is the metre, in step with equals
    	// converting before it compares.
    	return theUtil.hashCode(unit.getConverterTo(unit.getSystemUnit()).convert(value));
	}

    /**
     * Returns true if objects are equal to tolerance
     * @param o other object to test for equality
     * @return true if the values differ by at most one part in a million
     */

    public boolean tolEquals(UnitDouble o)
    {
        if (o == null)
            return false;
        double myVal = d_value;
        // getValue in o's own unit returns its raw value unchanged; convert then expresses it in
        // this unit.
        double otherVal = convert(o.getValue(o.getUnit()), o.getUnit(), this.getUnit());
        // The threshold is one millionth of the magnitude of the smaller signed value: 1000 and
        // 1000.0005 differ by 0.0005, within 0.001, so they match. A zero against a non-zero value
        // never matches, as the threshold is then zero or far below the gap.
        double absDiff = Math.abs(myVal - otherVal);
        // if the TOL result is a perfect 0.0
        if (absDiff == 0.0)
        {
            return true;
        }
        // anything else, consider 1 part in a million as the default threshold
        return absDiff <= Math.abs(Math.min(myVal, otherVal) / 1.e+6);
    }

	public boolean epsilonEquals(UnitDouble o, double localResolution)
	{
		if (o == null)
			return false;
		double myVal = d_value;
		double otherVal = convert(o.getValue(o.getUnit()), o.getUnit(), this.getUnit());

		// Absolute tolerance in this value's unit, boundary included.
		return Math.abs(myVal - otherVal) <= localResolution;
	}

	  public String format(NumberFormat nf)
	  {
		  return nf.format(d_value) + " " + d_unit;
	  }
	  
	  @Override
	  public String toString()
	  {
		  return d_value + " " + d_unit;
	  }

	// returns true if the units can be either in the same category or convert
	public static boolean areCompatible(Unit unit1, Unit unit2)
	{
		// isCompatible alone is not taken as enough; a converter must also be obtainable, and a
		// ConversionException from getting one becomes false instead of propagating.
		if (!unit1.isCompatible(unit2))
		{
			return false;
		}

		try
		{
			unit1.getConverterTo(unit2);
			return true;

		}
		catch (ConversionException e)
		{
		}

		return false;
	}

}
