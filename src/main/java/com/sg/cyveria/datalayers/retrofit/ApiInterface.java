/*
 * Retrofit contract for the consent and ad servers: posts a policy-button choice, fetches the
 * privacy policy from query parameters, and fetches ads for an app key.
 */
package com.sg.cyveria.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

   @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> object);

    /**
     * A leading slash resolves against the host root, dropping any path on the base URL.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> params);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

}
