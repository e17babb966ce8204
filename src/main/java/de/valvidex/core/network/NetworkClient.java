package de.valvidex.core.network;

/**
 * The REST side of an ident: the interface for the ident's environment.
 */
public class NetworkClient {

    public IDnowRestInterface getRestApi() {
        return ServerEnvironment.getRestApi();
    }
}
