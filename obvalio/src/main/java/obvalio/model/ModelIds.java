package obvalio.model;

/**
 * Ids given to model topology elements.
 */
public class ModelIds {
	public static final Integer BOUNDARY = 0;
}
