/*
 * The water and CO2 equation of state, using table row 1.
 */
package obvalio.eos;

public class EOS2 extends EOS {
	public EOS2() {
		super(1);
	}
}
