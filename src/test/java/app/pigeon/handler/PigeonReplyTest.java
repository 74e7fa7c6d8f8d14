/*
 * Checks how ChannelHandler and ReplyHandler turn a raw channel reply into a CallResult handed to
 * the callback. Results collect in order into one list, which is fresh for each test since JUnit
 * builds a new instance per method.
 */
package app.pigeon.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import callbacks.PigeonCallback;
import results.CallResult;
import results.VoidType;

/** Pigeon replies decoded by ChannelHandler and ReplyHandler. */
public class PigeonReplyTest {
    private final List<CallResult> results = new ArrayList<>();
    private final PigeonCallback callback = results::add;

    @Test
    public void decodesReplyByCaseIndex() {
        // The int picks how the reply list is read: here it selects a string, a boolean, a list
        // and, for an empty reply, VoidType.
        new ChannelHandler(callback, "c.s", 20).reply(Collections.singletonList("hi"));
        new ChannelHandler(callback, "c.b", 24).reply(Collections.singletonList(true));
        new ChannelHandler(callback, "c.l", 27).reply(Collections.singletonList(Arrays.asList("a", "b")));
        new ChannelHandler(callback, "c.v", 3).reply(Collections.emptyList());
        // ReplyHandler with 0 ignores the payload and answers VoidType.
        new ReplyHandler(callback, "c.r", 0).reply(Collections.singletonList("ignored"));
        assertEquals("hi", results.get(0).getOrNull());
        assertEquals(true, results.get(1).getOrNull());
        assertEquals(Arrays.asList("a", "b"), results.get(2).getOrNull());
        assertSame(VoidType.INSTANCE, results.get(3).getOrNull());
        assertSame(VoidType.INSTANCE, results.get(4).getOrNull());
    }

    @Test
    public void reportsErrorTripleNullAndNonListReply() {
        // A three-element reply is an error: code, message and details become the PigeonError's
        // fields.
        new ChannelHandler(callback, "c.s", 20).reply(Arrays.asList("bad-arg", "no such id", null));
        // A single null where a value is expected gives null-error.
        new ChannelHandler(callback, "c.b", 24).reply(Collections.singletonList(null));
        // A reply that is not a list gives channel-error naming the channel, with empty details.
        new ReplyHandler(callback, "a.b", 1).reply("not a list");
        PigeonError triple = (PigeonError) results.get(0).exceptionOrNull();
        assertEquals("bad-arg", triple.code);
        assertEquals("no such id", triple.getMessage());
        assertNull(triple.details);
        assertEquals("null-error", ((PigeonError) results.get(1).exceptionOrNull()).code);
        PigeonError channel = (PigeonError) results.get(2).exceptionOrNull();
        assertEquals("channel-error", channel.code);
        assertEquals("Unable to establish connection on channel: 'a.b'.", channel.getMessage());
        assertEquals("", channel.details);
    }
}
