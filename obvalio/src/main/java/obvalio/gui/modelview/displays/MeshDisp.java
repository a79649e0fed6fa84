/*
 * Builds and refreshes the 3D display of the document's mesh as filled faces, cell edges and an
 * outline. Cells are split by filter into three MeshChunk groups: active visible cells, inactive
 * visible cells at 0.6 opacity, and selected hidden cells. Each chunk keeps a face display and an
 * edge display. A full update recomputes each chunk's outer faces, feeds them to MeshDispBuilder,
 * and records where each cell's primitives landed. Later selection or color changes use those
 * records to rewrite only the affected primitive properties between beginFaceUpdate and
 * endFaceUpdate. d_prevMesh stops that partial path once the document's mesh is no longer the one
 * last built.
 */
package obvalio.gui.modelview.displays;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.mesh.ICell;
import obvalio.mesh.ICellFilter;
import obvalio.mesh.ILayeredCell;
import obvalio.mesh.ILayeredMesh;
import obvalio.mesh.IMesh;
import obvalio.model.BackgroundImage;

import melvotra.geometry.Util3D;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.PolyUtil;
import melvotra.geometry.objs.Quad;
import melvotra.scene3d.geom.DisplayGeom;
import melvotra.scene3d.geom.FlattenedProps;
import melvotra.scene3d.geom.IMaterial;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.geom.IPropsSrc;
import melvotra.scene3d.geom.PropsBuilder;
import melvotra.scene3d.nativebuffered.GeomDisplay;
import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.scene3d.nativebuffered.INativeDisplayProps;
import melvotra.scene3d.nativebuffered.TextRenderer;
import melvotra.util.Events;
import melvotra.util.Filters;
import melvotra.util.IEventRecord;
import melvotra.util.Pair;
import melvotra.util.theTimer;
import melvotra.util.theUtil;

public class MeshDisp extends ADispMgr
{
	/**
	 * Threshold for calcOutline on non-layered meshes: an edge between faces of different cells is
	 * drawn only when their normals differ by more than 60 degrees, so gently curved surfaces get
	 * no interior outline lines.
	 */
	private static final double OUTEREDGE_ANGLE_CRITERION = Math.toRadians(60);
	
	/**
	 * Empty marker classes used as keys for view.isVisible and view.filterChanged: Filter gates
	 * all chunks, OutlineFilter gates the outline, and DisabledCellFilter additionally gates the
	 * inactive-cell chunk.
	 */
	public static class Filter { }
	public static class OutlineFilter { }

	public static class DisabledCellFilter { } 
	
	/**
	 * One polygonal face of a cell, keyed so that the same face listed by the neighbouring cell
	 * compares equal. Two cells sharing a face list its vertices in opposite order, which is what
	 * equals looks for.
	 */
	static private final class Facei
	{
		/**
		 * Face count of the owning cell; categorizeFace compares faceCellIx against it to
		 * recognise the last two faces.
		 */
		public final int numFaces;
		public final int faceCellIx;
		public final int[] verts;
		/**
		 * Sum of (vertex+1) over all vertices, independent of order, so a reversed or rotated list
		 * lands in the same bucket; e.g. {0,1,2} and {2,1,0} both give 6.
		 */
		public final int hash1;
		
		public Facei( int numFaces, int faceCellIx, int[] verts )
		{
			this.numFaces = numFaces;
			this.faceCellIx = faceCellIx;
			this.verts = verts;
			int h1 = 0;
			for( int v : verts ) h1 += (v+1);
			this.hash1 = h1;
		}
		@Override
		public int hashCode()
		{
			return hash1;
		}
		@Override
		public boolean equals( Object o )
		{
			if(!( o instanceof Facei ))
				return false;
			Facei f2 = (Facei)o;
			if( f2.verts.length != this.verts.length )
				return false;
			if( f2.hash1 != this.hash1 )
				return false;
			// Finds where this face's first vertex sits in the other list, then fequalNeg checks
			// the rest runs backwards from there. Only the first position holding that vertex is
			// tried.
			int fv0 = verts[0];
			for( int f2j = 0; f2j < verts.length; ++f2j )
			{
				if( fv0 != f2.verts[f2j] )
					continue;
				// Found matching 1st vertex, see if they reverse from there...
				return fequalNeg( this.verts, f2.verts, f2j );
			}
			return false;
		}
	} // class Facei

	/**
	 * Directed edge between two vertex indices. equals matches only the opposite direction, so in
	 * calcOutline the neighbouring face, which walks the shared edge backwards, finds the entry
	 * stored by the first face.
	 */
	static private final class Edge
	{
		public final int e1, e2;

		public Edge( int e1, int e2 )
		{
			this.e1 = e1;
			this.e2 = e2;
		}
		@Override
		public int hashCode()
		{
			// Symmetric in e1 and e2, so an edge and its reverse hash alike and can match.
			return -1824982307 + e1 + e2;
		}
		@Override
		public boolean equals( Object o )
		{
			if( o == this )
				return true;
			if (!( o instanceof Edge ))
				return false;
			Edge e2 = (Edge)o;
			// Only an edge running the opposite way matches
			return this.e1 == e2.e2 && this.e2 == e2.e1;
		}
	} // class Edge

