/*
 * Wraps a native object as a VTK renderable holding a property and a mapper. Each public setter
 * caches the Java object, flushes the native manager, then passes the object to the private native
 * method along with this object's integer key.
 */
package obvalio.gui.modelview.displays;

import melvotra.io.nativexfer.Native;
import melvotra.scene3d.nativebuffered.IRenderable;
import melvotra.scene3d.nativebuffered.Object3D;

import vtk.vtkMapper;
import vtk.vtkProperty;

/**
 * VTK renderable backed by a native object.
 */

public class vtkDisplay extends Object3D implements IRenderable {
	public vtkDisplay() {
		this(new vtkProperty());
	}
	
	public vtkDisplay(vtkProperty props) {
		// Registers the native class before the first property is sent to the native side.
		nativeConstructed(vtkDisplay.class);
		setProps(props);
	}
	
	public Class resolveNativeClass() {
		return vtkDisplay.class;
	}
	
	private native void setProps(int key, vtkProperty props);
	
	public void setProps(vtkProperty props) {
		d_props = props;
        Native.manager.flush();
        setProps(getKey().intValue(), props);
	}
	
	public vtkProperty getProps() {
		return d_props;
	}
	
	private native void setInput(int key, vtkMapper mapper);
	
	public void setInput(vtkMapper mapper) {
		d_mapper = mapper;
        Native.manager.flush();
        setInput(getKey().intValue(), mapper);
	}
	
	public vtkMapper getInput() {
		return d_mapper;
	}
	
	/**
	 * Cached copies returned by the getters; within this class the native side is only written
	 * through the public setters.
	 */
	private vtkProperty d_props = null;
	private vtkMapper d_mapper;
}
