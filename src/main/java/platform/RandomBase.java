/*
 * Lets each subclass choose the java.util.Random that backs this source.
 */
package platform;

import java.util.Random;

/**
 * A source of randomness backed by a java.util.Random that subclasses supply.
 */
public abstract class RandomBase {
    public abstract Random javaRandom();
}
