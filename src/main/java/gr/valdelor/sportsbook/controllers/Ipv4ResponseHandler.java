/*
 * Takes the fetched IPv4 text and reruns the mobile stream load with it, reusing the owning
 * handler's loader, id and callbacks, without a client IP lookup.
 */
package gr.valdelor.sportsbook.controllers;

import common.helpers.SuccessCallback;

class Ipv4ResponseHandler extends SuccessCallback<String> {
    final StreamResponseHandler handler;

    Ipv4ResponseHandler(StreamResponseHandler streamResponseHandler) {
        this.handler = streamResponseHandler;
    }

    @Override
    public void accept(String item) {
        handler.loader.loadMobileStreamUrl(handler.sportsBookId, item, false, handler.onSuccess, handler.onError);
    }
}
