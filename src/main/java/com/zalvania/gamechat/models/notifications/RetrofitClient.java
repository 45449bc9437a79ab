package com.zalvania.gamechat.models.notifications;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import n.d.e.i;

import s.a0;
import s.w;

import u.b0;
import u.c;
import u.c0;
import u.e;
import u.g;
import u.h0.a.a;
import u.t_2;
import u.x;

/**
 *
 * Object is used on a client side to directly send notifications
 */
public final class RetrofitClient {
    public static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * Both fields are set once in the static block; any exception there makes RetrofitClient fail
     * with ExceptionInInitializerError on first use.
     */
    private static final c0 retrofit;
    private static final RetrofitService service;

    private RetrofitClient() {

    }

    public final RetrofitService getService() {
        return service;
    }

    static  {
        // Builds the Retrofit client for the FCM endpoint with a Gson converter
        x platform = x.c;
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        w baseUrl = w.j("https://fcm.googleapis.com");
        List<String> pathSegments = baseUrl.f;
        // The base URL's last path segment must be empty, i.e. it ends in "/", so "fcm/send" is
        // appended under it rather than replacing a segment.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        i gson = new i();
        converterFactories.add(new a(gson));
        a0 client = new a0(new a0.b());
        Executor callbackExecutor = platform.a();
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        u.i defaultCallAdapterFactory = new u.i(callbackExecutor);
        allCallAdapterFactories.addAll(platform.a ? Arrays.asList(new e.a[]{g.a, defaultCallAdapterFactory}) : Collections.singletonList(defaultCallAdapterFactory));
        // Presized for the built-in factory, the Gson one and one more when platform.a is set:
        // here 1 + 1 + 1 = 3.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        allConverterFactories.add(new c());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t_2.a) : Collections.emptyList());
        retrofit = new c0(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);

        // Validates the service interface and creates its proxy
        if (!RetrofitService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> interfaces = new ArrayDeque<>(1);
        interfaces.add(RetrofitService.class);
        // Breadth-first walk over RetrofitService and every interface it extends; a generic one
        // anywhere aborts class setup.
        while (!interfaces.isEmpty()) {
            Class<?> candidate = interfaces.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != RetrofitService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(RetrofitService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(interfaces, candidate.getInterfaces());
        }
        // When retrofit.g is set, each non-static method goes to retrofit.b up front, skipping
        // default methods if currentPlatform.a is set.
        if (retrofit.g) {
            x currentPlatform = x.c;
            for (Method method : RetrofitService.class.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // Every call on the returned service goes through the b0 handler built over retrofit.
        Object createService = Proxy.newProxyInstance(RetrofitService.class.getClassLoader(),
                new Class[]{RetrofitService.class}, new b0(retrofit, RetrofitService.class));
        service = (RetrofitService)createService;
    }
}
