package client;

/** A client connected to a remote service. */
public interface ServiceClient {
    Object getService();
}
