package faceverify;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The colour-flash capture: packets uploaded under the parallel object names. */
public final class PhotinusData {
    public final List<byte[]> packets = new ArrayList<>();
    public final List<String> objectNames = new ArrayList<>();
    public String photinusInfo;
    public String summary;

    public String getSummary() {
        return summary;
    }

    /** Drops the packets whose upload failed; failed holds (id, "/bucket/key") pairs. */
    public void updateFiles(Map params, ArrayList failed) {
        for (Object o : failed) {
            String path = (String) ((Pair) o).second;
            for (int i = objectNames.size() - 1; i >= 0; i--) {
                if (path.endsWith("/" + objectNames.get(i))) {
                    objectNames.remove(i);
                    packets.remove(i);
                }
            }
        }
    }
}
