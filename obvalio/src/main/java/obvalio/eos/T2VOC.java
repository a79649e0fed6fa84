/*
 * The VOC equation of state: water, air and VOC, using table row 10 with five phase formats.
 */
package obvalio.eos;

public class T2VOC extends EOS {
	public T2VOC() {
		super(10);
	}
}
