package obvalio.core;

/**
 * Base of the classes holding attribute key strings.
 */
public class Keys {
}