	/**
	 * Display state for one filtered subset of cells: its face and edge GeomDisplays, per-cell
	 * records of primitive indexes built by update, and scratch property arrays used to patch
	 * those primitives without rebuilding geometry.
	 */
	private static class MeshChunk
	{
		private final MeshDisp d_md;

		/**
		 * @return the face
		 */
		public GeomDisplay getFaceDisplay()
		{
			return d_faceDisp;
		}
		protected DisplayableGeomSrc getFaceSrc()
		{
			return (DisplayableGeomSrc)d_faceDisp.getSource();
		}
		/**
		 * @return the edge
		 */
		public GeomDisplay getEdgeDisplay()
		{
			return d_edgeDisp;
		}
		protected DisplayableGeomSrc getEdgeSrc()
		{
			return (DisplayableGeomSrc)d_edgeDisp.getSource();
		}
		public List<GeomDisplay> getDisplays()
		{
			return Arrays.asList(d_faceDisp, d_edgeDisp);
		}
		
		/**
		 * Runs before the first per-cell patch of a batch. The dirty flag turns later calls in the
		 * same batch into no-ops, so earlier edits to the scratch arrays are kept. Current
		 * properties are flattened to one entry per primitive so single slots can be overwritten.
		 */
		private void prepareTempProps()
		{
			if( d_facePropsDirty ) return;
			d_facePropsDirty = true;
			d_tempFaceProps = d_facesEnabled ?  
					getFaceSrc().getProps().flatten( getFaceSrc().getGeom().getNumPrims( 7 ) )
					: null;
			d_tempEdgeProps = d_edgesEnabled ?
					getEdgeSrc().getProps().flatten( getEdgeSrc().getGeom().getNumPrims( 7 ) )
					: null;
		}
		public void beginFaceUpdate()
		{
			/* No op right now */
		}
		/**
		 * Rebuilds the face and edge sources from the scratch arrays only if prepareTempProps ran
		 * since the last call. It then clears the flag so the next batch flattens afresh.
		 */
		public void endFaceUpdate(BackgroundImage topImg)
		{
			if( d_facePropsDirty )
			{
				if( d_tempFaceProps != null )
				{
					DisplayableGeomSrc faceSrc = getFaceSrc();
					IPropsSrc propsSrc = finalizeProps( d_tempFaceProps );
					DisplayGeom newSrc = MeshDispBuilder.build(faceSrc.getGeom(), propsSrc, topImg);
					faceSrc.set( newSrc );
					d_tempFaceProps = null;
				}
				if( d_tempEdgeProps != null )
				{
					DisplayableGeomSrc edgeSrc = getEdgeSrc();
					IPropsSrc propsSrc = finalizeProps( d_tempEdgeProps );
					DisplayGeom newSrc = MeshDispBuilder.build( edgeSrc.getGeom(), propsSrc, topImg );
					edgeSrc.set( newSrc );
					d_tempEdgeProps = null;
				}
				d_facePropsDirty = false;
			}
		}

		/**
		 * Wraps a per-primitive array back into an IPropsSrc covering props.length primitives.
		 */
		private static IPropsSrc finalizeProps( IPrimProps[] props )
		{ 
			PropsBuilder pb = new PropsBuilder();
			pb.add( new FlattenedProps( props ), props.length );
			return pb.finalizeProps();
		}
		
		/**
		 * Layered meshes keep a cell's bottom and top faces as its last two faces; e.g. a
		 * six-faced cell has its bottom at index 4 and its top at 5. Absolute versus internal
		 * depends on the document's active cells in the column, not on this chunk's filter.
		 */
		private FaceType categorizeFace( ObvaLioDoc doc, IMesh mesh, ICell cell, int numFaces, int faceCellIx )
		{
			// Only layered meshes have top and bottom faces
			if(!(mesh instanceof ILayeredMesh ))
				return FaceType.SIDE;
			if( faceCellIx == numFaces-2 )
				return isBottomCell( doc, (ILayeredMesh)mesh, cell ) ? FaceType.ABSOLUTE_BOTTOM : FaceType.INTERNAL_BOTTOM;
			else if( faceCellIx == numFaces-1 )
				return isTopCell( doc, (ILayeredMesh)mesh, cell ) ? FaceType.ABSOLUTE_TOP : FaceType.INTERNAL_TOP;
			else
				return FaceType.SIDE;
		}
		/**
		 * A cell is the absolute bottom when it passes the active-cell filter and no active cell
		 * sits in a lower layer of its column; e.g. a layer 2 cell with an active layer 0 cell
		 * below it returns false.
		 */
		private static boolean isBottomCell( ObvaLioDoc doc, ILayeredMesh mesh, ICell cell )
		{
			ICellFilter activeFilter = doc.getCellFilterActive();
			if( !activeFilter.test(cell) ) return false; // Bottom cell, itself, isn't active
			int currLayer = mesh.layerOf(cell);
			int colIx = mesh.columnOf(cell);
			for( int layerIx = currLayer-1; layerIx >= 0; --layerIx )
			{
				ICell currCell = mesh.getCell(layerIx, colIx);
				if( activeFilter.test(currCell) )
					return false; // Some cell below this one preempts it from being the absolute bottom.
			}
			return true;
		}
		/**
		 * Mirror of isBottomCell, scanning the layers above up to getNumLayers()-1.
		 */
		private static boolean isTopCell( ObvaLioDoc doc, ILayeredMesh mesh, ICell cell )
		{
			ICellFilter activeFilter = doc.getCellFilterActive();
			if(!activeFilter.test(cell)) return false; // Top cell, itself, isn't active
			int currLayer = mesh.layerOf(cell);
			int colIx = mesh.columnOf(cell);
			int max = mesh.getNumLayers();
			for( int layerIx = currLayer+1; layerIx < max; ++layerIx )
			{
				ICell currCell = mesh.getCell(layerIx, colIx);
				if( activeFilter.test(currCell) )
					return false; // Some cell above this one preempts it from being the absolute top.
			}
			return true;
		}

