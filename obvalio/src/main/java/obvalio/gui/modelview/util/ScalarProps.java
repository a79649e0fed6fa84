package obvalio.gui.modelview.util;

/**
 * Visualization properties of scalar results, shared by isosurfaces, slices, colorblock plots
 * and the legend.
 */
public class ScalarProps extends VisualizationProps {
	public ScalarProps(boolean clipping) {
		super(clipping);
	}

	public vtkColorTable getLookupTable() {
		return getVtkLookupTable();
	}
}
