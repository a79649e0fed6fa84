/*
 * Static map-entry factory that T2React.addToZones calls once per zone, passing the zone list
 * index and the component.
 */
package obvalio.legacy.eos.react;

import obvalio.legacy.nmt.AttributeSet;

public class Zone {
	public static AttributeSet createMapEntry(int zoneType, AttributeSet chemComp) {
		throw new UnsupportedOperationException("gap");
	}
}