		/**
		 * Returns the packed record built by update. It is null when the cell's id is outside the
		 * array or the cell had no outer face in this chunk, and that null is what decides
		 * ownership.
		 */
		protected int[] getFaceData( ObvaLioDoc doc, ICell cell )
		{
			IMesh mesh = doc.getMesh();
			int cellIx = mesh.getId(cell);
			if( cellIx < 0 || cellIx >= d_cellFaceData.length )
				return null;
			return d_cellFaceData[cellIx];
		}
		public boolean getOwnership( ObvaLioDoc doc, ICell cell )
		{
			return getFaceData(doc,cell) != null;
		}
		/**
		 * Rewrites the property slots of one cell's primitives. The record holds a face count n,
		 * then n triples (face index in cell, first primitive, primitive count), then edge
		 * primitive indexes from offset 3n+1; e.g. n=2 starts the edges at index 7. Props follow
		 * current selection and color, and geometry is untouched.
		 */
		public void updateFaceProps(ModelView view, ObvaLioDoc doc, ICell cell, Quad topImg)
		{
			int[] cellFaceData = getFaceData(doc, cell);
			if( cellFaceData == null ) return;
			
			prepareTempProps();
			
			int numFaces = cellFaceData[0];
			boolean selected = doc.getSelection().contains(cell);
			int lastFaceOffset = numFaces*3+1;
			if( d_facesEnabled )
			{
				ICell.IFaces faces = cell.getFaces();
				int faceIx = 1;
				while( faceIx < lastFaceOffset )
				{
					int faceCellIx = cellFaceData[faceIx++];
					int propsOffset = cellFaceData[faceIx++];
					int numProps = cellFaceData[faceIx++];
					IPrimProps props = chooseFaceProps(view, doc.getMesh(), cell, selected,
							categorizeFace(doc, doc.getMesh(), cell, faces.size(), faceCellIx), topImg );
					for( int ix = 0; ix < numProps; ++ix )
						d_tempFaceProps[propsOffset+ix] = props;
				}
			}
			if( d_edgesEnabled )
			{
				IPrimProps edgeProps = chooseEdgeProps(selected);
				for( int ix = lastFaceOffset; ix < cellFaceData.length; ++ix )
				{
					int edgeIx = cellFaceData[ix];
					d_tempEdgeProps[edgeIx] = edgeProps;
				}
			}
		}
		/**
		 * Full rebuild for this chunk. It finds faces not shared by two cells that pass the chunk
		 * filter, triangulates them through MeshDispBuilder, and records where each cell's
		 * triangles and edges landed. Resetting d_facePropsMap and both edge props here picks up
		 * changed colors.
		 */
		public void update( ModelView view, ObvaLioDoc doc )
		{
			IMesh mesh = doc.getMesh();
			// Without a mesh the previous geometry stays in place.
			if( mesh == null ) return;
			
			List<ICell> outerCells = new ArrayList<>();
			Map<Facei, ICell> outerFaces = calcOuterFaces( mesh, d_cellFilter );
			BackgroundImage topImg = doc.getTopImg();
			Quad topImgProj = topImg != null ? topImg.getGeom() : null;
			Color vertEdgeColor = d_facesEnabled ? 
					getColor( view, ObvaLioColors.GRID_COLOR ) :
						getColor( view, ObvaLioColors.AXIS_BOX_COLOR );
			
			d_facePropsMap.clear();
			d_nsEdge = new IPrimProps.Edge( vertEdgeColor, 1.0, IPrimProps.DEF_STIPPLE, 0 );
			d_sEdge = new IPrimProps.Edge( vertEdgeColor, 1.0, IPrimProps.DEF_STIPPLE, 1 );
			
			// Per cell: v1 collects the face triples and v2 collects edge primitive indexes,
			// filled by addEdges.
			Map<ICell, Pair<List<Integer>, List<Integer>> > cellData = new HashMap<>();
			theTimer t = new theTimer();

			MeshDispBuilder mdb = new MeshDispBuilder();
			// Running primitive counts for each group; a face's offset is the count before its own
			// triangles are added.
			int flatOffset = 0, smoothOffset = 0;
			List<Pair<ICell,Integer>> offsetFixes = new ArrayList<>();
			
			for( Map.Entry<Facei, ICell> entry : outerFaces.entrySet() )
			{
				ICell cell = entry.getValue();
				Facei face = entry.getKey();
				IPolygon poly = PolyUtil.newPoly( getFacePoints(mesh, face.verts) );
				boolean selected = doc.getSelection().contains( cell );
				Pair<List<Integer>, List<Integer>> cellDataPair = cellData.get(cell);
				if( cellDataPair == null )
				{
					cellDataPair = new Pair<>( new ArrayList<>(2), new ArrayList<>(4) );
					cellData.put(cell, cellDataPair);
				}
				if( d_facesEnabled )
				{
					FaceType ftype = categorizeFace(doc,mesh,cell, face.numFaces, face.faceCellIx);
					IPrimProps facetProps = chooseFaceProps( view, mesh, cell, selected, ftype, topImgProj );
					boolean facetIsSmooth = ftype.smooth;
					int numFacetTris = mdb.addFace( facetProps, poly, facetIsSmooth );
					cellDataPair.v1.add( face.faceCellIx );
					// Smooth offsets come after all flat faces; patched once their count is known
					if( facetIsSmooth )
						offsetFixes.add( new Pair<>(cell, cellDataPair.v1.size()) );
					// offsetFixes stored size() just before this add, which is the list position
					// of this offset value.
					cellDataPair.v1.add( facetIsSmooth ? smoothOffset : flatOffset );
					cellDataPair.v1.add( numFacetTris );
	
					if( facetIsSmooth )
						smoothOffset += numFacetTris;
					else
						flatOffset += numFacetTris;
				}
				if( d_edgesEnabled )
				{
					IPrimProps edgeProps = chooseEdgeProps( selected );
					mdb.addEdges( cellDataPair.v2, edgeProps, poly );
				}
			}
			// Shifts each smooth face's offset past the flat primitives; e.g. with a facet-face
			// count of 10, a smooth face recorded at 4 becomes 14.
			int numFacetFaces = mdb.getNumFacetFaces();
			for( Pair<ICell,Integer> offsetFix : offsetFixes )
			{
				List<Integer> fixData = cellData.get(offsetFix.v1).v1;
				int valIx = offsetFix.v2;
				fixData.set( valIx, fixData.get(valIx)+numFacetFaces );
			}
			
			// Per cell: face count, then (faceCellIx, props offset, props count) per face, then edge indexes
			d_cellFaceData = new int[ mesh.getCellCount() ][];
			for( Map.Entry<ICell, Pair<List<Integer>, List<Integer> > > entry : cellData.entrySet() )
			{
				List<Integer> faceData = entry.getValue().v1;
				List<Integer> edgeData = entry.getValue().v2;
				int[] allData = new int[ faceData.size() + 1 + edgeData.size() ];
				// Each face added three entries, so size/3 is the face count.
				allData[0] = faceData.size() / 3;
				for( int ix = 0; ix < faceData.size(); ++ix )
					allData[ix+1] = faceData.get(ix);
				for( int ix = 0; ix < edgeData.size(); ++ix )
					allData[ix+1+faceData.size()] = edgeData.get(ix);
				d_cellFaceData[ mesh.getId(entry.getKey()) ] = allData;
			}
			
			Pair<IGeom, IGeom> pair = mdb.buildGeom();
			IPropsSrc facePropsSrc = mdb.getFaceProps();
			IPropsSrc edgePropsSrc = mdb.getEdgeProps();
			// Replaces both sources wholesale; updateChunks then signals the displays to redraw.
			getFaceSrc().set( MeshDispBuilder.build( pair.v1, facePropsSrc, topImg ) );
			getEdgeSrc().set( MeshDispBuilder.build( pair.v2, edgePropsSrc, topImg ) );
			System.out.println("Updated mesh display: " + t.curr());
		}
		
