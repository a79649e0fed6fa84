/*
 * Saves and loads a whole document as one Java object stream in a fixed order: mode and EOS id,
 * reaction data, global and default sets, four attribute lists, model geometry, mesh with per-cell
 * attributes, image attributes and extra cells. write and read must keep exactly this order and
 * these types. While writing, any reference to the document's own global or default set is
 * replaced by an enum token. While reading, that token resolves to the new document's sets, which
 * are first filled from the copies written near the start.
 */
package obvalio.gui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point2d;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.mesh.ExtraCell;
import obvalio.mesh.IMesh;
import obvalio.model.BackgroundImage;
import obvalio.model.LayerRegion;
import obvalio.model.ModelMgr;
import obvalio.model.WrapperObj;
import obvalio.value.Value;

import melvotra.geometry.Plane3d;

/**
 * The .sim model file: the document's data objects in one Java serialization stream. The document's own global and
 * default attribute sets are written as copies and referred to by token, so that a read document keeps its own sets.
 */
class SimFile {
	private enum Ref { GLOBALS, DEFAULTS }

	static void write(ObvaLioDoc doc, String filename) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(filename))) {
			{
				enableReplaceObject(true);
			}

			// Comparison is by identity, so the clones written explicitly below go out as full
			// data and only references to the live sets become tokens.
			protected Object replaceObject(Object obj) {
				return obj == doc.getGlobalAttributes() ? Ref.GLOBALS : obj == doc.getDefaultAttributes() ? Ref.DEFAULTS : obj;
			}
		}) {
			ToughDoc td = doc instanceof ToughDoc ? (ToughDoc) doc : null;
			out.writeInt(ObvaLio.getDocumentMode(doc));
			out.writeInt(td == null ? 0 : td.getEOS().getID());
			out.writeObject(td == null ? null : td.getEOS().getT2React());
			out.writeObject(doc.getGlobalAttributes().clone());
			out.writeObject(doc.getDefaultAttributes().clone());
			for (List<Attributes> l : lists(doc))
				out.writeObject(new ArrayList<Attributes>(l));
			ModelMgr mgr = doc.getModelMgr();
			out.writeObject(new ArrayList<Point2d>(mgr.getBoundary()));
			out.writeObject(mgr.getTop());
			out.writeObject(attrs(mgr.getLayers()));
			out.writeObject(attrs(mgr.getLayerRegions()));
			out.writeObject(attrs(mgr.getInternalBoundaries()));
			IMesh mesh = doc.getMesh();
			ArrayList<Attributes> cellAttrs = new ArrayList<Attributes>();
			// Attributes are gathered by cell id, so list index i belongs to mesh cell i; with no
			// mesh the list stays empty.
			for (int id = 0; mesh != null && id < mesh.getCellCount(); id++)
				cellAttrs.add(doc.getAttributes(mesh.getCell(id)));
			out.writeObject(mesh);
			out.writeObject(cellAttrs);
			out.writeObject(doc.getTopImg() == null ? null : doc.getTopImg().getAttributes());
			ArrayList<ExtraCell> ecs = new ArrayList<ExtraCell>();
			ArrayList<Attributes> ecAttrs = new ArrayList<Attributes>();
			// Only TOUGH documents have extra cells; any other document writes two empty lists, so
			// read never reaches its ToughDoc cast for them.
			for (int i = 0; td != null && i < td.getECCount(); i++) {
				ecs.add(td.getExtraCells().get(i));
				ecAttrs.add(td.getAttributes(ecs.get(i)));
			}
			out.writeObject(ecs);
			out.writeObject(ecAttrs);
		}
	}

	@SuppressWarnings("unchecked")
	static ObvaLioDoc read(String filename) throws IOException, ClassNotFoundException {
		// A one-element array lets the anonymous stream subclass see the document created later in
		// this method.
		ObvaLioDoc[] doc = new ObvaLioDoc[1];
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filename))) {
			{
				enableResolveObject(true);
			}

			protected Object resolveObject(Object obj) {
				// Objects are resolved only during readObject calls, which all come after doc[0]
				// is set from the two leading ints.
				return obj == Ref.GLOBALS ? doc[0].getGlobalAttributes() : obj == Ref.DEFAULTS ? doc[0].getDefaultAttributes() : obj;
			}
		}) {
			int mode = in.readInt(), eos = in.readInt();
			ObvaLioDoc d = doc[0] = ObvaLio.newDocument(mode, EOSInfo.createEOS(eos, mode == 1));
			T2React t2React = (T2React) in.readObject();
			// Only a TOUGH document writes a non-null reaction object, so the cast holds for files
			// write produced.
			if (t2React != null)
				((ToughDoc) d).getEOS().setT2React(t2React);
			// Clearing first makes the sets match the file instead of merging with the defaults a
			// new document starts with, such as TOUGH_MCYC from the ToughDoc constructor.
			for (Attributes own : new Attributes[] { d.getGlobalAttributes(), d.getDefaultAttributes() }) {
				own.clear();
				Attributes.copyAttributes((Attributes) in.readObject(), own);
			}
			for (List<Attributes> l : lists(d)) {
				l.clear();
				l.addAll((List<Attributes>) in.readObject());
			}
			List<Point2d> boundary = (List<Point2d>) in.readObject();
			Value top = (Value) in.readObject();
			List<Attributes> layers = (List<Attributes>) in.readObject();
			ModelMgr mgr = d.getModelMgr();
			// The bottom comes from the first saved layer, so a file with an empty layer list
			// throws IndexOutOfBoundsException here.
			mgr.reset(boundary, top, layers.get(0).getValue("Bottom"), ModelMgr.getDefaultDz());
			for (Attributes r : (List<Attributes>) in.readObject())
				mgr.getLayerRegions().add(new LayerRegion(r));
			mgr.setLayers(layers);
			for (Attributes ib : (List<Attributes>) in.readObject())
				Attributes.copyAttributes(ib, mgr.addInternalBoundary(ib.getString("Name"), (Plane3d) ib.get("Plane")).getAttributes());
			IMesh mesh = (IMesh) in.readObject();
			List<Attributes> cellAttrs = (List<Attributes>) in.readObject();
			if (mesh != null)
				d.setMesh(mesh, cellAttrs);
			Attributes img = (Attributes) in.readObject();
			if (img != null)
				d.setTopImg(new BackgroundImage(img));
			List<ExtraCell> ecs = (List<ExtraCell>) in.readObject();
			List<Attributes> ecAttrs = (List<Attributes>) in.readObject();
			for (int i = 0; i < ecs.size(); i++)
				((ToughDoc) d).addEC(ecs.get(i), ecAttrs.get(i));
			return d;
		}
	}

	/**
	 * Both write and read walk this order, so changing it makes existing files load into the wrong
	 * lists.
	 */
	private static List<List<Attributes>> lists(ObvaLioDoc doc) {
		return Arrays.asList(doc.getMaterials(), doc.getWells(), doc.getStatRegions(), doc.getLabels());
	}

	/**
	 * Model objects are stored as their attribute sets, which read uses to rebuild them.
	 */
	private static ArrayList<Attributes> attrs(List<? extends WrapperObj> objs) {
		ArrayList<Attributes> list = new ArrayList<Attributes>();
		for (WrapperObj o : objs)
			list.add(o.getAttributes());
		return list;
	}
}
