/*
 * Maps int keys to objects with chained buckets. The table grows to twice its bucket count plus
 * one once the entry count reaches three quarters of capacity.
 */
package unnamed;

public final class IntHashMap {

	private int count, threshold;
	private HashEntry[] buckets;

	public IntHashMap(int initialCapacity) {
		// Capacity is at least 1. With 1 the threshold is 0, so the first put grows the table to 3
		// buckets.
		int capacity = Math.max(1, initialCapacity);
		buckets = new HashEntry[capacity];
		threshold = (capacity * 3) >> 2;
	}

	private void rehash() {
		int oldCapacity = buckets.length;
		HashEntry[] oldBuckets = buckets;
		int newCapacity = (oldCapacity * 2) + 1;
		HashEntry[] newBuckets = new HashEntry[newCapacity];
		threshold = (newCapacity * 3) >> 2;
		buckets = newBuckets;

		while (oldCapacity-- > 0) {
			for (HashEntry entry = oldBuckets[oldCapacity]; entry != null;) {
				HashEntry next = entry.next;
				int index = (entry.key & 0x7FFFFFFF) % newCapacity;
				entry.next = newBuckets[index];
				newBuckets[index] = entry;
				entry = next;
			}
		}
	}

	public final Object put(int key, Object value) {
		HashEntry[] tab = buckets;
		// Clearing the sign bit keeps the index non-negative: key -1 with 3 buckets gives
		// 0x7FFFFFFF % 3 = 1.
		int index = (0x7FFFFFFF & key) % tab.length;
		HashEntry entry = tab[index];
		Object result;

		for (; entry != null; entry = entry.next) {
			if (entry.key == key) {
				result = entry.value;
				entry.value = value;
				return result;
			}
		}

		if (count >= threshold) {
			// Rehash the table if the threshold is exceeded
			rehash();
			// The put is retried after growing because tab and index still refer to the old array.
			result = put(key, value);
		} else {
			// Creates the new entry.
			entry = new HashEntry();
			entry.key = key;
			entry.value = value;
			entry.next = tab[index];
			tab[index] = entry;
			count++;
			result = null;
		}

		return result;
	}

	public final Object get(int key) {
		HashEntry[] tab = buckets;
		int index = (0x7FFFFFFF & key) % tab.length;
		Object result = null;
		for (HashEntry e = tab[index]; e != null; e = e.next) {
			if (e.key == key) {
				result = e.value;
				break;
			}
		}
		return result;
	}
	
}