		/**
		 * Fixed at construction; when false, no primitives or scratch array of that kind are
		 * produced.
		 */
		private final boolean d_facesEnabled;
		private final boolean d_edgesEnabled;
		/**
		 * Packed per-cell records from the last update, indexed by mesh id.
		 */
		private int[][] d_cellFaceData;
		/**
		 * Per-primitive scratch props, non-null only between prepareTempProps and endFaceUpdate,
		 * and only for an enabled primitive kind.
		 */
		private IPrimProps[] d_tempFaceProps;
		private IPrimProps[] d_tempEdgeProps;
		
		/**
		 * Decides from the view's filter state whether the chunk may show at all. updateVisibility
		 * ANDs it with the per-chunk face and edge flags.
		 */
		private final Predicate<ModelView> d_visFilter;
		private boolean d_facesVisible;
		public void setFacesVisible( ModelView view, boolean vis )
		{
			d_facesVisible = vis;
			updateVisibility(view);
		}
		public boolean getFacesVisible()
		{
			return d_facesVisible;
		}
		private boolean d_edgesVisible;
		public void setEdgesVisible( ModelView view, boolean vis )
		{
			d_edgesVisible = vis;
			updateVisibility(view);
		}
		public boolean getEdgesVisible()
		{
			return d_edgesVisible;
		}
		public void updateVisibility( ModelView view )
		{
			boolean vis = d_visFilter.test(view);
			d_faceDisp.setVisible( vis && d_facesVisible );
			d_edgeDisp.setVisible( vis && d_edgesVisible );
		}
		private final GeomDisplay d_faceDisp;
		private final GeomDisplay d_edgeDisp;
		/**
		 * Cache so cells with equal color, selection and material class share one props instance;
		 * cleared on each full update.
		 */
		private final Map<FacePropHash, IPrimProps> d_facePropsMap = new HashMap<>();
		/**
		 * Edge props for unselected and selected cells, differing only in their last constructor
		 * argument; rebuilt by update with the current color.
		 */
		private IPrimProps d_nsEdge, d_sEdge;
		private boolean d_facePropsDirty = false;
		private final Predicate<ICell> d_cellFilter;
		/**
		 * Alpha factor for face and edge colors; below 1 the alpha becomes (int)(opacity*255),
		 * e.g. 0.6 gives 153.
		 */
		private final float d_opacity;

