package melvotra.util;

import java.util.Collection;

/**
 * The changes recorded for one type of object: which objects changed and with which change keys.
 */
public interface IEventRecord {
	boolean isModified();

	boolean containsChange(Object change);

	boolean hasChangedObjs(Object... changes);

	boolean areChangesExclusiveTo(Object... changes);

	Collection<?> getChangedObjs(Object... changes);

	Collection<?> getChangedNotOfType(Object... changes);
}
