package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClientFactory {
    public static Retrofit retrofit;

    /**
     * This method builds the process-wide Retrofit client from the saved preferences. Call it
     * again after base_url or admin_token changes, because the interceptors capture the token when
     * the client is built.
     */
    public static void initRetrofit(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getSharedPreferences("NorreNexPrefs", 0);
        String url = prefs.getString("base_url", "https://api.example/");
        // getString can still return null here, so the built-in URL is used for either a missing
        // key or a null value.
        if (url == null) {
            url = "https://api.example/";
        }
        String adminToken = prefs.getString("admin_token", null);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.NONE);

        // The read timeout is 300 s while connect and write are 60 s, so slow responses are
        // allowed. Interceptors run in the order they are added, which puts the auth header after
        // the default headers, and the retry of a failed GET after all three.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new DefaultHeadersInterceptor())
                .addInterceptor(logging)
                .addInterceptor(new AdminTokenInterceptor(adminToken))
                .addInterceptor(new RetryInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
