package unnamed;

/**
 * One of Game's three path brushes.
 */
final class Controls {
   Controls(int kind) {
   }
}
