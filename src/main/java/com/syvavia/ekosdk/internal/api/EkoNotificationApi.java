/*
 * Retrofit declaration of two calls on the same notification path, one to register a push token
 * and one to unregister it. Each sends the API key in the X-API-Key header and a request object as
 * the body. Each emits the decoded response object through a Single.
 */
package com.syvavia.ekosdk.internal.api;

import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceForPushNotificationRequest;
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceForPushNotificationResponse;
import com.syvavia.ekosdk.internal.api.http.request.UnregisterDeviceForPushNotificationRequest;
import com.syvavia.ekosdk.internal.api.http.request.UnregisterDeviceForPushNotificationResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EkoNotificationApi {

    @POST("v1/notification")
    Single<RegisterDeviceForPushNotificationResponse> registerNotificationToken(@Header("X-API-Key") String apiKey,
                                                                           @retrofit2.http.Body RegisterDeviceForPushNotificationRequest request);

    @HTTP(method = "DELETE", path = "v1/notification", hasBody = true)
    Single<UnregisterDeviceForPushNotificationResponse> unregisterNotificationToken(@Header("X-API-Key") String apiKey, @retrofit2.http.Body UnregisterDeviceForPushNotificationRequest request);
}
