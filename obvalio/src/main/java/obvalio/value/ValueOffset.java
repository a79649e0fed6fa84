/*
 * Wraps a base Value and reports (v + offset) * multiplier for each evaluation the base answers:
 * by point, point and time, x/y/z coordinates, and both range ends. Offsetting again folds into
 * one wrapper over the same base instead of nesting, and rewrap applies this offset to a
 * replacement base through that base's own offset method. getGeometry applies the same mapping to
 * the z coordinate of the base geometry.
 */
package obvalio.value;

import javax.vecmath.Matrix4d;

import melvotra.geometry.Util;
import melvotra.geometry.objs.IGeom;
import melvotra.util.theUtil;

/**
 * ValueOffset represents an offset from another value
 *
 */
public class ValueOffset extends AValue implements IValueWrapper
{
    private static final long serialVersionUID = 103393L;

    private final Value d_baseValue;
    private final double d_offset;
    private final double d_multiplier;
    
    /**
     * Creates an offset of the given base value
     */
    public ValueOffset(Value baseValue, double offset, double multiplier)
    {
        d_baseValue = baseValue;
        d_offset = offset;
        d_multiplier = multiplier;
    }
    
    /**
     * Equal only with identical offset, identical multiplier and an equal base; an offset with the
     * same effect but stored differently is not equal.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof ValueOffset && 
                ((ValueOffset)obj).d_offset == d_offset &&
                ((ValueOffset)obj).d_multiplier == d_multiplier &&
                ((ValueOffset)obj).d_baseValue.equals(d_baseValue);
    }
    
    public int hashCode()
    {
        return 213647 + d_baseValue.hashCode() +
            theUtil.hashCode(d_offset) +
            theUtil.hashCode(d_multiplier);
    }
    
    public Value getBaseValue()
    { return d_baseValue; }
    
    @Override
    public Value[] getWrappedValues()
    {
        return new Value[] {d_baseValue};
    }
    
    @Override
    public Value rewrap(Value[] newValues)
    {
        assert(newValues.length == 1);
        // Goes through the new base's offset method, so if that base is itself a ValueOffset the
        // two offsets merge into one.
        return newValues[0].offset(d_offset, d_multiplier);
    }
    
    public double getOffset()
    { return d_offset; }

    public double getMultiplier()
    { return d_multiplier; }
    
    public double getValue()
    {
        return offset(d_baseValue.getValue());
    }
    
    public double getValue(double systemUnitPoint)
    {
        return offset(d_baseValue.getValue(systemUnitPoint));
    }
    
    public double getValue(double systemUnitPoint, double systemUnitTime)
    {
        return offset(d_baseValue.getValue(systemUnitPoint, systemUnitTime));
    }
    
    public double getValue(double x, double y, double z)
    {
        return offset(d_baseValue.getValue(x, y, z));
    }
    
    public ValueOffset offset(double newOffset, double newMultiplier)
    {
        // ((v + o0) * m0 + o1) * m1 == (v + o0 + o1 / m0) * (m0 * m1)
        double multiplier = d_multiplier * newMultiplier;
        // Both multipliers must be non-zero for the division. Example: offset 2 and multiplier 3,
        // then newOffset 4 and newMultiplier 5, give multiplier 15 and offset 2 + 4*5/15 =
        // 3.333..., and (v + 3.333...)*15 = 15v + 50, which matches ((v + 2)*3 + 4)*5.
        double combinedOffset = d_offset + newOffset * newMultiplier / multiplier;
        return new ValueOffset(d_baseValue, combinedOffset, multiplier);
    }
    
    private double offset(double val)
    { return ValueOffset.offset(val, d_offset, d_multiplier); }
    

    public static double offset(double dVal, double dOffset, double dMultiplier)
    { return (dVal + dOffset)*dMultiplier; }
    
    public double[] getRange()
    {
        double[] baseRange = d_baseValue.getRange();
        // Each end is mapped on its own, so a negative multiplier swaps their order: base [0, 10]
        // with offset 0 and multiplier -1 gives [0, -10].
        return new double[] { offset(baseRange[0]), offset(baseRange[1]) };
    }

    public IGeom getGeometry() {
        IGeom geom = d_baseValue.getGeometry();
        Matrix4d xform = Util.scaleMat(1, 1, getMultiplier());
        // The product is scale times translate, so a point is first moved by the offset and then
        // scaled, giving z' = (z + offset) * multiplier, the same mapping as the values.
        xform.mul(Util.translateMat(0., 0., getOffset()));
        return geom.transform(xform, IGeom.XformOp.EXPLODED);
    }

}
