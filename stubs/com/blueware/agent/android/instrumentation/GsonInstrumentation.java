// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// passes each call straight to the plain Gson call it wraps.
package com.blueware.agent.android.instrumentation;

import com.google.gson.Gson;

public final class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
