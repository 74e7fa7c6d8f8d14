/*
 * A single callback class that implements several listener, consumer and channel-handler
 * interfaces and picks its behaviour from the integer kind passed at construction. Each method
 * casts target to the type its kind expects, so a router built with one kind must only be called
 * through the interface that matches that kind, or the cast fails. The handleMessage branches run
 * their work inside try blocks and send a success or failure result list back through the supplied
 * Reply. The media callbacks forward events to visitors, sinks or stored sample tasks.
 */
package app.channel

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import app.bridge.Dispatcher
import app.pigeon.handler.PigeonError
import app.camera.ErrorHandler
import app.camera.ErrorListener
import app.camera.ExposureHandler
import app.codec.CodecInfo
import app.codec.ScoreProvider
import app.codec.MediaCodecUtil
import collect.RegularSequence as Entries
import collect.ImmutableSequence as EntryList
import app.collect.Sink
import app.compat.Api31ContentBuilder
import app.compat.ContentBuilder
import app.compat.LegacyContentBuilder
import app.compat.ViewContent
import app.cues.Entry
import app.cues.CuesWithTiming
import app.cues.SubtitleSamples
import app.encoding.Bytes
import app.extractor.StreamMetadata
import app.extractor.PositionClamp
import app.media.FormatVisitor
import app.media.ItemInfo
import app.media.KeyHandler
import app.media.KeyInfo
import app.media.LoadInfo
import app.media.TrackEvent
import media.Format as TrackFormat
import app.media.TrackInfo
import app.media.TrackSet
import messaging.MessageHandler
import channels.Reply
import app.player.PlayerHolder
import app.result.Capacity
import app.result.ResultFactory
import app.result.ResultUtils
import app.selection.EntryBuilder
import app.selection.EntryFactory
import app.selection.EntryItem
import app.session.FailureListener
import app.text.CueInfo
import app.util.Bounds
import app.util.Consumer
import app.util.ListenerEvent
import app.webview.CertificateHandler
import app.webview.LongCallback
import app.webview.LongHandler
import app.webview.LongHandlerImpl
import app.webview.ProxyRegistrar
import app.webview.SendMessageHandler
import app.webview.WebViewHandler
import org.json.JSONException
import org.json.JSONObject
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.Arrays

/** Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on. */
class MessageRouter(private val kind: Int, private val target: Any?) :
  ListenerEvent, Consumer, ScoreProvider, EntryFactory, PositionClamp,
  Reply, ErrorListener, MessageHandler {

  /**
   * Uses target as the receiving View and dispatcher.target as the content holder. It returns
   * false when the permission request fails, and true only when ViewContent.performReceive returns
   * null.
   */
  fun commitContent(dispatcher: Dispatcher, flags: Int, extras: Bundle?): Boolean {
    val view = target as View
    var opts = extras
    // On API 25 and above, flag bit 1 asks for read permission before the content is touched. The
    // platform info is then attached to a copy of extras, so the caller's Bundle is left
    // unchanged.
    if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
      try {
        (dispatcher.target as ContentInfoHolder).requestPermission()
      } catch (e: Exception) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
        return false
      }
      val platformInfo: Parcelable =
        (dispatcher.target as ContentInfoHolder).contentInfo as Parcelable
      opts = if (opts == null) Bundle() else Bundle(opts)
      opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo)
    }
    val holder: ContentInfoHolder = dispatcher.target as ContentInfoHolder
    val data: ClipData = ClipData(
      holder.description, ClipData.Item(holder.uri)
    )

    // The builder is chosen by SDK level alone: API 31 and above use the API 31 builder, and older
    // releases use the legacy one. Both get the same clip and the same source value.
    var builder: ContentBuilder
    if (Build.VERSION.SDK_INT >= 31) {
      builder = Api31ContentBuilder(data, 2)
    } else {
      builder = LegacyContentBuilder(data, 2)
    }

    builder.setLinkUri(holder.linkUri)
    builder.setExtras(opts)

    return (ViewContent.performReceive(view, builder.build()) == null)
  }

  /**
   * Kind 10 reports the stored throwable to a FailureListener, and kind 16 stores a merged cue
   * entry on a SubtitleSamples task. Any other kind passes the cue event straight to a Sink.
   */
  override fun accept(value: Any?) {
    when (this.kind) {
      10 -> {
        val error = this.target as Throwable
        (value as FailureListener).onFailure(error as Exception)
      }
      16 -> {
        val task = this.target as SubtitleSamples
        val event = value as CuesWithTiming
        val entry: Entry = Entry(
          event.time,
          Bytes.merge(
            event.cues,
            event.durationUs
          )
        )

        // The entry is appended before the limit check, so it is kept even when it is not
        // delivered. With a limit of 5000, an event at time 4000 is stored but not delivered,
        // while one at time 5000 is delivered.
        task.entries.add(entry)

        // -9223372036854775807L marks an unset limit
        val limit = task.limit
        if (limit == -9223372036854775807L || event.time >= limit) {
          task.deliver(entry)
        }
      }

      else -> (this.target as Sink).onEvent(value as CuesWithTiming)
    }
  }

  /**
   * Every kind calls a FormatVisitor. Kind 4 reads trackInfo from the player when the callback
   * runs, not when the router was built, so it reflects the player's state at that moment.
   */
  override fun apply(listener: Any?) {
    when (this.kind) {
      1 -> (listener as FormatVisitor).onTrackAdded(this.target as TrackEvent)
      2 -> (listener as FormatVisitor).onTrackInfo(this.target as TrackInfo)
      3 -> (listener as FormatVisitor).onTracks(this.target as List<*>)
      4 -> (listener as FormatVisitor).onTrackInfo((this.target as PlayerHolder).player.trackInfo)
      5 -> (listener as FormatVisitor).onKey(this.target as KeyInfo)
      6 -> (listener as FormatVisitor).onCue(this.target as CueInfo)
      7 -> (listener as FormatVisitor).onLoad(this.target as LoadInfo)
      else -> (listener as FormatVisitor).onItem(this.target as ItemInfo)
    }
  }

  /**
   * Builds one EntryItem per track in the group, pairing each track index with its support value.
   * The support array must have at least group.length elements.
   */
  override fun createEntries(groupIndex: Int, group: TrackSet, support: IntArray): EntryList {
    val builder: EntryBuilder = this.target as EntryBuilder

    ResultUtils.checkCapacity(4, "initialCapacity")
    var items = arrayOfNulls<Any?>(4)
    var count = 0

    for (index in 0..group.length - 1) {
      val item: EntryItem = EntryItem(
        groupIndex, group, index, builder,
        support[index]
      )
      // The array starts with room for 4 items. For a group of 6 tracks, the fifth item finds size
      // 4 smaller than count 5, so the array is copied to the size Capacity.grow returns before
      // the item is stored.
      count++
      if (items.size < count) {
        items = Arrays.copyOf(
          items,
          Capacity.grow(items.size, count)
        )
      }

      items[(count - 1)] = item
    }

    // Only the first count slots are filled, so count is passed along with the array; an empty
    // group gives count 0.
    return Entries.create(count, items)
  }

  /**
   * Converts microseconds to a sample index and clamps it to the stream. For example, 2,000,000 µs
   * at 44100 Hz gives 88200, which is then limited to the range 0 to totalSamples - 1.
   */
  override fun clampPosition(timeUs: Long): Long {
    val clock = this.target as StreamMetadata
    return Bounds.clamp(timeUs * clock.sampleRate / 1000000L, 0L, clock.totalSamples - 1L)
  }

  override fun getScore(candidate: Any?): Int {
    val format = this.target as TrackFormat
    val info = candidate as CodecInfo
    val formatMime = format.mimeType
    val infoMime = info.mimeType
    // A codec matches if its MIME type equals the format's own or the alternative MIME type that
    // MediaCodecUtil gives for the format.
    val mimeMatches = infoMime == formatMime || infoMime == MediaCodecUtil.alternativeMimeType(format)
    // The score is binary: 1 only when the MIME type matches and supportsFormat(format, false)
    // accepts the format, otherwise 0.
    return if (mimeMatches && info.supportsFormat(format, false)) {
      1
    } else {
      0
    }
  }

  /**
   * Here target is another router, and that router's own target is the KeyHandler. A null reply,
   * or JSON whose "handled" field is missing or not a boolean, reports false.
   */
  override fun reply(reply: Any?) {
    val router = this.target as MessageRouter
    var handled = false
    if (reply != null) {
      try {
        handled = (reply as JSONObject).getBoolean("handled")
      } catch (e: JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
      }
    }

    (router.target as KeyHandler).onHandled(handled)
  }

  /**
   * Each branch reads the first list element as its argument. Any Throwable raised inside the try
   * becomes a failure result, so reply receives either a success or a failure list.
   */
  override fun handleMessage(message: Any?, reply: Reply) {
    val handler = this.target
    when (this.kind) {
      26 -> {
        val api = handler as SendMessageHandler
        val msg = (message as List<*>).get(0) as Message
        val result: List<Any?> = try {
          msg.sendToTarget()
          ResultUtils.success(null)
        } catch (e: Throwable) {
          ResultFactory.failure(e)
        }

        reply.reply(result)
      }

      27 -> {
        val api = handler as CertificateHandler
        val certificate = (message as List<*>).get(0) as Certificate
        val result: List<Any?> = try {
          val encoded: ByteArray = try {
            certificate.encoded
          } catch (e: CertificateEncodingException) {
            // Wrapping the checked exception lets the outer catch turn it into a failure result
            // like any other error.
            throw RuntimeException(e)
          }
          ResultUtils.success(encoded)
        } catch (e: Throwable) {
          ResultFactory.failure(e)
        }

        reply.reply(result)
      }

      28 -> {
        val api = handler as WebViewHandler
        val callback = (message as List<*>).get(0) as WebChromeClient.CustomViewCallback
        val result: List<Any?> = try {
          callback.onCustomViewHidden()
          ResultUtils.success(null)
        } catch (e: Throwable) {
          ResultFactory.failure(e)
        }

        reply.reply(result)
      }

      else -> {
        // The default branch releases the id from the owning registrar's store, passing a
        // LongCallback built around the same handler.
        val api = handler as LongHandler
        val id = (message as List<*>).get(0) as Long
        val result: List<Any?> = try {
          val impl = api as LongHandlerImpl
          (impl.owner as ProxyRegistrar).store.release(
            id,
            LongCallback(impl)
          )
          ResultUtils.success(null)
        } catch (e: Throwable) {
          ResultFactory.failure(e)
        }

        reply.reply(result)
      }
    }
  }

  /**
   * Kind 21 ignores both arguments and reports a fixed exposure-offset PigeonError. Other kinds
   * forward only errorMessage to the owner's channel and drop errorCode.
   */
  override fun onError(errorCode: String?, errorMessage: String?) {
    when (this.kind) {
      21 -> (this.target as ExposureHandler).error(
        PigeonError(
          "setExposureOffsetFailed",
          "Could not set exposure offset.", null
        )
      )

      else -> (this.target as ErrorHandler).owner.channel.error(errorMessage)
    }
  }
}
