/*
 * Builds a colour manager with four named schemes: Default, Black Background, White Background and
 * Custom. Each scheme maps the public string keys below, plus three SceneColors keys, to a Color.
 * The constructor fills each scheme and registers it with addScheme, and makes Default the current
 * scheme. load and store wrap the ColorMgr versions. After loading, the three fixed schemes get
 * their built-in colours back. When storing, those three are kept out of the output and then put
 * back at the front of the scheme list.
 */
package obvalio.gui;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import melvotra.gui.colorscheme.ColorChangedListener;
import melvotra.gui.colorscheme.ColorMgr;
import melvotra.gui.colorscheme.ColorScheme;
import melvotra.scene3d.SceneColors;

public class ObvaLioColors extends ColorMgr
{
  /**
   * These four fields keep the scheme objects themselves, so the init methods, load and store can
   * reach them again after they are registered.
   */
  private ColorScheme d_default;
  private ColorScheme d_blackBackground;
  private ColorScheme d_whiteBackground;
  private ColorScheme d_custom;

  /**
   * Keys passed to ColorScheme.setColor. Every scheme built here sets all twenty of them plus the
   * three SceneColors keys, so a lookup of any of these keys finds a colour in each built-in
   * scheme.
   */
  public static String BACKGROUND_COLOR = "background";
  public static String BACKGROUND_UL_COLOR = "background_ul";
  public static String BACKGROUND_UR_COLOR = "background_ur";
  public static String BACKGROUND_LL_COLOR = "background_ll";
  public static String BACKGROUND_LR_COLOR = "background_lr";

  public static String WELL_CLOSED_COLOR = "well.closed";
  public static String WELL_OPEN_COLOR = "well.open";

  public static String FACE_COLOR = "face";
  public static String EDGE_COLOR = "edge";
  public static String VERTEX_COLOR = "vertex";
  public static String TEXT_COLOR = "text";
  public static String HIGHLIGHT_COLOR = "highlight";
  public static String GRID_COLOR = "grid";
  public static String GRID_HIGHLIGHT_COLOR = "grid.highlight";
  public static String GRID_FACE_COLOR = "grid.face";
  public static String AXIS_COLOR = "axis";
  public static String AXIS_BOX_COLOR = "axis.box";
  public static String AXIS_TEXT_COLOR = "axis.text";
  public static String USER_TEXT_COLOR = "user.text";
  public static String VECTOR_COLOR = "vector";
  
  /**
   * Shared face colour for the black and white schemes; its RGB is (95, 110, 175).
   */
  public static final Color NICE_BLUE = new Color(95, 110, 175);

  public ObvaLioColors()
  {
    // Each field must be assigned before its init method runs, because the init methods write
    // straight into these fields.
    d_default = new ColorScheme("Default");
    initDefault();

    addScheme(d_default);
    // Default is registered first and made current, so it is the active scheme as soon as the
    // object exists.
    setCurrentColorScheme(d_default);

    d_blackBackground = new ColorScheme("Black Background");
    initBlack();

    addScheme(d_blackBackground);

    d_whiteBackground = new ColorScheme("White Background");
    initWhite();

    addScheme(d_whiteBackground);

    // Custom starts with the same colours as Black Background, except that FACE_COLOR and
    // GRID_FACE_COLOR are gray instead of NICE_BLUE. Unlike the fixed schemes, it is not reset by
    // load.
    d_custom = new ColorScheme("Custom");
    d_custom.setColor(BACKGROUND_COLOR, Color.black);
    d_custom.setColor(BACKGROUND_UL_COLOR, Color.black);
    d_custom.setColor(BACKGROUND_UR_COLOR, Color.black);
    d_custom.setColor(BACKGROUND_LL_COLOR, Color.black);
    d_custom.setColor(BACKGROUND_LR_COLOR, Color.black);
    d_custom.setColor(WELL_CLOSED_COLOR, Color.GREEN);
    d_custom.setColor(WELL_OPEN_COLOR, Color.RED);
    d_custom.setColor(FACE_COLOR, Color.gray);
    d_custom.setColor(EDGE_COLOR, Color.green);
    d_custom.setColor(VERTEX_COLOR, Color.red);
    d_custom.setColor(HIGHLIGHT_COLOR, Color.yellow);
    d_custom.setColor(GRID_COLOR, Color.darkGray);
    d_custom.setColor(GRID_FACE_COLOR, Color.gray);
    d_custom.setColor(GRID_HIGHLIGHT_COLOR, Color.blue);
    d_custom.setColor(TEXT_COLOR, Color.white);
    d_custom.setColor(AXIS_COLOR, Color.yellow);
    d_custom.setColor(AXIS_TEXT_COLOR, Color.white);
    d_custom.setColor(USER_TEXT_COLOR, Color.white);
    d_custom.setColor(AXIS_BOX_COLOR, Color.darkGray);
    d_custom.setColor(VECTOR_COLOR, Color.lightGray);
    
    d_custom.setColor(SceneColors.TOOL_COLOR, Color.GREEN);
    // Color.darker scales each channel by 0.7 and truncates, so green goes 255 → 178 → 124, giving
    // (0, 124, 0).
    d_custom.setColor(SceneColors.TOOL_GUIDES_COLOR, Color.GREEN.darker().darker());
    d_custom.setColor(SceneColors.SNAP_POINT_COLOR, Color.GREEN.brighter());

    addScheme(d_custom);
  }

