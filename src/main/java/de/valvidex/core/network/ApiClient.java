package de.valvidex.core.network;

/**
 * REST access for the current ident id's environment.
 */
public class ApiClient {

    public static IDnowRestInterface getService() {
        return ServerEnvironment.getRestApi();
    }
}
