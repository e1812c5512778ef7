/*
 * Adds the configured admin token as an X-Admin-Token header to each request passing through this
 * OkHttp interceptor, then continues the chain.
 */
package app.ui;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AdminTokenInterceptor implements Interceptor {
    public final String adminToken;

    public AdminTokenInterceptor(String adminToken) {
        this.adminToken = adminToken;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        String token = this.adminToken;
        // A null or empty token skips the header, and addHeader appends, so any existing header of
        // that name is kept.
        if (!(token == null || token.length() == 0)) {
            builder.addHeader("X-Admin-Token", token);
        }
        return chain.proceed(builder.build());
    }
}