  /**
   * Every call writes all 23 keys again, which is why load can call it to restore the built-in
   * colours.
   */
  private void initBlack()
  {
    d_blackBackground.setColor(BACKGROUND_COLOR, Color.black);
    d_blackBackground.setColor(BACKGROUND_UL_COLOR, Color.black);
    d_blackBackground.setColor(BACKGROUND_UR_COLOR, Color.black);
    d_blackBackground.setColor(BACKGROUND_LL_COLOR, Color.black);
    d_blackBackground.setColor(BACKGROUND_LR_COLOR, Color.black);
    d_blackBackground.setColor(WELL_CLOSED_COLOR, Color.GREEN);
    d_blackBackground.setColor(WELL_OPEN_COLOR, Color.RED);
    d_blackBackground.setColor(FACE_COLOR, NICE_BLUE);
    d_blackBackground.setColor(EDGE_COLOR, Color.green);
    d_blackBackground.setColor(VERTEX_COLOR, Color.red);
    d_blackBackground.setColor(HIGHLIGHT_COLOR, Color.yellow);
    d_blackBackground.setColor(GRID_COLOR, Color.darkGray);
    d_blackBackground.setColor(GRID_FACE_COLOR, NICE_BLUE);
    d_blackBackground.setColor(GRID_HIGHLIGHT_COLOR, Color.blue);
    d_blackBackground.setColor(TEXT_COLOR, Color.white);
    d_blackBackground.setColor(AXIS_COLOR, Color.yellow);
    d_blackBackground.setColor(AXIS_TEXT_COLOR, Color.white);
    d_blackBackground.setColor(USER_TEXT_COLOR, Color.white);
    d_blackBackground.setColor(AXIS_BOX_COLOR, Color.darkGray);
    d_blackBackground.setColor(VECTOR_COLOR, Color.lightGray);
    
    d_blackBackground.setColor(SceneColors.TOOL_COLOR, Color.GREEN);
    d_blackBackground.setColor(SceneColors.TOOL_GUIDES_COLOR, Color.GREEN.darker().darker());
    d_blackBackground.setColor(SceneColors.SNAP_POINT_COLOR, Color.GREEN.brighter());
  }

  private void initDefault()
  {
    // The two upper corner keys share one colour and the two lower ones share another. In the
    // black and white schemes, all five background keys get the same colour.
    d_default.setColor(BACKGROUND_COLOR, new Color(0x4369ab));
    d_default.setColor(BACKGROUND_UL_COLOR, new Color(0x293e84));
    d_default.setColor(BACKGROUND_UR_COLOR, new Color(0x293e84));
    d_default.setColor(BACKGROUND_LL_COLOR, new Color(0x639eda));
    d_default.setColor(BACKGROUND_LR_COLOR, new Color(0x639eda));
    d_default.setColor(WELL_CLOSED_COLOR, Color.GREEN);
    d_default.setColor(WELL_OPEN_COLOR, Color.RED);
    d_default.setColor(FACE_COLOR, new Color(0xbd995b));
    d_default.setColor(EDGE_COLOR, Color.green);
    d_default.setColor(VERTEX_COLOR, Color.red);
    d_default.setColor(HIGHLIGHT_COLOR, Color.yellow);
    d_default.setColor(GRID_COLOR, Color.darkGray);
    d_default.setColor(GRID_FACE_COLOR, new Color(0xbd995b));
    d_default.setColor(GRID_HIGHLIGHT_COLOR, Color.yellow);
    d_default.setColor(TEXT_COLOR, Color.white);
    d_default.setColor(AXIS_COLOR, Color.yellow);
    d_default.setColor(AXIS_TEXT_COLOR, new Color(0xFCfcfc));
    d_default.setColor(USER_TEXT_COLOR, new Color(0xFCfcfc));
    d_default.setColor(AXIS_BOX_COLOR, new Color(0x696f89));
    d_default.setColor(VECTOR_COLOR, Color.lightGray);
    
    d_default.setColor(SceneColors.TOOL_COLOR, Color.GREEN);
    d_default.setColor(SceneColors.TOOL_GUIDES_COLOR, Color.GREEN.darker().darker());
    d_default.setColor(SceneColors.SNAP_POINT_COLOR, Color.GREEN.brighter());
}

