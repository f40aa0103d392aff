/*
 * Two log levels, each with the integer code given at construction.
 */
package tracker;

public enum LogLevel {
    L0(0), L1(1);

    public final int code;
    LogLevel(int code) {
        this.code = code;
    }
}
