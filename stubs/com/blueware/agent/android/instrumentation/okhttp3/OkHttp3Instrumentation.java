// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// passes each call straight to the plain OkHttp call it wraps.
package com.blueware.agent.android.instrumentation.okhttp3;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttp3Instrumentation {

    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
