/*
 * Retrofit declarations for the backend. Fixed paths hold the level as a query value. The watch,
 * comment and like calls take the full path from the caller through @Url.
 */
package android.bollylearn.com.bollylearn.webservices.api;

import android.bollylearn.com.bollylearn.webservices.pojo.PojoBillingCheckout;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoCommentResponse;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoEditProfile;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLikeResponse;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSendComment;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSuccess;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoUserGoogle;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The backend's calls. Each takes its headers in the order its caller passes them.
 */
public interface Api {

    /**
     * The only call without an Authorization header; it signs the user in through Google and
     * returns the user.
     */
    @POST("users/google")
    Call<PojoSuccess> getUserGoogle(@Header("Accept") String accept, @Header("Content-Type") String contentType,
                                    @Body PojoUserGoogle user);

    /**
     * The three learn calls differ only in the level query value: 1, 2 or 3.
     */
    @GET("post/learn?level=1")
    Call<PojoLearn> getBeginner(@Header("Authorization") String auth, @Header("Accept") String accept,
                                @Header("Content-Type") String contentType);

    @GET("post/learn?level=2")
    Call<PojoLearn> getIntermediate(@Header("Authorization") String auth, @Header("Accept") String accept,
                                    @Header("Content-Type") String contentType);

    @GET("post/learn?level=3")
    Call<PojoLearn> getAdvance(@Header("Authorization") String auth, @Header("Accept") String accept,
                               @Header("Content-Type") String contentType);

    /**
     * Posts the purchase details from billing to the subscriptions endpoint.
     */
    @POST("subscriptions")
    Call<PojoSuccess> getReceipt(@Header("Authorization") String auth, @Header("Accept") String accept,
                                 @Header("Content-Type") String contentType, @Body PojoBillingCheckout checkout);

    @GET("post/likes")
    Call<PojoLearn> getMyLikes(@Header("Authorization") String auth, @Header("Accept") String accept,
                               @Header("Content-Type") String contentType);

    @GET
    Call<PojoLearn> getWatch(@Header("Authorization") String auth, @Header("Accept") String accept,
                             @Header("Content-Type") String contentType, @Url String url);

    /**
     * The header order here is Accept, Content-Type, Authorization, unlike the calls above. All
     * three are Strings, so a swapped order still compiles but sends the wrong headers.
     */
    @POST
    Call<PojoCommentResponse> getComment(@Header("Accept") String accept, @Header("Content-Type") String contentType,
                                         @Header("Authorization") String auth, @Url String url,
                                         @Body PojoSendComment comment);

    /**
     * Posts to the caller's URL with no body; the response carries the like result.
     */
    @POST
    Call<PojoLikeResponse> getLikes(@Header("Accept") String accept, @Header("Content-Type") String contentType,
                                    @Header("Authorization") String auth, @Url String url);

    /**
     * Replaces the user's names and username. EditFragment sends the body wrapped under a user
     * object.
     */
    @PUT("users/profile")
    Call<PojoSuccess> getEditProfile(@Header("Authorization") String auth, @Header("Accept") String accept,
                                     @Header("Content-Type") String contentType, @Body PojoEditProfile profile);
}
