/*
 * Exercises RequestBuilder in the roles its constructors select, with its generic fields holding
 * different values per role. These roles are an HTTP request builder, a ClientConfig builder, a
 * mutator for a FlutterMutatorsStack, a batch Operation result and a one-way module-install call
 * over a Binder. It also round-trips SafeParcel record classes through a Parcel. It checks that
 * Dispatcher builds a result task from the shared AtomicReference: the task fails while the
 * reference is empty and succeeds once the install reply has filled it.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiFailure;
import app.bridge.Dispatcher;
import app.parcel.CodeFlagParcel;
import app.parcel.FlagIdParcel;
import app.parcel.PendingIntentParcel;
import app.parcel.TimeRangeParcel;
import client.ClientConfig;
import http.HttpRequest;
import http.RequestContent;
import http.RequestUrl;
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import mutators.MutatorType;
import options.SignInConfig;
import result.Operation;
import service.RequestData;
import service.ServiceCall;
import service.ServiceProxy;
import service.ModuleInstallClient;
import tasks.SettableTask;
import tasks.TaskSource;

/** The HTTP request builder and the other RequestBuilder roles, SafeParcel records, the module-install call. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void httpRequestBuilderRules() {
        // In this role callback holds the RequestUrl; build without one throws "url == null", as
        // the last assertion shows.
        RequestBuilder builder = new RequestBuilder(12);
        builder.callback = new RequestUrl();
        builder.setHeader("Accept", "text/plain");
        // Header names match without regard to case: this call replaces "Accept", the lookup by
        // "ACCEPT" finds it, and removeHeader("x-trace") drops "X-Trace".
        builder.setHeader("accept", "application/json");
        builder.setHeader("X-Trace", "1");
        builder.removeHeader("x-trace");
        RequestContent body = new RequestContent();
        builder.setMethod("POST", body);
        HttpRequest request = builder.build();
        assertEquals("POST", request.method);
        assertSame(body, request.body);
        assertEquals("application/json", request.headers.get("ACCEPT"));
        assertNull(request.headers.get("X-Trace"));
        assertTrue(request.tags.isEmpty());

        // The copy starts with the built request's headers, so the Accept value survives, and HEAD
        // with no body is accepted.
        RequestBuilder copy = new RequestBuilder(request);
        copy.setMethod("HEAD", null);
        assertEquals("application/json", copy.build().headers.get("Accept"));
        // setMethod checks the method and body as a pair: an empty name, a body on GET and no body
        // on PUT are rejected, as are a header name with a space and a value with a line break.
        assertEquals("method.length() == 0", assertThrows(IllegalArgumentException.class, () -> copy.setMethod("", null)).getMessage());
        assertEquals("method GET must not have a request body.", assertThrows(IllegalArgumentException.class, () -> copy.setMethod("GET", body)).getMessage());
        assertEquals("method PUT must have a request body.", assertThrows(IllegalArgumentException.class, () -> copy.setMethod("PUT", null)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> copy.setHeader("Bad Name", "v"));
        assertThrows(IllegalArgumentException.class, () -> copy.setHeader("X-Line", "a\nb"));
        assertEquals("url == null", assertThrows(IllegalStateException.class, () -> new RequestBuilder(12).build()).getMessage());
    }

    @Test
    public void clientConfigMutatorsAndBatchResult() {
        RequestBuilder settings = new RequestBuilder(3);
        Account account = new Account("user@example.test", "example");
        settings.callback = account;
        // For buildClientConfig, callback holds the Account and method holds the package name;
        // with no sign-in options set the config gets SignInConfig.DEFAULT.
        settings.method = "app.package";
        ClientConfig config = settings.buildClientConfig();
        assertSame(account, config.account);
        assertEquals("app.package", config.packageName);
        assertSame(SignInConfig.DEFAULT, config.signInConfig);

        FlutterMutatorsStack stack = new FlutterMutatorsStack();
        float[] radii = {1f, 2f};
        // As a mutator the builder keeps its MutatorType in body. A plain Rect gives CLIP_RECT, a
        // Rect with radii gives CLIP_RRECT with that same array in method, and a Matrix gives
        // TRANSFORM with the matrix in callback.
        assertEquals(MutatorType.CLIP_RECT, new RequestBuilder(stack, new Rect(0, 0, 4, 4)).body);
        RequestBuilder rounded = new RequestBuilder(stack, new Rect(0, 0, 4, 4), radii);
        assertEquals(MutatorType.CLIP_RRECT, rounded.body);
        assertSame(radii, rounded.method);
        Matrix matrix = new Matrix();
        RequestBuilder transform = new RequestBuilder(stack, matrix);
        assertEquals(MutatorType.TRANSFORM, transform.body);
        assertSame(matrix, transform.callback);

        RequestBuilder batch = new RequestBuilder(new Operation());
        // For a batch Operation, success puts the result in callback. Error puts "sqlite_error" in
        // method, the message in body and the data map itself in headersBuilder.
        batch.success("42");
        assertEquals("42", batch.callback);
        HashMap<String, Object> data = new HashMap<>();
        batch.error("no such table", data);
        assertEquals("sqlite_error", batch.method);
        assertEquals("no such table", batch.body);
        assertSame(data, batch.headersBuilder);
    }

    @Test
    public void safeParcelRecordsRoundTrip() {
        CodeFlagParcel code = roundTrip(new CodeFlagParcel(7, true), CodeFlagParcel.CREATOR);
        assertEquals(7, code.code);
        assertTrue(code.enabled);
        FlagIdParcel flag = roundTrip(new FlagIdParcel(9, true), FlagIdParcel.CREATOR);
        assertEquals(9, flag.id);
        assertTrue(flag.enabled);
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1,
                new Intent("verify"), PendingIntent.FLAG_IMMUTABLE);
        assertEquals(intent, roundTrip(new PendingIntentParcel(intent), PendingIntentParcel.CREATOR).pendingIntent);
        TimeRangeParcel range = roundTrip(new TimeRangeParcel(3, 2, 100L, 500L, 4), TimeRangeParcel.CREATOR);
        assertEquals(List.of(3, 2, 100L, 500L, 4), List.of(range.first, range.second, range.startTime, range.endTime, range.flags));
        // Null start and end times come back as null, not 0, while the other fields still read
        // back.
        TimeRangeParcel open = roundTrip(new TimeRangeParcel(1, 6, null, null, 0), TimeRangeParcel.CREATOR);
        assertNull(open.startTime);
        assertNull(open.endTime);
        assertEquals(6, open.second);

        Parcel wrong = Parcel.obtain();
        // Two ints written by hand, not by CodeFlagParcel.writeToParcel, make createFromParcel
        // throw BadParcelableException.
        wrong.writeInt(0x00040001);
        wrong.writeInt(7);
        wrong.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> CodeFlagParcel.CREATOR.createFromParcel(wrong));
    }

    /**
     * Writes, then rewinds to position 0 so the creator reads from the start. It then requires the
     * read to stop exactly where the data ends, so a reader that skips or overreads bytes fails
     * here.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        return read;
    }

    @Test
    public void moduleInstallCallAndResultTask() throws Exception {
        AtomicReference<CodeFlagParcel> response = new AtomicReference<>();
        Dispatcher result = new Dispatcher(0, response);
        // Nothing is in the AtomicReference yet, so the task fails with an ApiFailure carrying
        // RESULT_INTERNAL_ERROR.
        SettableTask empty = result.buildResultTask(null);
        assertFalse(empty.isSuccessful());
        assertSame(Status.RESULT_INTERNAL_ERROR, ((ApiFailure) empty.getException()).status);

        List<Object> received = new ArrayList<>();
        // Stands in for the install service: it checks the "install.service" interface token, then
        // records the transaction code, flags, a binder, two ints and a second binder, in that
        // order.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("install.service");
                received.add(code);
                received.add(flags);
                received.add(data.readStrongBinder());
                received.add(data.readInt());
                received.add(data.readInt());
                received.add(data.readStrongBinder());
                return true;
            }
        };
        RequestData request = new RequestData() {
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) { dest.writeInt(77); }
        };
        TaskSource source = new TaskSource();
        ModuleInstallClient client = new ModuleInstallClient(new ServiceProxy(service, "install.service"));
        ServiceCall call = new ServiceCall() { };
        new RequestBuilder(call, response, "listener", request, "api").execute(client, source);
        // execute sends transaction 2 one-way. After the first binder come 1 and the request's own
        // 77, and the second binder is null.
        assertEquals(List.of(2, IBinder.FLAG_ONEWAY), received.subList(0, 2));
        assertEquals(List.of(1, 77), received.subList(3, 5));
        assertNull(received.get(5));

        // Answers through the binder that execute sent, using two ints and then a CodeFlagParcel
        // with code 5. This completes the TaskSource, and buildResultTask afterwards yields that
        // record.
        Parcel reply = Parcel.obtain();
        reply.writeInt(0);
        reply.writeInt(1);
        new CodeFlagParcel(5, true).writeToParcel(reply, 0);
        ((IBinder) received.get(2)).transact(1, reply, null, 0);
        assertTrue(source.isSuccessful());
        assertEquals(5, ((CodeFlagParcel) result.buildResultTask(null).getResult()).code);

        // With null in place of the listener and the request, execute throws NullPointerException.
        assertThrows(NullPointerException.class,
                () -> new RequestBuilder(call, response, null, null, "api").execute(client, new TaskSource()));
    }
}
