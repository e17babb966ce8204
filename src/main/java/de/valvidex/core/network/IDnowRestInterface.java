package de.valvidex.core.network;

import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowStartResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The ident REST API. The "message" header marks requests that get the client headers (see
 * RestClient); it is removed before sending.
 */
public interface IDnowRestInterface {

    /**
     * Client info of an ident: the company's shortname and settings.
     */
    @Headers("message: clientinfo")
    @GET("api/v1/identifications/{identId}/clientinfo")
    Call<IDnowClientInfo> getClientInfo(@Path("identId") String identId);

    /**
     * Starts the ident; the answer carries the WebSocket session key.
     */
    @Headers("message: start")
    @POST("api/v1/{companyId}/identifications/{identId}/start")
    Call<IDnowStartResponse> startIdent(@Path("companyId") String companyId, @Path("identId") String identId);

    @Headers("message: cancel")
    @POST("api/v1/{companyId}/identifications/{identId}/cancel")
    Call<Void> cancelIdent(@Path("companyId") String companyId, @Path("identId") String identId);

    /**
     * Texts, intro screens and the FaceTec licence, from the customization base URL.
     */
    @Headers("message: resources")
    @GET("api/v1/{companyId}/resources")
    Call<IDnowResources> getResources(@Path("companyId") String companyId, @Query("lang") String language);
}
