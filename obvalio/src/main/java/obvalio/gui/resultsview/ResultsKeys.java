/*
 * Holds the string constants used as keys for results-view settings, on top of those in Keys.
 * Every value starts with "RESULTS_" or "PLOT3D_". The string value, not the field name, is the
 * key text, so two constants with equal strings would act as one key.
 */
package obvalio.gui.resultsview;

import obvalio.core.Keys;

public class ResultsKeys extends Keys {
	/**
	 * Each numbered variant appends a suffix to the base value, so RESULTS_2 is
	 * "RESULTS_results_2". There are four of them.
	 */
	public static final String RESULTS                 = "RESULTS_results";
	public static final String RESULTS_1               = RESULTS+"_1";
	public static final String RESULTS_2               = RESULTS+"_2";
	public static final String RESULTS_3               = RESULTS+"_3";
	public static final String RESULTS_4               = RESULTS+"_4";
	public static final String VISUALIZATIONPROPS      = "RESULTS_visualizationprops";
	public static final String SCALARPROPS             = "RESULTS_scalarprops";
	public static final String VECTORPROPS             = "RESULTS_vectorprops";
	public static final String ISOSURFS                = "RESULTS_isosurfaces";
	public static final String VECTORS                 = "RESULTS_vectors";
	/**
	 * The four slice keys are separate literals, numbered 1 to 4, and are not built from a shared
	 * base.
	 */
	public static final String SLICES1                 = "RESULTS_slices1";
	public static final String SLICES2                 = "RESULTS_slices2";
	public static final String SLICES3                 = "RESULTS_slices3";
	public static final String SLICES4                 = "RESULTS_slices4";
	/**
	 * Flags for whether isosurfaces, vectors, colour-block plots and slices are shown.
	 */
	public static final String SHOWISO                 = "RESULTS_showIsosurfaces";
	public static final String SHOWVEC                 = "RESULTS_showVectors";
	public static final String SHOWCOLORBLOCK          = "RESULTS_showColorblockPlots";
	public static final String SHOWSLICES              = "RESULTS_showSlices";
	public static final String COLORBYCELL             = "RESULTS_colorByCell";
	public static final String VARIABLE_IX             = "RESULTS_variableIX";
	public static final String VECTOR_IX               = "RESULTS_vectorIX";
	/**
	 * Settings for a scalar display range: automatic ranging, display and data minimum and
	 * maximum, and the logarithmic, clipping and grayscale options.
	 */
	public static final String VISUALIZATION_AUTO      = "RESULTS_visualization_autoRange";
	public static final String VISUALIZATION_DISPMIN   = "RESULTS_visualization_displayMinimum";
	public static final String VISUALIZATION_DISPMAX   = "RESULTS_visualization_displayMaximum";
	public static final String VISUALIZATION_DATAMIN   = "RESULTS_visualization_dataMinimum";
	public static final String VISUALIZATION_DATAMAX   = "RESULTS_visualization_dataMaximum";
	public static final String VISUALIZATION_LOG       = "RESULTS_visualization_logarithmic";
	public static final String VISUALIZATION_CLIP      = "RESULTS_visualization_clipping";
	public static final String VISUALIZATION_GRAY      = "RESULTS_visualization_grayscale";
	/**
	 * Vector display settings: scale, magnitude ratio, solid drawing and colour.
	 */
	public static final String VECTOR_SCALE            = "RESULTS_vector_scale";
	public static final String VECTOR_MAG_RATIO        = "RESULTS_vector_mag_ration";
	public static final String VECTOR_ISSOLID          = "RESULTS_vector_isSolid";
	public static final String VECTOR_COLOR            = "RESULTS_vector_color";
	public static final String ISOSURFS_CONTOURS       = "RESULTS_contours";
	/**
	 * Per-slice settings: plane, scalar, vector and mode.
	 */
	public static final String SLICE_PLANE             = "RESULTS_slice_plane";
	public static final String SLICE_SCALAR            = "RESULTS_slice_scalar";
	public static final String SLICE_VECTOR            = "RESULTS_slice_vector";
	public static final String SLICE_MODE              = "RESULTS_slice_mode";

	
	/**
	 * The PLOT3D variants follow the same suffix pattern, so PLOT3D_4 is "PLOT3D_properties_4".
	 */
	public static final String PLOT3D                  = "PLOT3D_properties";
	public static final String PLOT3D_1                = PLOT3D+"_1";
	public static final String PLOT3D_2                = PLOT3D+"_2";
	public static final String PLOT3D_3                = PLOT3D+"_3";
	public static final String PLOT3D_4                = PLOT3D+"_4";

	
}
