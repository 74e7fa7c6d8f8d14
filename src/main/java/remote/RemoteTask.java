package remote;

import client.ServiceClient;

/** A call made on a connected service client; arg completes the call's task. */
public interface RemoteTask {
    void execute(ServiceClient client, Object arg);
}
