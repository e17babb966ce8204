/*
 * Builds the Retrofit interface for one endpoint of the environment selected by the settings id.
 * The constructor resolves the base URL through ServerEnvironment and adds Gson conversion on top
 * of an OkHttp client from createHttpClient. That client sets 30-second read and connect timeouts
 * and adds client headers to marked requests. When debug logging is on, it also logs full bodies.
 */
package de.valvidex.core.network;

import android.text.TextUtils;

import de.valvidex.core.IDnowOrchestrator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

  /**
   * Read when each request is sent, not at construction, so a later change shows up in the version
   * header.
   */
  public String version = "unknown";
  public IDnowRestInterface restInterface;

  public RestClient(ServerEnvironment.EndpointType endpointType) {
    String idnowId = IDnowOrchestrator.settings.idnowId;
    String baseUrl = ServerEnvironment.getBaseUrl(idnowId, endpointType);
    OkHttpClient httpClient = createHttpClient();

    this.restInterface = new Retrofit
        .Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build()
        .create(IDnowRestInterface.class);
  }

  public final OkHttpClient createHttpClient() {
    OkHttpClient.Builder client = new OkHttpClient.Builder();

    client.readTimeout(30, TimeUnit.SECONDS);
    client.connectTimeout(30, TimeUnit.SECONDS);

    // Only requests with a non-empty "message" header get the client headers, and that marker
    // header is then removed so it is not sent on.
    client.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String header = request.header("message");
        if (!TextUtils.isEmpty(header)) {
          builder.addHeader("Accept", "application/json");
          builder.addHeader("X-Client-Version", RestClient.this.version + ".android-4.8.0");
          builder.addHeader("X-Client-Secret", "");
          // Example: with a German default locale this sends "de,en".
          builder.addHeader("Accept-Language", Locale.getDefault().getLanguage() + ",en");
          builder.removeHeader("message");
        }
        return chain.proceed(builder.build());
      }
    });
    // Added after the header interceptor, so the log shows the rewritten request.
    if (IDnowOrchestrator.settings.debugLogging) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      client.addInterceptor(loggingInterceptor);
    }
    return client.build();
  }
}
