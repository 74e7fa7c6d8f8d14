package service;

import client.ServiceClient;

/** A client connected to the module-install service. */
public class ViewMessageCallback implements ServiceClient {
    private final ServiceProxy service;

    public ViewMessageCallback(ServiceProxy service) {
        this.service = service;
    }

    @Override
    public ServiceProxy getService() {
        return service;
    }
}
