package com.zalvania.gamechat.models.notifications;

import u.d;
import u.i0.a;
import u.i0.k_2;
import u.i0.o_2;

/**
 * Each call sends the Send body to fcm/send with both fixed headers.
 */
public interface RetrofitService {
    @k_2({"Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"})
    @o_2("fcm/send")
    d<MyResponse> sendNotification(@a Send body);
}
