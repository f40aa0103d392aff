/*
 * Holds two references of any type; neither can be reassigned after construction.
 */
package analytics;

final class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }
}
