/*
 * Retries failed GET requests in an OkHttp interceptor, with up to three attempts in all. Network
 * errors and 5xx responses are retried after a pause that doubles each time, while 4xx and other
 * non-success responses are returned at once. Requests with any other method go through exactly
 * once.
 */
package app.ui;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            Request request = chain.request();
            // Non-GET requests get exactly one attempt and are never retried.
            if (!Intrinsics.areEqual(request.method(), "GET")) {
                return chain.proceed(request);
            }
            IOException lastException = null;
            Response response = null;
            // Trace: an IOException on attempt 0 pauses 1000 ms and one on attempt 1 pauses 2000
            // ms. A failure on attempt 2 ends the loop, and the last IOException is thrown.
            for (int attempt = 0; attempt < 3; attempt++) {
                // Close the previous server-error response before retrying
                if (response != null) {
                    response.close();
                }
                Response current;
                try {
                    current = chain.proceed(request);
                } catch (IOException e) {
                    lastException = e;
                    if (attempt < 2) {
                        Thread.sleep(Math.min((1 << attempt) * 1000L, 4000L));
                    }
                    continue;
                }
                if (current.isSuccessful()) {
                    return current;
                }
                int code = current.code();
                if (400 <= code && code < 500) {
                    return current;
                }
                // A 5xx on the last attempt is returned to the caller rather than thrown, and so
                // are non-success codes outside 4xx and 5xx.
                if (!(500 <= code && code < 600) || attempt >= 2) {
                    return current;
                }
                // Exponential backoff, capped at four seconds
                Thread.sleep(Math.min((1 << attempt) * 1000L, 4000L));
                response = current;
            }
            throw lastException == null ? new IOException("Unknown error after 3 retries") : lastException;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
