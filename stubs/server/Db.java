// Part of the stand-in for the ECAPI shop server (see EcapiServer): the in-memory state, seeded from
// seed.json, and the small JSON helpers the handlers use.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Db {
    final JsonObject d;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();

    /** Takes the seed; relative times ("days"/"hours" ago) become absolute "t" seconds. */
    Db(JsonObject seed) {
        d = seed;
        long now = now();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                if (!x.isJsonObject()) continue;
                JsonObject o = x.getAsJsonObject();
                if (o.has("days") || o.has("hours")) o.addProperty("t", now - i(o, "days") * 86400L - i(o, "hours") * 3600L);
            }
        }
    }

    JsonArray a(String k) {
        JsonArray r = d.getAsJsonArray(k);
        if (r == null) d.add(k, r = new JsonArray());
        return r;
    }

    JsonObject obj(String k) { return d.has(k) ? d.getAsJsonObject(k) : new JsonObject(); }

    JsonObject get(String k, String id) {
        for (JsonElement e : a(k)) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject need(String k, String id, String what) {
        JsonObject r = get(k, id);
        if (r == null) throw new EcapiServer.Fail(10003, what + "不存在");
        return r;
    }

    /** The record of collection k with that id which belongs to user uid. */
    JsonObject mine(String k, String id, String uid, String what) {
        JsonObject r = need(k, id, what);
        if (!s(r, "user").equals(uid)) throw new EcapiServer.Fail(10003, what + "不存在");
        return r;
    }

    /** Records of k whose field f equals v (all when f is null), in seed order. */
    List<JsonObject> all(String k, String f, String v) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a(k)) if (f == null || s(e.getAsJsonObject(), f).equals(v)) r.add(e.getAsJsonObject());
        return r;
    }

    /** Adds o to k with the next free numeric id and the current time. */
    JsonObject add(String k, JsonObject o) {
        int max = 0;
        for (JsonElement e : a(k)) max = Math.max(max, i(e.getAsJsonObject(), "id"));
        o.addProperty("id", String.valueOf(max + 1));
        if (!o.has("t")) o.addProperty("t", now());
        a(k).add(o);
        return o;
    }

    double rate(String k) { return n(obj("rates"), k); }

    // ---- JSON helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double n(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) Math.round(n(o, k)); }

    static boolean b(JsonObject o, String k) { String v = s(o, k); return v.equals("true") || v.equals("1"); }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject sub(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) if (kv[k + 1] != null) r.add((String) kv[k], j(kv[k + 1]));
        return r;
    }

    static JsonElement j(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray r = new JsonArray();
            for (Object x : (Collection<?>) v) r.add(j(x));
            return r;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static double cents(double v) { return Math.round(v * 100) / 100.0; }

    /** Wall-clock seconds (through java.time, so a Robolectric sandbox clock does not replace it). */
    static long now() { return java.time.Instant.now().getEpochSecond(); }

    static String date(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(t * 1000));
    }
}
