/*
 * Maps int keys to objects by separate chaining, with each bucket holding a singly linked list of
 * ListNode entries. put updates an existing key in place or else prepends a new node. Before
 * adding, it grows the table once the count reaches three quarters of the bucket count. Nothing is
 * ever removed.
 */
package unnamed;

public final class IntHashMap2 {
    private ListNode[] buckets;
    private int count;
    private int threshold;

    public IntHashMap2(int capacity) {
        int bucketNum = Math.max(1, capacity);
        this.buckets = new ListNode[bucketNum];
        // A capacity of 10 gives a threshold of 7. A capacity of 0 or less gets one bucket with
        // threshold 0, so the first insert rehashes to 3 buckets.
        this.threshold = (bucketNum * 3) >> 2;
    }

    public final Object get(int key) {
        ListNode[] buckets = this.buckets;
        // Clearing the sign bit keeps the index non-negative, so key -1 hashes as 0x7FFFFFFF.
        for(ListNode ptr = buckets[((key & 0x7FFFFFFF) % buckets.length)]; ptr != null; ptr = ptr.next) {
            if(ptr.key == key) {
                return ptr.value;
            }
        }
        return null;
    }

   public final Object put(int key, Object value) {
      ListNode[] buckets = this.buckets;
      int bucket = (key & 2147483647) % buckets.length;
      ListNode ptr = buckets[bucket];
      Object previous;
      ListNode next;
      while(ptr != null) {
         if(ptr.key == key) {
            previous = ptr.value;
            ptr.value = value;
            return previous;
         }

         next = ptr.next;
         ptr = next;
      }

      if(this.count >= this.threshold) {
         this.rehash();
         // The retry recomputes the bucket, because the index above was taken from the old table.
         return this.put(key, value);
      } else {
         ListNode node = new ListNode();
         node.key = key;
         node.value = value;
         node.next = buckets[bucket];
         buckets[bucket] = node;
         this.count++;
         return null;
      }
   }

    private void rehash() {
        int oldBucketNum = this.buckets.length;
        ListNode[] oldBuckets = this.buckets;
        // Growth to 2n+1 buckets turns 7 into 15, with a threshold of 11.
        int newBucketNum = oldBucketNum * 2 + 1;
        ListNode[] newBuckets = new ListNode[newBucketNum];
        threshold = newBucketNum * 3 >> 2;
        buckets = newBuckets;

        while ((oldBucketNum--) > 0) {
            ListNode curr;
            for (ListNode old = oldBuckets[oldBucketNum]; old != null; old = curr) {
                curr = old.next;
                int idx = (old.key & Integer.MAX_VALUE) % newBucketNum;
                // Nodes are relinked rather than copied, and their order within a chain may
                // reverse.
                old.next = newBuckets[idx];
                newBuckets[idx] = old;
            }
        }
    }
}
