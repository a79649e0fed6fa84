/*
 * Helpers that treat int arrays as sets of ids. The add and remove methods return a new array only
 * when something changes and otherwise hand back the same array. addId and removeId read an
 * object's ids, edit them, and write the result back through setIds.
 */
package obvalio.nmt;

/** Java-level addition/removal/equality of the ID arrays of INmtObj objects
 */
public class NmtUtil {
	public static void addId(INmtObj obj, int id) {
		obj.setIds(append(obj.getIds(), id));
	}
    public static void removeId(INmtObj obj, int id) {
    	obj.setIds(remove(obj.getIds(), id));
    }

	public static int[] append(int[] arr, int val) {
		// Duplicates are refused, so appending 3 to {1,3} returns that same array.
		for (int i: arr)
			if (i == val)
				return arr;
		int[] newVals = new int[arr.length+1];
		for (int i = 0; i < arr.length; ++i)
			newVals[i] = arr[i];
		newVals[arr.length] = val;
		return newVals;
	}
	public static int[] append(int[] arr, int[] arr2) {
		int size = 0;
		for (int i = 0; i < arr2.length; ++i)
			if (!contains(arr, arr2[i]))
				++size; // NOT just arr2.length: add only those not already in
		if (size == 0)
			return arr;
		int[] newVals = new int[arr.length+size];
		for (int i = 0; i < arr.length; ++i)
			newVals[i] = arr[i];
		int j = arr.length;
		// For {1,2} plus {2,5}, size is 1 and the result is {1,2,5}.
		for (int i = 0; i < arr2.length; ++i)
			if (!contains(arr, arr2[i]))
				newVals[j++] = arr2[i];
		return newVals;
	}
    /** Returns arr unchanged if val isn't in arr */
    public static int[] remove(int[] arr, int val) {
    	// Only the first occurrence is removed, so removing 4 from {4,7,4} gives {7,4}.
    	int k = -1;
		for (int i = 0; i < arr.length; ++i) {
			if (arr[i] == val) {
				k = i;
				break;
			}
		}
    	if (k == -1)
    		return arr;

    	int[] newVals = new int[arr.length-1];
		for (int i = 0; i < k; ++i)
			newVals[i] = arr[i];
		for (int i = k+1; i < arr.length; ++i)
			newVals[i-1] = arr[i];
		return newVals;
    }
	public static boolean contains(int[] arr, int val) {
		for (int i = 0; i < arr.length; ++i)
			if (arr[i] == val)
				return true;
		return false;
	}
	public static boolean equal(int[] a, int[] b) {
		// Equal length plus every value of a found in b; order is ignored, so {1,2} equals {2,1}.
		if (a.length != b.length)
			return false;
		for (int i: a)
			if (!contains(b, i))
				return false;
		return true;
	}
}
