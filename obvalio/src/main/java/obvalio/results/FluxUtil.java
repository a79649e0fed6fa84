/*
 * True only for flux data listing at least one flux variable.
 */
package obvalio.results;

public class FluxUtil {
	public static boolean hasFluxData(Data3D data) {
		return data instanceof IFluxData3D && ((IFluxData3D) data).getFluxVarIndices().length > 0;
	}
}