		public MeshChunk( MeshDisp refDisp, INativeDisplayProps dispProps,
				Predicate<ICell> cellFilter, float opacity,
				Predicate<ModelView> visFilter,
				boolean facesEnabled, boolean edgesEnabled )
		{
			d_md = refDisp;
			d_cellFilter = cellFilter;
			d_opacity = opacity;
			d_facesEnabled = facesEnabled;
			d_edgesEnabled = edgesEnabled;
			d_visFilter = visFilter;
			d_faceDisp = new GeomDisplay( dispProps, new DisplayableGeomSrc() );
			d_edgeDisp = new GeomDisplay( dispProps, new DisplayableGeomSrc() );
			d_facesVisible = true;
			d_edgesVisible = true;
		}
		private Color getColor( ModelView view, String colorName )
		{
			Color rawColor = view.getColors().getColor( colorName );
			if( d_opacity >= 1.0f )
				return rawColor;
			return new Color(rawColor.getRed(), rawColor.getGreen(), rawColor.getBlue(),
					(int)(d_opacity*255));
		}
		private static Point3d[] getFacePoints( IMesh mesh, int[] faceVerts )
		{
			Point3d[] fps = new Point3d[faceVerts.length];
			for( int vix = 0; vix < fps.length; ++vix )
				fps[vix] = mesh.getVert( faceVerts[vix] );
			return fps;
		}
		
		/**
		 * Takes the cell color from the owning MeshDisp's color source and applies the chunk
		 * opacity. The material class stays COLOR_ONLY unless the face type shows material and the
		 * view has top materials. A layered cell is then classified by projecting its layer
		 * outline to z=0 against the top image.
		 */
		private IPrimProps chooseFaceProps(ModelView view, IMesh mesh, ICell cell, boolean selected,
				FaceType ftype, Quad topImg )
		{
			Color col = d_md.getColorSource().get( view, cell );
			if( d_opacity != 1.0f )
				col = new Color(col.getRed(), col.getGreen(), col.getBlue(),
						(int)(d_opacity*255));
			ModelView.MatlClass matlType = ModelView.MatlClass.COLOR_ONLY;
			// Only faces that show material get classified against the top image.
			if( ftype.showMaterial && view.hasTopMaterials() )
			{
				matlType = ModelView.MatlClass.MATL_AND_COLOR;
				if( cell instanceof ILayeredCell )
				{
					Point2d[] outerCell = ((ILayeredCell)cell).getLayerVerts();
					Point3d[] mqVerts = new Point3d[outerCell.length];
					for( int vix = mqVerts.length; vix --> 0; )
					{
						Point2d outerVert = outerCell[vix];
						mqVerts[vix] = new Point3d(outerVert.x, outerVert.y, 0);
					}
					matlType = ModelView.classifyTopElement( topImg, PolyUtil.newPoly(mqVerts) );
				}
			}
			FacePropHash hash = new FacePropHash( col, selected, matlType );
			IPrimProps result = d_facePropsMap.get( hash );
			if( result != null ) return result;
			// Flags start at 2 and gain 1 for a selected cell, giving 3.
			int propsFlags = 2;
			if( selected )
				propsFlags |= 1;
			IMaterial tmat = view.getTopMaterial(col, matlType);
			result = new IPrimProps.Face( col, tmat, propsFlags );
			d_facePropsMap.put(hash, result);
			return result;
		}

		private IPrimProps chooseEdgeProps( boolean selected )
		{
			return selected ? d_sEdge : d_nsEdge;	
		}
		
		/**
		 * Cache key for face props: faces with equal color (alpha included), selection and
		 * material class get the same IPrimProps.
		 */
		private static class FacePropHash
		{
			private final Color color;
			private final boolean selected;
			private final ModelView.MatlClass matlClass;
			
			public FacePropHash( Color color, boolean selected, ModelView.MatlClass matlClass )
			{
				this.color = color;
				this.selected = selected;
				this.matlClass = matlClass;
			}
			@Override
			public int hashCode()
			{
				return this.color.hashCode()+
						theUtil.hashCode( this.selected )+
						this.matlClass.hashCode();
			}
			@Override
			public boolean equals( Object o )
			{
				if( o == this ) return true;
				if(!( o instanceof FacePropHash )) return false;
				FacePropHash hcmp = (FacePropHash)o;
				return this.selected == hcmp.selected &&
						this.matlClass == hcmp.matlClass &&
						this.color.equals(hcmp.color);
			}
		} // class FacePropHash

		/**
		 * smooth puts a face in MeshDispBuilder's smooth group, whose offsets update later shifts.
		 * showMaterial lets chooseFaceProps consult top materials, which only ABSOLUTE_TOP
		 * enables.
		 */
		private enum FaceType
		{
			ABSOLUTE_TOP( true, true ),
			INTERNAL_TOP( true, false ),
			ABSOLUTE_BOTTOM( true, false ),
			INTERNAL_BOTTOM( true, false ),
			SIDE( false, false );

