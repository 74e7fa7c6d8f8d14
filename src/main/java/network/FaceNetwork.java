package network;

import android.content.Context;

import com.dtf.face.network.APICallback;

import java.util.HashMap;
import java.util.Map;

/** The backend calls; each returns true when a request was issued or attempted. */
public interface FaceNetwork {
    boolean verifyDeviceSecurity(Map map, APICallback cb);

    boolean initDeviceSecurity(Map map, APICallback cb);

    boolean uploadDeviceInfos(Map map, APICallback cb);

    void configureNetworkEnv(Context context, HashMap map);
}
