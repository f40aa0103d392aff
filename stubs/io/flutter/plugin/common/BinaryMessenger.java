/*
 * Plain stand-in for part of Flutter's Android embedding (a host engine that no registry here
 * serves): only the members this app calls, plus what lets a run or test play the Dart side.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries messages between the platform side and the Dart side, by channel name. */
public interface BinaryMessenger {
    /**
     * Flutter also offers send without a callback; this stub does not.
     */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the Dart side's handler of a channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
