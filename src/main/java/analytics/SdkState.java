/*
 * A process-wide mutable counter held in a public static field, starting at zero.
 */
package analytics;

public final class SdkState {
  public static int counter = 0;
}
