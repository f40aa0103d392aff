/*
 * Plain stand-in for part of Flutter's Android embedding (a host engine that no registry here
 * serves): only the members this app calls, plus what lets a run or test play the Dart side.
 */
package io.flutter.plugin.common;

/** The codec that platform view factories name for their creation arguments. */
public final class StandardMessageCodec {
    /**
     * Unlike Flutter's codec, this one encodes and decodes nothing.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
