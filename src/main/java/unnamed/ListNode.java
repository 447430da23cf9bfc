/*
 * A singly linked list node holding an object value, an int key and the next node.
 */
package unnamed;

public final class ListNode {
   public Object value;
   public int key;
   public ListNode next;
}