			public final boolean smooth;
			public final boolean showMaterial;
			FaceType( boolean smooth, boolean showMaterial )
			{
				this.smooth = smooth;
				this.showMaterial = showMaterial;
			}
		} // enum FaceType
	} // class MeshChunk

	
	/**
	 * Checks that e1 read forwards equals e2 read backwards from e2i, given e1[0]==e2[e2i]. For
	 * e1={1,2,3}, e2={3,2,1} and e2i=2, fj=1 reads e2[(2+3-1)%3]=e2[1]=2 and fj=2 reads e2[0]=3,
	 * so they match. Adding fl before the modulo keeps the index non-negative.
	 */
	private static boolean fequalNeg( int[] e1, int[] e2, int e2i )
	{
		int fl = e1.length, l2 = e2i+fl;
		for( int fj = 1; fj < fl; ++fj )
		{
			if(e1[fj] != e2[(l2-fj)%fl]) return false;
		}
		return true;
	}

	/**
	 * Collects faces of the filtered cells that no other filtered cell shares. If the map already
	 * holds a reversed match, the two cells meet there, so that face is removed as interior;
	 * otherwise the face is stored with its cell. A face shared with an unfiltered cell stays and
	 * forms the subset's boundary.
	 */
	private static Map<Facei, ICell> calcOuterFaces( IMesh mesh, Predicate<ICell> cellFilter )
	{
		final Map<Facei, ICell> outerFaces = new HashMap<>();
		for( ICell cell : mesh.getCells(cellFilter) )
		{
			ICell.IFaces faces = cell.getFaces();
			for( int i = 0; i < faces.size(); ++i )
			{
				int[] fverts = faces.get( i );
				Facei fi = new Facei( faces.size(), i, fverts );
				if( outerFaces.remove(fi) == null )
					outerFaces.put(fi, cell);
			}
		}
		return outerFaces;
	}
	
	/**
	 * Builds line geometry for the creases of the outer surface. Each face's edges are walked in
	 * vertex order, wrapping from the last vertex to the first. The first face fills slot 0, and a
	 * neighbour walking the edge backwards fills slot 1.
	 */
	private static IGeom calcOutline(IMesh mesh, Map<Facei, ICell> outerSurfFaces)
	{
		final theTimer tt = new theTimer();
		// Map all the edges of all the faces, collect *two* cells for each.
		Map<Edge, Pair<ICell, Facei>[]> edges = new HashMap<>();
		for( Map.Entry<Facei, ICell> entry : outerSurfFaces.entrySet() )
		{
			Facei face = entry.getKey();
			ICell cell = entry.getValue();
			for( int fvi = 0; fvi < face.verts.length; ++fvi )
			{
				int fv1i = face.verts[fvi];
				int fv2i = face.verts[(fvi+1)%face.verts.length];
				Edge edge = new Edge(fv1i, fv2i);
				Pair<ICell, Facei>[] edgePair = edges.get(edge);
				if( edgePair == null )
					edges.put(edge, edgePair = new Pair[] { new Pair<>(cell,face), null } );
				else
					edgePair[1] = new Pair<>(cell, face);
			}
		}
		// Keep edges shared by two faces of the same cell; otherwise keep them when the faces'
		// connected cells coincide (layered meshes) or the faces meet at a sharp angle.
		MeshBuilder mb = new MeshBuilder(false);
		for( Map.Entry<Edge, Pair<ICell, Facei>[]> cellPair : edges.entrySet() )
		{
			Edge edge = cellPair.getKey();
			Pair<ICell, Facei>[] faces = cellPair.getValue();
			// Eliminate non-shared edges
			if( faces[1] == null ) continue;
			boolean include = faces[0].v1.equals(faces[1].v1);
			if( !include )
			{
				if( mesh instanceof ILayeredMesh )
				{
					ILayeredMesh lmesh = (ILayeredMesh)mesh;
					// Each face's connected cell across that face; equal non-null neighbours mean
					// both outer faces back onto the same cell.
					ICell nb1 = lmesh.getConnectedCell( faces[0].v1, faces[0].v2.faceCellIx );
					ICell nb2 = lmesh.getConnectedCell( faces[1].v1, faces[1].v2.faceCellIx );
					include = nb1 != null && nb1.equals(nb2);
				}
				else
				{
					Vector3d n1 = getNormal(mesh, faces[0].v2);
					Vector3d n2 = getNormal(mesh, faces[1].v2);
					// Vector3d.angle returns radians in [0, pi], compared against the 60 degree
					// threshold.
					include = n1.angle(n2) > OUTEREDGE_ANGLE_CRITERION;
				}
			}
			if( include )
				mb.add( mesh.getVert(edge.e1), mesh.getVert(edge.e2) );
		}
		IGeom outerEdges = mb.build( (byte) 1, false );
		System.out.printf("Calculated outer edges (%g s)%n", tt.curr());
		return outerEdges;
	}

	/**
	 * Falls back to +Z when simplePolygonNormal returns null, so the angle test in calcOutline
	 * always has two vectors.
	 */
	private static Vector3d getNormal(IMesh mesh, Facei face)
	{
		Point3d[] pverts = new Point3d[face.verts.length];
		for( int vi = 0; vi < face.verts.length; ++vi )
			pverts[vi] = mesh.getVert(face.verts[vi]);
		Vector3d normal = Util3D.simplePolygonNormal( Arrays.asList(pverts) );
		return normal == null ? new Vector3d( 0, 0, 1 ) : normal;
	}

