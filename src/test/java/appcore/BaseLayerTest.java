/*
 * Three tests run through AppTest. The first checks that SecurityInterceptor rewrites a form body
 * sorted by key, signs it in a header, and keeps a token sent back by the server. The second
 * checks that AppDataCenter's platform and feature cache is not written in plain text and is read
 * back after init is run again. The third checks that EventBus delivers only to subscribers
 * registered at posting time. All three work on app-wide singletons, so anything they store stays
 * set after the test.
 */
package appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appcore.api.config.ENUM_PLATFORM_TYPE;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
import appcore.model.AppDataCenter;
import appcore.utility.FileCacheImpl;
import brarilia.SESSION;
import foundation.eventbus.EventBus;
import network.retrofit.HmacSHA256;
import network.retrofit.SecurityInterceptor;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import testsupport.AppTest;

/** The rules the jobs rest on: request signing, the encrypted config cache, event delivery. */
public class BaseLayerTest extends AppTest {

    @Test
    public void requestsAreSignedOverTheSortedBodyAndANewTokenIsKept() throws Exception {
        // An array holder is used because the lambda can capture only effectively final locals.
        // The second interceptor records the request after the security one has rewritten it.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SecurityInterceptor(RuntimeEnvironment.getApplication()))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    // Answers without calling proceed, so the loopback URL is never contacted.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").header("X-New-Authorization", "tok-42")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/v2/ecapi.test")
                .post(new FormBody.Builder().add("page", "2").add("keyword", "红 茶").add("amount", "1").build())
                .build()).execute().close();

        Buffer body = new Buffer();
        sent[0].body().writeTo(body);
        String sorted = body.readUtf8();
        // Keys come out sorted as amount, keyword, page, with the space encoded as %20 and the
        // other characters as UTF-8 percent escapes.
        assertEquals("amount=1&keyword=%E7%BA%A2%20%E8%8C%B6&page=2", sorted);
        String[] sign = sent[0].header("X-ECAPI-Sign").split(",");
        // The header has two comma-separated parts; the first must equal HmacSHA256 over the
        // second part followed by the sorted body.
        assertEquals(HmacSHA256.getHmacSHA256(sign[1] + sorted, "SIGN_SECRET_PLACEHOLDER"), sign[0]);
        // The token came from the X-New-Authorization reply header.
        assertEquals("tok-42", SESSION.getInstance().getToken());
    }

    @Test
    public void configCacheIsStoredEncryptedAndSurvivesARestart() throws Exception {
        AppDataCenter data = AppDataCenter.getInstance();
        PLATFORM platform = new PLATFORM();
        platform.type = ENUM_PLATFORM_TYPE.B2B2C.value();
        FEATURE feature = new FEATURE();
        feature.pay_code = true;
        data.setPlatform(platform);
        data.setFeature(feature);

        String stored = FileCacheImpl.getInstance().get("feature_data");
        // The raw cached text must not show the field name, so it is not stored as plain JSON.
        assertFalse(stored.contains("pay_code"));

        // Running init again stands in for a restart: the getters below can only answer from what
        // was read back.
        AppDataCenter.init(RuntimeEnvironment.getApplication());
        assertTrue(AppDataCenter.getInstance().isB2B2CEnable());
        assertTrue(AppDataCenter.getInstance().isPayCodEnable());
        // pay_alipay was never set on the feature, so it reads false.
        assertFalse(AppDataCenter.getInstance().isPayAlipayEnable());
    }

    public static class Listener {
        final List<Integer> got = new ArrayList<>();

        /**
         * The cast assumes every event posted while a Listener is registered is a Message.
         */
        public void onEvent(Object event) {
            got.add(((Message) event).what);
        }
    }

    @Test
    public void eventsReachRegisteredSubscribersOnly() {
        Listener a = new Listener();
        Listener b = new Listener();
        EventBus.getDefault().register(a);
        EventBus.getDefault().register(b);
        Message m = new Message();
        m.what = 10067;
        EventBus.getDefault().post(m);
        // b is removed between the two posts, so only the first reaches it.
        EventBus.getDefault().unregister(b);
        Message n = new Message();
        n.what = 10032;
        EventBus.getDefault().post(n);
        EventBus.getDefault().unregister(a);

        assertEquals("[10067, 10032]", a.got.toString());
        assertEquals("[10067]", b.got.toString());
        assertFalse(EventBus.getDefault().isregister(a));
    }
}