  /**
   * Dark colours for lines and text go on a white background here. The tool colours are shades of
   * blue instead of the green used by the other schemes.
   */
  private void initWhite()
  {
    d_whiteBackground.setColor(BACKGROUND_COLOR, Color.white);
    d_whiteBackground.setColor(BACKGROUND_UL_COLOR, Color.white);
    d_whiteBackground.setColor(BACKGROUND_UR_COLOR, Color.white);
    d_whiteBackground.setColor(BACKGROUND_LL_COLOR, Color.white);
    d_whiteBackground.setColor(BACKGROUND_LR_COLOR, Color.white);
    d_whiteBackground.setColor(WELL_CLOSED_COLOR, Color.BLACK);
    d_whiteBackground.setColor(WELL_OPEN_COLOR, Color.RED);
    d_whiteBackground.setColor(FACE_COLOR, NICE_BLUE);
    d_whiteBackground.setColor(EDGE_COLOR, Color.black);
    d_whiteBackground.setColor(VERTEX_COLOR, Color.red);
    d_whiteBackground.setColor(HIGHLIGHT_COLOR, Color.yellow);
    d_whiteBackground.setColor(GRID_COLOR, Color.darkGray);
    d_whiteBackground.setColor(GRID_FACE_COLOR, NICE_BLUE);
    d_whiteBackground.setColor(GRID_HIGHLIGHT_COLOR, Color.blue);
    d_whiteBackground.setColor(TEXT_COLOR, Color.black);
    d_whiteBackground.setColor(AXIS_COLOR, Color.blue);
    d_whiteBackground.setColor(AXIS_TEXT_COLOR, Color.black);
    d_whiteBackground.setColor(USER_TEXT_COLOR, Color.black);
    d_whiteBackground.setColor(AXIS_BOX_COLOR, Color.lightGray);
    d_whiteBackground.setColor(VECTOR_COLOR, Color.gray);
    
    // The float constructor rounds each value times 255, so 0.251f gives 64 and 1.0f gives 255,
    // which is (64, 64, 255); the next line gives (96, 184, 255).
    d_whiteBackground.setColor(SceneColors.TOOL_COLOR, new Color(0.251f, 0.251f, 1.0f));
    d_whiteBackground.setColor(SceneColors.TOOL_GUIDES_COLOR, new Color(0.376f, 0.722f, 1.0f));
    d_whiteBackground.setColor(SceneColors.SNAP_POINT_COLOR, Color.BLUE.brighter());
  }

  /**
   * Runs super.load first, then rewrites every key of the three fixed scheme objects. Whatever
   * super.load set on those objects is replaced by the built-in colours, while d_custom keeps its
   * loaded values.
   */
  public void load(Properties props)
  {
    super.load(props);

    initDefault();
    initBlack();
    initWhite();
  }

  public void store(Properties props)
  {
    // The collection returned by getListeners is cleared before any scheme is removed. Each
    // listener still in that collection at the end is registered again through
    // addColorChangedListener.
    Collection listeners = getListeners();
    listeners.clear();

    // The three fixed schemes are taken out before storing, so only Custom and any other added
    // schemes are written. They are put back in front afterwards.
    removeScheme(d_default.getName());
    removeScheme(d_blackBackground.getName());
    removeScheme(d_whiteBackground.getName());
    // At this point the schemes list holds only Custom and any other added schemes, which are what
    // super.store writes.
    super.store(props);
    // Inserting at index 0 puts the order back as Default, Black Background, White Background,
    // followed by the stored schemes, the same order the constructor used.
    getSchemes().addAll(0, Arrays.asList(d_default, d_blackBackground, d_whiteBackground));
    Iterator itor = listeners.iterator();
    while (itor.hasNext())
    {
      ColorChangedListener l = (ColorChangedListener) itor.next();
      addColorChangedListener(l);
    }
  }
}
