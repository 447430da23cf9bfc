package unnamed;

/**
 * One chain node of IntHashMap. next links entries that share a bucket.
 */
public final class HashEntry {

	public int hash;
	public HashEntry next;
	public Object value;
	
}
