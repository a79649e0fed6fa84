package obvalio.value;

/**
 * Base of the value classes.
 */
public abstract class AValue implements Value {
	private static final long serialVersionUID = 1L;
}
