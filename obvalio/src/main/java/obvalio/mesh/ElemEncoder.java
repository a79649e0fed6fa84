package obvalio.mesh;

import java.io.Serializable;

/**
 * Turns cell ids into element names and back.
 */
public abstract class ElemEncoder implements Serializable {
	public abstract String encodeWithZeros(int id);
	public abstract String encodeFormatted(int id);
	public abstract Integer decode(String name);
	public abstract int getFormat();
}