	private final INativeDisplayProps d_dispProps;
	private final TextRenderer d_textRenderer;
	private final MeshChunk d_enabledChunk;
	private final MeshChunk d_disabledChunk;
	private final MeshChunk d_selHiddenChunk;
	private final boolean d_outlineEnabled;
	private final GeomDisplay d_outlineDisplay;
	
	private IColorSrc d_currColorSrc;
	/**
	 * Mesh seen by the last full update. Partial prop updates run only while the document holds
	 * this same instance, because the chunks' records are indexed by its cell ids.
	 */
	private IMesh d_prevMesh;
	
	
	/**
	 * Outline enabled by default.
	 */
	public MeshDisp( INativeDisplayProps dispProps )
	{
		this(dispProps, true);
	}
	public MeshDisp( INativeDisplayProps dispProps, boolean outlineEnabled )
	{
		d_dispProps = dispProps;
		d_outlineEnabled = outlineEnabled;
		ObvaLioDoc doc = ObvaLio.document();
		// Active visible cells, drawn opaque while Filter is visible.
		d_enabledChunk = new MeshChunk( this, d_dispProps, Filters.and( doc.getCellFilterActive(), ObvaLioDoc.VISIBLE_CELL_FILTER), 1.0f,
				self -> self.isVisible(Filter.class), true, true );
		// Inactive visible cells at 0.6 opacity, shown only while both Filter and
		// DisabledCellFilter are visible.
		d_disabledChunk = new MeshChunk( this, d_dispProps, Filters.and( doc.getCellFilterInactive(), ObvaLioDoc.VISIBLE_CELL_FILTER), 0.6f,
				self -> self.isVisible(Filter.class) && self.isVisible(DisabledCellFilter.class),
				true, true );
		// Selected hidden cells. Their visibility filter returns false, so updateVisibility keeps
		// these displays hidden, yet the chunk still owns such cells for prop updates.
		d_selHiddenChunk = new MeshChunk( this, d_dispProps,
				Filters.and(doc.getCellFilterSelected(), ObvaLioDoc.VISIBLE_CELL_FILTER.negate()),
				0.6f, self -> false, true, true );
		d_outlineDisplay = new GeomDisplay( d_dispProps, new DisplayableGeomSrc() );
		d_textRenderer = new TextRenderer();
		d_textRenderer.setMode( 1 );
		// Assume default color source until told otherwise
		d_currColorSrc = ColorSources.DEF_FACE_COLOR_SRC;
	}

	/**
	 * Order matters: updateFaceProps gives a cell to the first owning chunk, and the visibility
	 * getters read the first chunk.
	 */
	protected List<MeshChunk> getChunks()
	{
		return Arrays.asList(new MeshChunk[] {
			d_enabledChunk, d_disabledChunk,
			d_selHiddenChunk
		} );
	}
	
	protected List<GeomDisplay> getChunkDisplays()
	{
		return getChunks().stream().flatMap( chunk -> chunk.getDisplays().stream() ).collect( Collectors.toList() );
	}
	
	/**
	 * Does nothing when the new source equals the current one; otherwise repaints every cell's
	 * props without rebuilding geometry.
	 */
	public void setColorSource( ModelView view, IColorSrc currColorSrc )
	{
		if( d_currColorSrc.equals(currColorSrc) ) return;
		d_currColorSrc = currColorSrc;
		updateAllFaceProps( view );
	}
	public IColorSrc getColorSource()
	{
		return d_currColorSrc;
	} 
	
	@Override
	public void addToScene( ModelView view )
	{
		view.getMainScene().addObjects( getChunkDisplays() );
		view.getMainScene().addObjects( new IDisplayable[] { d_outlineDisplay } );
	}
	@Override
	public void updateColors( ModelView view )
	{
		super.updateColors(view);
		d_textRenderer.setFontColor( view.getColors().getColor( ObvaLioColors.AXIS_TEXT_COLOR ) );
	}
	@Override
	public void removeFromScene( ModelView view )
	{
		view.getMainScene().removeObjects( new IDisplayable[] { d_outlineDisplay } );
		view.getMainScene().removeObjects( getChunkDisplays() );
	}

