/*
 * Each test parses a JSON literal into a protocol model with fromJson and checks fields; the order
 * test also goes through toJson and back. The Robolectric runner provides the platform's org.json
 * classes.
 */
package brarilia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void anOrderKeepsItsShopFieldsThroughARoundTrip() throws Exception {
        ORDER order = new ORDER();
        order.fromJson(new JSONObject("{\"id\":\"9\",\"status\":1,\"store_id\":\"2\",\"store_name\":\"中关村店\","
                + "\"qr_code\":\"SN9\",\"goods\":[{\"id\":\"1\"}]}"));
        ORDER copy = new ORDER();
        // The copy is built only from toJson output, so each checked field must be written as well
        // as read.
        copy.fromJson(order.toJson());
        assertEquals("2", copy.store_id);
        assertEquals("中关村店", copy.store_name);
        assertEquals("SN9", copy.qr_code);
        // Nested arrays survive too: one goods entry in, one out.
        assertEquals(1, copy.goods.size());
    }

    @Test
    public void aProductReadsItsPropertiesStockAndPhotos() throws Exception {
        PRODUCT p = new PRODUCT();
        p.fromJson(new JSONObject("{\"id\":\"3\",\"good_stock\":80,\"photos\":[{}],"
                + "\"properties\":[{\"id\":\"1\",\"name\":\"规格\",\"attrs\":[{\"id\":\"11\",\"attr_name\":\"1kg\",\"attr_price\":\"20\"}]}],"
                + "\"stock\":[{\"id\":\"5\",\"goods_attr\":\"11\",\"stock_number\":7}]}"));
        // A top-level number field is read into an int.
        assertEquals(80, p.good_stock);
        assertEquals("1kg", p.properties.get(0).attrs.get(0).attr_name);
        assertEquals(7, p.stock.get(0).stock_number);
        // A photo object with no keys yields an empty string for large, not null.
        assertEquals("", p.photos.get(0).large);
    }

    @Test
    public void aPageTellsWhetherMoreFollows() throws Exception {
        PAGED paged = new PAGED();
        paged.fromJson(new JSONObject("{\"total\":12,\"more\":1}"));
        // more is kept as the number sent, not turned into a boolean.
        assertEquals(1, paged.more);
    }

    @Test
    public void aUnionPayReplyWithoutTicketLeavesItNull() throws Exception {
        PAYMENT_UNIONPAY unionpay = new PAYMENT_UNIONPAY();
        unionpay.fromJson(new JSONObject("{}"));
        // Unlike the photo fields above, a missing tn stays null.
        assertNull(unionpay.tn);
    }
}
