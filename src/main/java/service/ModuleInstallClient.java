package service;

import client.ServiceClient;

/** A client connected to the module-install service. */
public class ModuleInstallClient implements ServiceClient {
    private final ServiceProxy service;

    public ModuleInstallClient(ServiceProxy service) {
        this.service = service;
    }

    @Override
    public ServiceProxy getService() {
        return service;
    }
}
