package app.pigeon.handler

import callbacks.PigeonCallback
import com.google.android.gms.internal.mlkit_vision_face_bundled.yi
import channels.Reply
import util.ConcatUtils
import results.VoidType
import callbacks.ReplyDispatch

/** Passes a channel reply on to [callback] as an error or as a success. */
class ReplyHandler(
    val callback: PigeonCallback,
    val channelName: String,
    val kind: Int
) : Reply {

    private fun handleReply(o: Any?) {

        // Anything that is not a list, null included, is treated as no reply and reported as a
        // channel error.
        when (o) {
            is List<*> -> {
                // A list with more than one element carries code, message and details of an error
                if (o.size > 1) {
                    // The first two elements must be strings, and the third may be null.
                    val error = PigeonError(
                        o[0] as String,
                        o[1] as String,
                        o[2] as String?
                    )
                    ReplyDispatch.completeWithFailure(yi.j(error), callback)
                } else {
                    // An empty or one-element list means success with no value.
                    ReplyDispatch.completeWithValue(VoidType.INSTANCE, callback)
                }
            }
            else -> {
                // For channel "a.b", this reads: Unable to establish connection on channel: 'a.b'.
                val message = ConcatUtils.concat("Unable to establish connection on channel: '", channelName, "'.")
                ReplyDispatch.completeWithFailure(
                    yi.j(
                        PigeonError(
                            "channel-error",
                            message,
                            ""
                        )
                    ), callback
                )
            }
        }
    }

    override fun reply(o: Any?) {
        handleReply(o)
    }
}
