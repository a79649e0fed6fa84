package melvotra.scene3d;

/**
 * Color scheme keys for scene tools.
 */
public class SceneColors {
	public static final String TOOL_COLOR = "tool";
	public static final String TOOL_GUIDES_COLOR = "tool.guides";
	public static final String SNAP_POINT_COLOR = "snap.point";
}