	/**
	 * Picks a refresh for the events. Filter changes only toggle visibility. Cell changes limited
	 * to visibility rebuild the chunks, because cells move between them. Visibility or general
	 * changes mixed with others trigger a full update and return. Otherwise, cells whose selection
	 * changed get their props patched.
	 */
	@Override
	public void update( ModelView view, Events evts )
	{
		if( view.filterChanged(evts, MeshDisp.Filter.class ) ||
				view.filterChanged(evts, MeshDisp.DisabledCellFilter.class) ||
				view.filterChanged(evts, MeshDisp.OutlineFilter.class) )
			this.updateVis(view);
		
		IEventRecord cellEvts = evts.getEvents( ICell.class );
		if( cellEvts.isModified() )
		{
			ObvaLioDoc doc = view.getDocument();
			if( cellEvts.areChangesExclusiveTo( ObvaLio.VISIBILITY ) )
			{
				updateChunks( view, doc );
				updateVis( view );
			}
			else if( cellEvts.hasChangedObjs( ObvaLio.VISIBILITY, Events.EVT_GENERAL ) )
			{
				update( view, doc );
				return;
			}
			// Only patch face props while the displayed mesh is still the document's mesh.
			IMesh mesh = view.getDocument().getMesh();
			if(mesh != null && mesh == d_prevMesh)
			{
				Quad topImgProj = doc.getTopImg() != null ? doc.getTopImg().getGeom() : null;
				// Unchecked cast: the changed objects of the ICell event record are treated as
				// cells.
				Set<ICell> modifiedCells = (Set<ICell>) (Set<?>) cellEvts.getChangedObjs( ObvaLio.SELECTION );
				beginFaceUpdate();
				final List<MeshChunk> chunks = getChunks();
				for( ICell cell : modifiedCells )
				{
					if( doc.getAttributes(cell) == null ) continue; // Skip cells without attributes
					updateFaceProps( view, doc, cell, topImgProj, chunks );
				}
				endFaceUpdate( doc.getTopImg() );
			}
		}
	}
	/**
	 * Repaints every cell's props. It returns early when the mesh is null or differs from the last
	 * full update, since the stored offsets would describe another mesh.
	 */
	public void updateAllFaceProps( ModelView view )
	{
		ObvaLioDoc doc = view.getDocument();
		IMesh mesh = doc.getMesh();
		if( mesh == null || mesh != d_prevMesh ) return;
		Quad topImgProj = doc.getTopImg() != null ? doc.getTopImg().getGeom() : null;
		beginFaceUpdate();
		final List<MeshChunk> chunks = getChunks();
		for( ICell cell : mesh.getCells() )
		{
			updateFaceProps( view, doc, cell, topImgProj, chunks );
		}
		endFaceUpdate( doc.getTopImg() );
	}
	
	private void beginFaceUpdate()
	{
		for( MeshChunk chunk : getChunks() )
			chunk.beginFaceUpdate();
	}
	/**
	 * Chunks whose scratch arrays were not prepared in this batch skip the rebuild.
	 */
	private void endFaceUpdate( BackgroundImage topImg )
	{
		for( MeshChunk chunk : getChunks() )
			chunk.endFaceUpdate( topImg );
		
		// Signal these changes are ready to be drawn
		for( GeomDisplay disp : getChunkDisplays() )
			disp.update();
	}
	/**
	 * Only the first chunk in getChunks order that holds a record for the cell is patched.
	 */
	private void updateFaceProps( ModelView view, ObvaLioDoc doc, ICell cell, Quad topImg, List<MeshChunk> chunks )
	{
		if( !cell.isMeshCell() ) return; // No face props to update for non-mesh cells
		
		for( MeshChunk chunk : chunks )
		{
			if( chunk.getOwnership(doc, cell) )
			{
				chunk.updateFaceProps(view, doc, cell, topImg);
				break;
			}
		}
	}
	
	private void updateVis( ModelView view )
	{
		for( MeshChunk chunk : getChunks() )
			chunk.updateVisibility(view);
		d_outlineDisplay.setVisible( view.isVisible( OutlineFilter.class ) );
	}
	
	/**
	 * Uses the outer faces of all active cells, without the visibility filter the chunks apply,
	 * and draws them with EDGE_COLOR props.
	 */
	public void updateOutline( ModelView view, ObvaLioDoc doc )
	{
		if( !d_outlineEnabled || doc.getMesh() == null ) return;
		IMesh mesh = doc.getMesh();
		
		IGeom outlineGeom = calcOutline( mesh, calcOuterFaces( mesh, doc.getCellFilterActive() ) );
		Color edgeColor = view.getColors().getColor(ObvaLioColors.EDGE_COLOR);
		IPrimProps.Edge edgeProps = new IPrimProps.Edge( edgeColor, 3.0, IPrimProps.DEF_STIPPLE, 0 );
		DisplayGeom updatedDG = new DisplayGeom( outlineGeom, edgeProps );
		((DisplayableGeomSrc)d_outlineDisplay.getSource()).set(updatedDG);
		d_outlineDisplay.update();
	}
	
	/**
	 * Full refresh. d_prevMesh is set first so later partial updates know which mesh the stored
	 * offsets describe.
	 */
	@Override
	public void update( ModelView view, ObvaLioDoc doc )
	{
		d_prevMesh = doc.getMesh();
		updateChunks( view, doc );
		updateOutline( view, doc );
		updateVis( view );
	}

	protected void updateChunks( ModelView view, ObvaLioDoc doc)
	{
		for( MeshChunk chunk : getChunks() )
			chunk.update(view, doc);
		
		// Signal these changes are ready to be drawn
		for( GeomDisplay disp : getChunkDisplays() )
			disp.update();
	}

	public void setFacesVisible( ModelView view, boolean showFaces )
	{
		for( MeshChunk chunk : getChunks() )
			chunk.setFacesVisible(view, showFaces);
	}
	/**
	 * Reports the first chunk's flag; the setter writes the same value to every chunk.
	 */
	public boolean getFacesVisible()
	{
		for( MeshChunk chunk : getChunks() )
			return chunk.getFacesVisible();
		return false;
	}

	public void setEdgesVisible( ModelView view, boolean showEdges )
	{
		for( MeshChunk chunk : getChunks() )
			chunk.setEdgesVisible(view, showEdges);
	}
	public boolean getEdgesVisible()
	{
		for( MeshChunk chunk : getChunks() )
			return chunk.getEdgesVisible();
		return false;
	}
} // class MeshDisp
