/*
 * Stores typed property values under each Prop's key and falls back to the Prop's default when a
 * key is absent. The backing map starts as the shared immutable empty map: preSet swaps in a
 * HashMap before any write, and postRemove swaps back once the last key is gone. clone follows the
 * same rule, so an empty set never allocates a map.
 */
package melvotra.util;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class PropertySet implements IPropertySet, Serializable, Cloneable
{
    static final long serialVersionUID = 1L;
    private final static Object UNMAPPED = new Object();
    /**
     * Identity with Collections.EMPTY_MAP is the test for "no properties", so this field is either
     * that shared map or a private HashMap.
     */
    private Map<Object, Object> d_props = Collections.emptyMap();

    public Map<Object, Object> getMap() {
        return d_props;
    }
    
    @Override
    public PropertySet clone() {
        try {
            PropertySet ans = (PropertySet) super.clone();
            // A non-empty map is copied, so later set or remove calls on either copy do not affect
            // the other.
            ans.d_props = d_props == Collections.EMPTY_MAP ? Collections.emptyMap() : new HashMap<Object, Object>(d_props);
            return ans;
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return null;
    }

    @Override
    public <T> void set(Prop<T> prop, T value)
    {
        set(prop.key, value);
    }

    private void set(Object key, Object value)
    {
        preSet();
        d_props.put(key, value);
    }

    /**
     * Must run before every put, because the shared empty map rejects writes.
     */
    private void preSet() {
        if (d_props == Collections.EMPTY_MAP)
            d_props = new HashMap<Object, Object>();
    }

    @Override
    public <T> void remove(Prop<T> prop)
    {
        remove(prop.key);
    }

    private void remove(Object key) {
        d_props.remove(key);
        postRemove();
    }
    private void postRemove() {
        if (d_props.isEmpty())
            d_props = Collections.emptyMap();
    }

    @Override
    public <T> T get(Prop<T> prop)
    {
        // The default applies only when the key is missing; a key explicitly set to null returns
        // null, not defVal.
        return !d_props.containsKey(prop.key) ? prop.defVal : (T) d_props.get(prop.key);
    }

    public void merge(PropertySet psOther, Stream<Object> propKeys)
    {
        propKeys.forEach((prop) -> {
            // The sentinel tells "absent in psOther" apart from "mapped to null", so an absent key
            // is removed here while a null value is copied.
            Object val = psOther.d_props.getOrDefault(prop, UNMAPPED);
            if (val == UNMAPPED)
                remove(prop);
            else
                set(prop, val);
        });
    }

    public void merge(PropertySet psOther)
    {
        preSet();
        d_props.putAll(psOther.d_props);
    }

    public <T> boolean isDefined(Prop<T> prop)
    {
        return d_props.containsKey(prop.key);
    }
}
