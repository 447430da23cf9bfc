/*
 * Bucket chain node for IntHashMap: an int key, its value and the next entry.
 */
package unnamed;

public final class HashEntry {

	public int key;
	public HashEntry next;
	public Object value;
	
}
