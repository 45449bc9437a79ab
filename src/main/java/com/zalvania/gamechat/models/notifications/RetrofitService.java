/*
 * Declares the one POST call to fcm/send, which sends a Send body as JSON and decodes the reply
 * into MyResponse.
 */
package com.zalvania.gamechat.models.notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetrofitService {
    @Headers({"Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"})
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body Send body);
}
