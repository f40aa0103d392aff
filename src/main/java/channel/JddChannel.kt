package channel

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * A method channel to the Dart side. A call goes out as {"method": ..., "args": ...}; the reply is
 * [result] on success or [code, message, details] on error, all JSON. No reply means no handler.
 */
class JddChannel(private val messenger: BinaryMessenger, private val name: String) {

    interface Callback {
        fun success(result: Any?)

        fun error(errorCode: String, message: String?, details: Any?)

        fun notImplemented()
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Callback?) {
        val call = JSONObject()
            .put("method", method)
            .put("args", JSONObject.wrap(arguments) ?: JSONObject.NULL)
        val bytes = call.toString().toByteArray(Charsets.UTF_8)
        val message = ByteBuffer.allocateDirect(bytes.size).put(bytes)
        message.flip()
        messenger.send(name, message) { reply ->
            if (callback == null) {
                return@send
            }
            if (reply == null) {
                callback.notImplemented()
                return@send
            }
            val data = ByteArray(reply.remaining())
            reply.get(data)
            val envelope = JSONArray(String(data, Charsets.UTF_8))
            if (envelope.length() == 1) {
                callback.success(unwrap(envelope.opt(0)))
            } else {
                callback.error(
                    envelope.getString(0),
                    unwrap(envelope.opt(1)) as String?,
                    unwrap(envelope.opt(2))
                )
            }
        }
    }

    private fun unwrap(value: Any?): Any? = if (value == JSONObject.NULL) null else value
}
