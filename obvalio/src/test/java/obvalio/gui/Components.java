package obvalio.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** What the dialog tests share: the components of a type below a container, depth first. */
public class Components {
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				list.add(type.cast(k));
			if (k instanceof Container)
				list.addAll(find((Container) k, type));
		}
		return list;
	}
}
