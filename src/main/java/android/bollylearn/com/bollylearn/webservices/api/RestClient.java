package android.bollylearn.com.bollylearn.webservices.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Api on the backend's base URL.
 */
public class RestClient {

    /**
     * The one setting for the backend's address: the system property "bollylearn.base_url", else
     * the production host. The tests and the start point it at the backend stand-in.
     */
    public static String baseUrl() {
        return System.getProperty("bollylearn.base_url", "https://backend.example/api/");
    }

    public static Api get() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
