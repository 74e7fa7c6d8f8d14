package service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicReference;

import api.ApiFailure;
import app.parcel.CodeFlagParcel;
import com.google.android.gms.common.api.Status;
import tasks.TaskSource;

/**
 * Receives the result of a remote call: a status code, then 0 or 1 and a CodeFlagParcel. A response
 * is stored in the reference; the task succeeds for a success status and fails with ApiFailure otherwise.
 */
public class ResultBinder extends Binder implements IInterface {
    public final ServiceCall call;
    private final AtomicReference reference;
    private final TaskSource source;

    public ResultBinder(ServiceCall call, AtomicReference reference, TaskSource source) {
        this.call = call;
        this.reference = reference;
        this.source = source;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        Status status = new Status(data.readInt());
        if (data.readInt() != 0) {
            reference.set(CodeFlagParcel.CREATOR.createFromParcel(data));
        }
        if (status.isSuccess()) {
            source.setResult(null);
        } else {
            source.setException(new ApiFailure(status));
        }
        return true;
    }
}
