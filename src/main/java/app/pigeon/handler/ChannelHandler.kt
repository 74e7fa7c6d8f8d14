/*
 * Decodes the reply to a Flutter API call made over a named channel, and completes a
 * PigeonCallback with either a value or an error. The single entry point, reply, branches on the
 * caseIndex fixed at construction. Every branch first checks that the reply is a List, then treats
 * a list of more than one element as an error triple and a shorter list as success. Most branches
 * complete with VoidType.INSTANCE through ReplyDispatch. caseIndex 20, 24 and 27 instead read
 * element 0 as a typed value and pass it to callback.onResult wrapped in CallResult. A non-list
 * reply produces a channel-error, and each PigeonError goes through yi.j before
 * ReplyDispatch.completeWithFailure.
 */
package app.pigeon.handler

import callbacks.PigeonCallback
import com.google.android.gms.internal.mlkit_vision_face_bundled.yi
import channels.Reply
import results.CallResult
import results.VoidType
import util.ConcatUtils as Texts
import callbacks.ReplyDispatch

// Handles the reply of a Flutter API call; caseIndex selects how the reply is decoded.
class ChannelHandler(
    val callback: PigeonCallback,
    val channelName: String,
    val caseIndex: Int,
) : Reply {
    /**
     * Decodes a reply under the void-result rules and is used only for caseIndex 28. An error
     * triple ends in completeWithFailure, any other list ends in completeWithValue with
     * VoidType.INSTANCE, and a non-list ends in a channel-error. Each call makes at most one
     * dispatch, and none if a cast throws first.
     */
    private fun handleSafeMessage(message: Any?) {
        // The is-check fails for null as well as for any non-List object, so a missing reply and a
        // reply of the wrong shape both take the channel-error branch below.
        if (message is List<*>) {
            val listReply = message
            // Length alone separates error from success: two or more elements are read as code,
            // message and details, while zero or one element means success. For example,
            // listOf("E42", "bad id", null) is an error and listOf(null) is a success.
            if (listReply.size > 1) {
                // Element 0 must be a non-null String. A null or any other type throws
                // ClassCastException out of reply before any dispatch, so this call then never
                // completes the callback.
                val code = listReply[0] as String
                // This local shadows the parameter, so from here to the end of the block the name
                // message refers to the error text, not the raw reply.
                val message = listReply[1] as String
                // Details may be null: the nullable cast accepts listOf("E42", "bad id", null) and
                // passes that null on to PigeonError.
                val details = listReply[2] as String?
                val error = yi.j(PigeonError(code, message, details))
                // The callback receives the result of yi.j applied to the PigeonError, not the
                // PigeonError itself, so any change to how errors reach the callback starts at
                // this call.
                ReplyDispatch.completeWithFailure(error, callback)
            } else {
                // Success carries no value: the single element, if present, is never read, so
                // listOf(true) and emptyList() complete the same way.
                ReplyDispatch.completeWithValue(VoidType.INSTANCE, callback)
            }
        } else {
            // The three pieces go to Texts.concat in order, with channelName between the quotes,
            // so the message names the channel this handler was built for.
            val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
            // Here the code is the fixed "channel-error" rather than a value taken from the reply.
            // The details argument is a literal instead of the nullable element 2 used for error
            // triples.
            ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
        }
    }

    /**
     * Follows exactly the same steps as handleSafeMessage and is reached from the else branch of
     * reply, that is, for any caseIndex below 0 or above 28. The two helpers are separate copies,
     * so a change to one does not reach the other.
     */
    private fun handleDefaultMessage(message: Any?) {
        // As in every branch, a null reply fails this test and is reported as a channel-error
        // rather than as a success.
        if (message is List<*>) {
            val listReply = message
            // Example: listOf("quota", "limit reached", "retry later") has three elements and
            // becomes a failure whose code is "quota" and whose details are "retry later".
            if (listReply.size > 1) {
                val code = listReply[0] as String
                val message = listReply[1] as String
                val details = listReply[2] as String?
                val error = yi.j(PigeonError(code, message, details))
                ReplyDispatch.completeWithFailure(error, callback)
            } else {
                // Zero or one element completes with VoidType.INSTANCE, and nothing taken from the
                // reply is passed to the callback.
                ReplyDispatch.completeWithValue(VoidType.INSTANCE, callback)
            }
        } else {
            // channelName is the only per-instance value in this message; caseIndex is not
            // included, so two handlers on the same channel produce the same text.
            val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
            ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
        }
    }


    /**
     * Entry point of the Reply interface; one call decodes one reply. The when statement picks the
     * decoding by caseIndex, and each path completes callback exactly once, through ReplyDispatch
     * or a direct onResult call, unless a cast throws first.
     */
    override fun reply(message: Any?) {
        // Read once and shared by all the void-result cases below, so each of them completes with
        // the same VoidType.INSTANCE object.
        val voidType = VoidType.INSTANCE
        // Layout of the cases: 0 to 19, 21 to 23, 25 and 26 complete with no value; 20 returns a
        // nullable String; 24 returns a non-null Boolean; 27 returns a non-null List of String.
        // Index 28 goes to handleSafeMessage, and any other index goes to handleDefaultMessage.
        when (caseIndex) {
            // Void-result decoding, written out in full here and repeated in each later void case.
            // The four possible outcomes are a channel-error, a failure built from an error
            // triple, success with voidType, or a ClassCastException from one of the casts.
            0 -> {
                if (message is List<*>) {
                    val listReply = message
                    // With two or more elements, the first three are read by position. For
                    // example, listOf("not-found", "no such item", "id 7") gives code "not-found",
                    // message "no such item" and details "id 7".
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        // Shadows the reply parameter for the rest of this block.
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        // The single element of a success list, if any, is ignored, so
                        // listOf("anything") and listOf(null) both complete with voidType.
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    // The same channel-error text appears in the two helpers and in every case of
                    // this method, so changing the wording means changing each copy.
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Cases 1 to 19 repeat case 0 line for line and differ only in caseIndex, so editing
            // the void decoding means editing every copy.
            1 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // caseIndex 2 decodes exactly like case 0: a reply of listOf(null) completes with
            // voidType.
            2 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            3 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // The size check runs before any element is read, so an empty list in case 4 never
            // touches an index and goes straight to success.
            4 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            5 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            6 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // In case 7, as elsewhere, an Int in the first slot of a two-element reply throws
            // ClassCastException at the String cast, so neither failure nor success is dispatched.
            7 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 8 casts the second element to a non-null String, so an error triple whose
            // message slot is null throws here instead of completing the callback.
            8 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            9 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // A Map reply in case 10, for example, is not a List and is reported as a
            // channel-error.
            10 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            11 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // In case 12, a one-element reply such as listOf(0) completes with voidType; the
            // element's type is never checked.
            12 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 13, like every void case, passes voidType rather than any reply element to
            // completeWithValue.
            13 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            14 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            15 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 16 uses the same error-triple layout: code at index 0, message at 1, details at
            // 2.
            16 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            17 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            18 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 19 is the last void case before the first case that returns a value.
            19 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 20 is the one case that returns a nullable value. On success it hands element 0
            // straight to callback.onResult instead of going through ReplyDispatch.
            20 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        // The error path still goes through ReplyDispatch, so only success
                        // bypasses it in this case.
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        // The success reply must hold at least one element, because index 0 is
                        // read. A null element is passed through as CallResult(null), and a
                        // non-String element ends in ClassCastException.
                        callback.onResult(CallResult(listReply[0] as String?))
                    }
                } else {
                    // A non-list reply here still ends in a channel-error, never in
                    // CallResult(null), so a null String result and a missing reply stay distinct.
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Cases 21 to 23 return to the void decoding used by case 0.
            21 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            22 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            23 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 24 returns a non-null Boolean, so a success list must hold a non-null Boolean
            // at index 0.
            24 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        // Null is checked before the cast, so listOf(null) becomes a "null-error"
                        // failure rather than a CallResult holding null.
                        if ((listReply[0] == null)) {
                            val error = yi.j(PigeonError(
                                "null-error",
                                "Flutter api returned null value for non-null return value.",
                                "",
                            ))
                            ReplyDispatch.completeWithFailure(error, callback)
                        } else {
                            // Example: listOf(true) gives CallResult(true), while listOf("yes")
                            // passes the null check and then throws ClassCastException at this
                            // cast.
                            callback.onResult(CallResult(listReply[0] as Boolean))
                        }
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Cases 25 and 26 are void cases again, placed between the Boolean case and the list
            // case.
            25 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            26 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        ReplyDispatch.completeWithValue(voidType, callback)
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // Case 27 returns a non-null List of String and uses the same null-error guard as case
            // 24.
            27 -> {
                if (message is List<*>) {
                    val listReply = message
                    if (listReply.size > 1) {
                        val code = listReply[0] as String
                        val message = listReply[1] as String
                        val details = listReply[2] as String?
                        val error = yi.j(PigeonError(code, message, details))
                        ReplyDispatch.completeWithFailure(error, callback)
                    } else {
                        // listOf(null) here is reported with the same "null-error" code and text
                        // as in case 24.
                        if ((listReply[0] == null)) {
                            val error = yi.j(PigeonError(
                                "null-error",
                                "Flutter api returned null value for non-null return value.",
                                "",
                            ))
                            ReplyDispatch.completeWithFailure(error, callback)
                        } else {
                            // The cast checks only that element 0 is a List, not the type of its
                            // items. A reply such as listOf(listOf(1, 2)) therefore reaches
                            // onResult, and a wrong item type can surface only when an item is
                            // later used as a String.
                            @Suppress("UNCHECKED_CAST")
                            callback.onResult(CallResult(listReply[0] as List<String>))
                        }
                    }
                } else {
                    val errorMessage = Texts.concat("Unable to establish connection on channel: '", channelName, "'.")
                    ReplyDispatch.completeWithFailure(yi.j(PigeonError("channel-error", errorMessage, "")), callback)
                }
            }

            // caseIndex 28 is the only index handled by handleSafeMessage.
            28 -> {
                handleSafeMessage(message)
            }

            else -> {
                // Any caseIndex not listed, such as -1 or 29, goes to handleDefaultMessage, which
                // decodes the reply as a void result.
                handleDefaultMessage(message)
            }
        }
    }

}
