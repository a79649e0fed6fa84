package obvalio.value;

/**
 * A value built on other values.
 */
public interface IValueWrapper {
	Value[] getWrappedValues();

	Value rewrap(Value[] newValues);
}
