// Part of the stand-in for the ECAPI shop server (see EcapiServer): the one handler table (path ->
// handler) and the builders of the reply objects that the app's models and beans read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import server.EcapiServer.Fail;

import static server.Db.arr;
import static server.Db.b;
import static server.Db.cents;
import static server.Db.date;
import static server.Db.i;
import static server.Db.money;
import static server.Db.n;
import static server.Db.now;
import static server.Db.o;
import static server.Db.s;
import static server.Db.sub;

final class Api {
    static Db db;
    private static final Random RND = new Random();
    /** ENUM_ORDER_STATUS. */
    static final int CREATED = 0, PAID = 1, DELIVERING = 2, DELIVERIED = 3, FINISHED = 4, CANCELLED = 5, ALL = 10;
    /** ORDER.order_type as the order list shows it: normal, placing (寄存), points (积分). */
    static final int NORMAL = 0, PLACING = 1, POINTS = 2;
    /** ENUM_WITHDRAW_STATUS, ENUM_CASHGIFT_STATUS (= coupons), ENUM_BONUS_TYPE, ENUM_BONUS_STSTUA. */
    static final int W_WAIT = 0, W_FINISH = 1, W_CANCEL = 2, AVAILABLE = 0, USED = 1, EXPIRED = 2;
    static final int B_WAIT = 0, B_FINISH = 1, B_CANCEL = 2, B_SIGNUP = 0, B_ORDER = 1;

    interface H { JsonObject run(Req r); }

    private static final Map<String, H> T = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();
    /** The only paths read with GET (the store pages and the payment callback); every other call is a signed POST. */
    static final Set<String> GET = new HashSet<>(Arrays.asList("store/list", "store/info", "store/category", "store/goods/category",
            "store/goods/list", "store/cart", "store/placing/info", "store/placing/list"));

    /** One request: its form/query fields, the signed-in user (null if none) and a token to hand out. */
    static final class Req {
        final Map<String, String> p;
        final JsonObject u;
        String token;

        Req(Map<String, String> p, String token) {
            this.p = p;
            String id = token == null ? null : db.tokens.get(token);
            u = id == null ? null : db.get("users", id);
        }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int i(String k, int d) {
            try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; }
        }

        double n(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }

        String uid() { return Db.s(u, "id"); }

        /** A field that carries a JSON array as text. */
        JsonArray arr(String k) {
            try {
                JsonElement e = new JsonParser().parse(s(k));
                return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            } catch (RuntimeException e) {
                return new JsonArray();
            }
        }
    }

    static JsonObject call(String path, Req r) {
        H h = T.get(path);
        if (h == null) throw new Fail(404, "接口不存在: " + path);
        if (r.u == null && !OPEN.contains(path)) throw new Fail(10001, "请先登录");
        return h.run(r);
    }

    private static void open(String path, H h) { T.put(path, h); OPEN.add(path); }

    private static void user(String path, H h) { T.put(path, h); }

    static {
        // ---- start-up: config, site, push, version, banners, articles, notices ----
        open("v2/ecapi.config.get", r -> o("config", db.obj("config"), "platform", db.obj("platform"), "feature", db.obj("feature")));
        open("v2/ecapi.site.get", r -> o("site_info", db.obj("site_info")));
        open("v2/ecapi.version.info", r -> o("data", db.obj("version")));
        open("v2/ecapi.push.update", r -> {
            if (r.u != null) r.u.addProperty("device_id", r.s("device_id"));
            return o();
        });
        open("v2/ecapi.banner.list", r -> page(r, "banners", map(db.all("banners", null, null), x -> o("photo", photo(s(x, "photo")), "link", s(x, "link")))));
        open("v2/ecapi.notice.list", r -> page(r, "notices", map(newest(db.all("notices", null, null)),
                x -> o("id", s(x, "id"), "title", s(x, "title"), "url", "/v2/notice." + s(x, "id"), "created_at", ts(x, "t")))));
        open("v2/ecapi.article.list", r -> page(r, "articles", map(db.all("articles", "parent", r.s("id").isEmpty() ? "0" : r.s("id")),
                x -> o("id", s(x, "id"), "title", s(x, "title"), "url", "/v2/article." + s(x, "id"), "more", !db.all("articles", "parent", s(x, "id")).isEmpty()))));
        // type 1: the site's system messages; type 2: the signed-in user's logistics messages, one per shipment and receipt
        open("v2/ecapi.message.list", r -> {
            List<JsonObject> all = new ArrayList<>();
            if (r.i("type", 1) == 1) all = db.all("messages", null, null);
            else if (r.u == null) throw new Fail(10001, "请先登录");
            else for (JsonObject x : filter(db.all("orders", "user", r.uid()), y -> s(y, "store").isEmpty())) {
                String vendor = s(db.get("vendors", s(x, "vendor")), "name");
                if (n(x, "ship_t") > 0) all.add(o("title", "订单已发货", "content", "您的订单 " + s(x, "sn") + " 已由" + vendor + "发出", "link", "deeplink://goto/shipping/" + s(x, "id"), "t", n(x, "ship_t")));
                if (n(x, "recv_t") > 0) all.add(o("title", "订单已签收", "content", "您的订单 " + s(x, "sn") + " 已签收", "link", "deeplink://goto/order/" + s(x, "id"), "t", n(x, "recv_t")));
            }
            return page(r, "messages", map(newest(all), x -> o("id", s(x, "id"), "title", s(x, "title"), "content", s(x, "content"), "link", s(x, "link"), "created_at", ts(x, "t"))));
        });

        // ---- accounts ----
        open("v2/ecapi.auth.signin", r -> {
            JsonObject u = findUser(r.s("username"));
            if (u == null) throw new Fail(20001, "用户不存在");
            if (s(u, "password").isEmpty() || !s(u, "password").equals(r.s("password"))) throw new Fail(20001, "密码错误");
            return signed(r, u);
        });
        open("v2/ecapi.auth.default.signup", r -> {
            if (r.s("username").isEmpty() || r.s("password").length() < 6) throw new Fail(20004, "用户名或密码格式不正确");
            if (findUser(r.s("username")) != null || findUser(r.s("email")) != null) throw new Fail(20002, "用户名已存在");
            return signed(r, newUser(r.s("username"), "", r.s("email"), r.s("password"), r.i("gender", 0), ""));
        });
        open("v2/ecapi.auth.mobile.send", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) throw new Fail(20004, "手机号格式不正确");
            String code = String.format("%06d", RND.nextInt(1000000));
            db.sms.put(r.s("mobile"), code);
            // The code only goes to the server console and no text message is sent, unlike a real
            // shop server, so the six digits must be read from the log before checkCode lets
            // mobile.signup, mobile.reset, user.certification or user.bank.store pass.
            System.out.println("[ecapi] SMS code for " + r.s("mobile") + ": " + code);
            return o();
        });
        open("v2/ecapi.auth.mobile.verify", r -> {
            if (findUser(r.s("mobile")) != null) throw new Fail(20002, "该手机号已注册");
            return o();
        });
        open("v2/ecapi.auth.mobile.signup", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            if (findUser(r.s("mobile")) != null) throw new Fail(20002, "该手机号已注册");
            if (r.s("password").length() < 6) throw new Fail(20004, "密码至少6位");
            String inviter = r.s("agent_code").isEmpty() ? "" : s(agent(r.s("agent_code")), "id");
            return signed(r, newUser(r.s("mobile"), r.s("mobile"), "", r.s("password"), r.i("gender", 0), inviter));
        });
        open("v2/ecapi.auth.mobile.reset", r -> {
            JsonObject u = findUser(r.s("mobile"));
            if (u == null || !r.s("mobile").equals(s(u, "mobile"))) throw new Fail(20001, "该手机号未注册");
            checkCode(r.s("mobile"), r.s("code"));
            if (r.s("password").length() < 6) throw new Fail(20004, "密码至少6位");
            u.addProperty("password", r.s("password"));
            return o();
        });
        open("v2/ecapi.auth.default.reset", r -> {
            JsonObject u = findUser(r.s("email"));
            if (u == null || !r.s("email").equals(s(u, "email"))) throw new Fail(20001, "该邮箱未注册");
            String pw = String.format("%08d", RND.nextInt(100000000));
            u.addProperty("password", pw);
            // The new password is printed to the console rather than mailed, and it has already
            // replaced the old one, so the account can then be opened only with the printed value.
            System.out.println("[ecapi] mail to " + r.s("email") + ": new password " + pw);
            return o();
        });
        open("v2/ecapi.auth.social", r -> {
            if (r.s("open_id").isEmpty() || r.s("access_token").isEmpty()) throw new Fail(20003, "授权失败");
            String key = r.s("vendor") + ":" + r.s("open_id");
            List<JsonObject> f = db.all("users", "social", key);
            JsonObject u = f.isEmpty() ? newUser("wx_" + r.s("open_id"), "", "", "", 0, "") : f.get(0);
            u.addProperty("social", key);
            return signed(r, u);
        });
        open("v2/agent.info", r -> o("data", o("code", s(agent(r.s("code")), "agent_code"))));
        user("v2/ecapi.user.profile.get", r -> o("user", user(r.u)));
        user("v2/ecapi.user.profile.update", r -> {
            if (r.p.containsKey("gender")) r.u.addProperty("gender", r.i("gender", 0));
            if (!r.s("nickname").isEmpty()) r.u.addProperty("nickname", r.s("nickname"));
            if (!r.s("avatar_url").isEmpty()) r.u.addProperty("avatar", r.s("avatar_url"));
            JsonObject f = child(r.u, "fields");
            for (JsonElement e : r.arr("values")) f.addProperty(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "value"));
            return o("user", user(r.u));
        });
        user("v2/ecapi.user.profile.fields", r -> o("signup_field", map(db.all("fields", null, null),
                x -> o("id", s(x, "id"), "name", s(x, "name"), "is_required", b(x, "is_required"), "value", s(sub(r.u, "fields"), s(x, "id"))))));
        user("v2/ecapi.user.password.update", r -> {
            if (!s(r.u, "password").equals(r.s("old_password"))) throw new Fail(20001, "原密码错误");
            if (r.s("password").length() < 6) throw new Fail(20004, "新密码至少6位");
            r.u.addProperty("password", r.s("password"));
            return o();
        });
        user("v2/user.pay.password.update", r -> {
            if (!s(r.u, "pay_password").isEmpty() && !s(r.u, "pay_password").equals(r.s("pay_password"))) throw new Fail(40002, "支付密码错误");
            if (!r.s("pay_new_password").matches("\\d{6}")) throw new Fail(20004, "支付密码须为6位数字");
            if (!r.s("pay_new_password").equals(r.s("pay_new_password_confirmation"))) throw new Fail(20004, "两次输入的密码不一致");
            r.u.addProperty("pay_password", r.s("pay_new_password"));
            return o();
        });
        user("v2/user.certification", r -> {
            checkCode(phone(r.u), r.s("code"));
            if (r.s("real_name").isEmpty() || !r.s("id_number").matches("\\d{17}[\\dXx]")) throw new Fail(20004, "姓名或身份证号不正确");
            r.u.addProperty("real_name", r.s("real_name"));
            r.u.addProperty("id_number", r.s("id_number"));
            r.u.addProperty("is_auth", true);
            return o("user", user(r.u));
        });

        // ---- catalogue ----
        open("v2/ecapi.category.list", r -> page(r, "categories", map(db.all("categories", "parent", "0"), Api::category)));
        open("v2/ecapi.category.child.list", r -> {
            JsonObject c = category(r.s("category"));
            return o("parent", o("id", s(c, "id"), "name", s(c, "name")), "categories", map(db.all("categories", "parent", s(c, "id")), Api::childCategory));
        });
        open("v2/ecapi.product.list", r -> page(r, "products", map(sort(r, goods(r, db.all("goods", null, null))), g -> product(g, r.u))));
        open("v2/ecapi.exchange.goods.list", r -> page(r, "products", map(filter(db.all("goods", null, null), g -> i(g, "exchange") > 0), g -> product(g, r.u))));
        open("v2/ecapi.home.product.list", r -> {
            List<JsonObject> all = db.all("goods", null, null), recent = new ArrayList<>(all);
            recent.sort(Comparator.comparingLong(g -> -(long) n(g, "t")));
            return o("hot_products", map(filter(all, g -> b(g, "hot")), g -> product(g, r.u)), "good_products", map(filter(all, g -> b(g, "good")), g -> product(g, r.u)),
                    "recently_products", map(recent.subList(0, Math.min(6, recent.size())), g -> product(g, r.u)));
        });
        open("v3/ecapi.home.product.list", r -> {
            List<JsonObject> placing = filter(db.all("goods", null, null), g -> g.has("placing")), normal = filter(db.all("goods", null, null), g -> !g.has("placing"));
            int held = 0;
            for (JsonObject h : db.all("holds", "user", r.uid())) held += i(h, "number");
            return o("placing_qualification_number", String.valueOf(r.u == null ? 0 : quals(r.u)), "placing_number", String.valueOf(held),
                    "placing_image", "/img/ad_placing.png", "normal_image", "/img/ad_normal.png",
                    "placing_good_list", map(first(placing, r.i("limit_placing_number", 3)), g -> product(g, r.u)),
                    "normal_good_list", map(first(normal, r.i("limit_normal_number", 6)), g -> product(g, r.u)),
                    "ad_info", db.all("ads", "position_id", "1"), "small_ad_list", db.all("ads", "position_id", "2"), "big_ad_list", db.all("ads", "position_id", "3"),
                    "category_list", map(db.all("categories", "parent", "0"), c -> o("id", s(c, "id"), "name", s(c, "name"))), "activity", db.obj("activity"));
        });
        open("v2/ecapi.product.get", r -> {
            JsonObject g = db.need("goods", r.s("product"), "商品");
            if (!r.s("store_id").isEmpty() && !storeGoods(db.need("stores", r.s("store_id"), "门店")).contains(g)) throw new Fail(10003, "该门店没有此商品");
            return o("product", product(g, r.u));
        });
        open("v2/ecapi.product.accessory.list", r -> page(r, "products",
                map(filter(db.all("goods", null, null), g -> has(arr(db.need("goods", r.s("product"), "商品"), "accessories"), s(g, "id"))), g -> product(g, r.u))));
        open("v2/ecapi.recommend.product.list", r -> {
            JsonObject p = db.need("goods", r.s("product"), "商品");
            return page(r, "products", map(filter(db.all("goods", null, null), g -> g != p && (s(g, "category").equals(s(p, "category"))
                    || !r.s("shop").isEmpty() && s(g, "shop").equals(r.s("shop")))), g -> product(g, r.u)));
        });
        open("v2/ecapi.review.product.list", r -> {
            db.need("goods", r.s("product"), "商品");
            int grade = r.i("grade", 0);
            return page(r, "reviews", map(newest(filter(db.all("reviews", "goods", r.s("product")), x -> grade == 0 || i(x, "grade") == grade)), x -> {
                JsonObject a = db.get("users", s(x, "user"));
                return o("id", s(x, "id"), "grade", i(x, "grade"), "content", s(x, "content"), "created_at", ts(x, "t"), "is_anonymous", b(x, "anonymous"),
                        "author", o("id", s(a, "id"), "username", b(x, "anonymous") ? "匿名用户" : name(a), "avatar", photo(avatar(a))));
            }));
        });
        open("v2/ecapi.brand.list", r -> page(r, "brands", map(filter(db.all("brands", null, null), x -> r.i("is_recommend", 0) == 0 || b(x, "recommend")),
                x -> o("id", s(x, "id"), "name", s(x, "name"), "logo", photo("/img/brand" + s(x, "id") + ".png")))));
        open("v2/ecapi.shop.list", r -> page(r, "shops", map(filter(db.all("stores", null, null), x -> s(x, "name").contains(r.s("keyword"))), Api::shop)));

        // ---- cart, price, checkout ----
        user("v2/ecapi.cart.get", r -> cart(r.u));
        user("v2/ecapi.cart.add", r -> {
            JsonObject g = db.need("goods", r.s("product"), "商品");
            JsonArray attrs = attrs(g, r.s("property"));
            JsonObject c = null;
            for (JsonObject x : db.all("carts", "user", r.uid())) if (s(x, "goods").equals(s(g, "id")) && arr(x, "attrs").equals(attrs)) c = x;
            int amount = Math.max(1, r.i("amount", 1)) + (c == null ? 0 : i(c, "amount"));
            if (amount > stock(g, attrs)) throw new Fail(30001, "库存不足");
            if (c == null) db.add("carts", o("user", r.uid(), "goods", s(g, "id"), "attrs", attrs, "amount", amount));
            else c.addProperty("amount", amount);
            return cart(r.u);
        });
        user("v2/ecapi.cart.update", r -> {
            JsonObject c = db.mine("carts", r.s("good"), r.uid(), "购物车商品");
            if (r.i("amount", 0) < 1) throw new Fail(20004, "数量不正确");
            if (r.i("amount", 0) > stock(db.get("goods", s(c, "goods")), arr(c, "attrs"))) throw new Fail(30001, "库存不足");
            c.addProperty("amount", r.i("amount", 0));
            return cart(r.u);
        });
        user("v2/ecapi.cart.delete", r -> {
            db.a("carts").remove(db.mine("carts", r.s("good"), r.uid(), "购物车商品"));
            return cart(r.u);
        });
        user("v2/ecapi.cart.checkout", r -> {
            JsonArray ids = r.arr("cart_good"), items = new JsonArray();
            List<JsonObject> lines = filter(db.all("carts", "user", r.uid()), c -> ids.size() == 0
                    ? r.s("shop").isEmpty() || s(db.get("goods", s(c, "goods")), "shop").equals(r.s("shop")) : has(ids, s(c, "id")));
            if (lines.isEmpty()) throw new Fail(30002, "购物车是空的");
            for (JsonObject c : lines) items.add(o("goods", s(c, "goods"), "attrs", arr(c, "attrs"), "amount", i(c, "amount")));
            JsonObject ord = place(r.u, items, NORMAL, r, "");
            for (JsonObject c : lines) db.a("carts").remove(c);
            return o("order", order(ord));
        });
        user("v2/ecapi.order.price", r -> {
            JsonObject q = quote(r.u, items(r.arr("order_product")), NORMAL, r.s("shipping"), r.s("coupon"), r.s("cashgift"), r.i("score", 0), true);
            double off = n(q, "coupon") + n(q, "cashgift") + n(q, "score_money");
            return o("order_price", o("total_price", money(n(q, "total")), "product_price", money(n(q, "goods")), "shipping_price", money(n(q, "shipping")),
                    "promos", promos(q), "discount_price", money(off), "exchange_goods_price", money(n(q, "score_money")),
                    "is_use_coupon", n(q, "coupon") > 0 ? "1" : "0", "use_coupon_price", money(n(q, "coupon"))));
        });
        user("v2/ecapi.shipping.vendor.list", r -> {
            // The pick-up screen asks with no products: each vendor's fee for one parcel.
            JsonArray products = r.arr("products");
            JsonObject q = quote(r.u, products.size() == 0 ? products : items(products, false), NORMAL, "", "", "", 0, false);
            return o("vendors", map(db.all("vendors", null, null), v -> o("id", s(v, "id"), "code", s(v, "code"), "name", s(v, "name"), "desc", s(v, "desc"),
                    "price", money(fee(v, n(q, "goods"), i(q, "count"))))));
        });
        open("v2/ecapi.payment.types.list", r -> o("payment_types", db.a("payments")));
        user("v2/ecapi.product.exchange", r -> {
            JsonObject g = db.need("goods", r.s("product"), "商品");
            int a = Math.max(1, r.i("amount", 1)), cost = i(g, "exchange") * a;
            if (i(g, "exchange") <= 0) throw new Fail(30011, "该商品不支持积分兑换");
            payPassword(r.u, r.s("pay_password"));
            if (i(r.u, "points") < cost) throw new Fail(40003, "积分不足");
            JsonArray items = new JsonArray();
            items.add(o("goods", s(g, "id"), "attrs", new JsonArray(), "amount", a, "integral", i(g, "exchange")));
            JsonObject ord = place(r.u, items, POINTS, r, "");
            if (n(sub(ord, "quote"), "total") == 0) paid(ord, "integral");
            return o("order", order(ord));
        });

        // ---- orders and payment ----
        user("v2/ecapi.order.list", r -> page(r, "orders", map(newest(filter(db.all("orders", "user", r.uid()),
                x -> s(x, "store").isEmpty() && (r.i("status", ALL) == ALL || i(x, "status") == r.i("status", ALL)))), Api::order)));
        user("v2/ecapi.order.get", r -> o("order", order(db.mine("orders", r.s("order"), r.uid(), "订单"))));
        user("v2/ecapi.order.subtotal", r -> {
            int[] c = new int[6];
            for (JsonObject x : db.all("orders", "user", r.uid())) if (s(x, "store").isEmpty()) c[i(x, "status")]++;
            return o("subtotal", o("created", c[CREATED], "paid", c[PAID], "delivering", c[DELIVERING], "deliveried", c[DELIVERIED]));
        });
        user("v2/ecapi.order.cancel", r -> {
            JsonObject x = db.mine("orders", r.s("order"), r.uid(), "订单");
            if (i(x, "status") != CREATED) throw new Fail(30003, "订单当前状态不能取消");
            cancel(x);
            return o("order", order(x));
        });
        user("v2/ecapi.order.confirm", r -> {
            JsonObject x = db.mine("orders", r.s("order"), r.uid(), "订单");
            if (i(x, "status") != DELIVERING) throw new Fail(30003, "订单尚未发货，不能确认收货");
            x.addProperty("status", DELIVERIED);
            x.addProperty("recv_t", now());
            return o("order", order(x));
        });
        user("v2/ecapi.order.review", r -> {
            JsonObject x = db.mine("orders", r.s("order"), r.uid(), "订单");
            if (i(x, "status") != DELIVERIED) throw new Fail(30003, "订单当前不能评价");
            if (r.arr("review").size() == 0) throw new Fail(20004, "请填写评价");
            for (JsonElement e : r.arr("review")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement it : arr(x, "items")) if (s(it.getAsJsonObject(), "goods").equals(s(v, "goods"))) line = it.getAsJsonObject();
                if (line == null) throw new Fail(10003, "订单中没有该商品");
                db.add("reviews", o("user", r.uid(), "goods", s(v, "goods"), "order", s(x, "id"), "grade", i(v, "grade"), "content", s(v, "content"), "anonymous", r.i("is_anonymous", 0) == 1));
                line.addProperty("reviewed", true);
            }
            if (filter(objs(arr(x, "items")), it -> !b(it, "reviewed")).isEmpty()) {
                x.addProperty("status", FINISHED);
                x.addProperty("finish_t", now());
            }
            return o();
        });
        user("v2/user.logistics.list", r -> {
            JsonObject x = db.mine("orders", r.s("order_id"), r.uid(), "订单");
            if (n(x, "ship_t") == 0) throw new Fail(30009, "订单尚未发货");
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[]{(long) n(x, "t"), "订单已提交"});
            if (n(x, "paid_t") > 0) lines.add(new Object[]{(long) n(x, "paid_t"), "订单已支付，等待商家发货"});
            lines.add(new Object[]{(long) n(x, "ship_t"), "商家已发货，" + s(db.get("vendors", s(x, "vendor")), "name") + " 运单号 " + s(x, "sn")});
            long at = (long) n(x, "ship_t");
            for (JsonElement e : arr(x, "track")) if ((at += 8 * 3600) < (n(x, "recv_t") > 0 ? n(x, "recv_t") : now())) lines.add(new Object[]{at, e.getAsString()});
            if (n(x, "recv_t") > 0) lines.add(new Object[]{(long) n(x, "recv_t"), "已签收，感谢您的使用"});
            Collections.reverse(lines);
            return o("data", o("list", map(lines, l -> o("datetime", date((Long) l[0]).substring(0, 10), "time", date((Long) l[0]).substring(11, 16), "content", l[1]))));
        });
        user("v2/ecapi.payment.pay", r -> {
            JsonObject x = db.mine("orders", r.s("order"), r.uid(), "订单");
            if (i(x, "status") != CREATED) throw new Fail(30003, "订单已支付或已取消");
            String code = r.s("code");
            if (db.all("payments", "code", code).isEmpty()) throw new Fail(30006, "不支持的支付方式");
            double total = n(sub(x, "quote"), "total");
            JsonObject res = o();
            if (code.equals("balance")) {
                payPassword(r.u, r.s("pay_password"));
                balance(r.u, -total, "订单支付 " + s(x, "sn"));
                paid(x, code);
            } else if (code.startsWith("cod")) {
                if (i(x, "type") != NORMAL || !s(x, "store").isEmpty()) throw new Fail(30006, "该订单不支持货到付款");
                paid(x, code);
            } else {
                res = payParams(code, s(x, "sn"), total);
                x.addProperty("payment", code);
            }
            res.add("order", order(x));
            return res;
        });
        // ---- addresses, regions, coupons, cash gifts ----
        user("v2/ecapi.consignee.list", r -> o("consignees", map(db.all("consignees", "user", r.uid()), Api::consignee)));
        user("v2/ecapi.consignee.add", r -> {
            JsonObject c = fill(o("user", r.uid(), "is_default", db.all("consignees", "user", r.uid()).isEmpty()), r);
            return o("consignee", consignee(db.add("consignees", c)));
        });
        user("v2/ecapi.consignee.update", r -> o("consignee", consignee(fill(db.mine("consignees", r.s("consignee"), r.uid(), "收货地址"), r))));
        user("v2/ecapi.consignee.delete", r -> {
            JsonObject c = db.mine("consignees", r.s("consignee"), r.uid(), "收货地址");
            db.a("consignees").remove(c);
            List<JsonObject> rest = db.all("consignees", "user", r.uid());
            if (b(c, "is_default") && !rest.isEmpty()) rest.get(0).addProperty("is_default", true);
            return o();
        });
        user("v2/ecapi.consignee.setdefault", r -> {
            JsonObject c = db.mine("consignees", r.s("consignee"), r.uid(), "收货地址");
            for (JsonObject x : db.all("consignees", "user", r.uid())) x.addProperty("is_default", x == c);
            return o();
        });
        open("v2/ecapi.region.list", r -> o("regions", map(db.all("regions", "parent", "0"), Api::region)));
        user("v2/ecapi.coupon.list", r -> page(r, "coupons", map(filter(db.all("coupons", "user", r.uid()), c -> state(c) == r.i("status", AVAILABLE)), Api::coupon)));
        user("v2/ecapi.coupon.available", r -> {
            JsonObject res = page(r, "coupons", map(usable("coupons", r), Api::coupon));
            res.addProperty("total", usable("coupons", r).size());
            return res;
        });
        user("v2/ecapi.cashgift.available", r -> page(r, "cashgifts", map(usable("cashgifts", r), Api::cashgift)));
        user("v2/ecapi.cashgift.list", r -> page(r, "cashgifts", map(filter(db.all("cashgifts", "user", r.uid()), c -> state(c) == r.i("status", AVAILABLE)), Api::cashgift)));
        // status 0 all, 1 income, 2 expenditure
        user("v2/ecapi.score.list", r -> {
            JsonObject res = page(r, "history", map(newest(filter(db.all("score_log", "user", r.uid()),
                    x -> r.i("status", 0) == 0 || (n(x, "change") >= 0 ? 1 : 2) == r.i("status", 0))),
                    x -> o("change", i(x, "change"), "memo", s(x, "memo"), "created_at", ts(x, "t"))));
            res.addProperty("score", i(r.u, "points"));
            return res;
        });
        // type 1 the user's favourite shops, 2 favourite goods
        user("v2/ecapi.favorite.list", r -> {
            List<JsonObject> fav = db.all("favorites", "user", r.uid());
            if (r.i("type", 2) == 1) return page(r, "shops", map(filter(fav, x -> db.get("stores", s(x, "shop")) != null), x -> shop(db.get("stores", s(x, "shop")))));
            return page(r, "products", map(filter(fav, x -> db.get("goods", s(x, "goods")) != null), x -> product(db.get("goods", s(x, "goods")), r.u)));
        });

        // ---- wallet, bank cards, invitations ----
        user("v2/ecapi.balance.get", r -> o("amount", money(n(r.u, "balance"))));
        user("v2/ecapi.balance.list", r -> page(r, "balances", map(newest(filter(db.all("balance_log", "user", r.uid()),
                x -> r.i("status", 0) == 0 || (n(x, "price") >= 0 ? 1 : 2) == r.i("status", 0))),
                x -> o("price", money(Math.abs(n(x, "price"))), "status", n(x, "price") >= 0 ? 1 : 2, "create_at", ts(x, "t"), "memo", s(x, "memo")))));
        user("v2/user.money", r -> {
            double hold = 0, frozen = 0, bal = n(r.u, "balance");
            for (JsonObject h : db.all("holds", "user", r.uid())) hold += i(h, "number") * n(h, "price");
            for (JsonObject w : db.all("withdraws", "user", r.uid())) if (i(w, "status") == W_WAIT) frozen += n(w, "cash");
            // user_money is the cash in the account (the part waiting for withdrawal included): the app shows the
            // withdraw and bank-card rows only when it is above zero; available_money is what may be withdrawn.
            return o("data", o("user_position", money(hold), "user_money", money(bal + frozen), "total_money", money(bal + frozen + hold), "available_money", money(bal)));
        });
        user("v2/user.recharge.create", r -> {
            double m = cents(r.n("money"));
            if (m < 0.01) throw new Fail(20004, "充值金额不正确");
            JsonObject res = payParams(r.s("pay_code"), sn(), m);
            db.add("recharges", o("user", r.uid(), "sn", res.get("sn").getAsString(), "money", m, "code", r.s("pay_code"), "paid", false));
            return res;
        });
        user("v2/user.withdraw.create", r -> {
            JsonObject card = db.mine("cards", r.s("card_id"), r.uid(), "银行卡");
            payPassword(r.u, r.s("pay_password"));
            return o("withdraw", withdraw(withdrawal(r.u, r.n("money"), "提现到" + s(card, "bank_name"), s(card, "id"))));
        });
        user("v2/ecapi.withdraw.submit", r -> o("withdraw", withdraw(withdrawal(r.u, r.n("cash"), r.s("memo"), ""))));
        user("v2/ecapi.withdraw.list", r -> page(r, "withdraws", map(newest(db.all("withdraws", "user", r.uid())), Api::withdraw)));
        user("v2/ecapi.withdraw.info", r -> o("withdraw", withdraw(db.mine("withdraws", r.s("id"), r.uid(), "提现记录"))));
        user("v2/ecapi.withdraw.cancel", r -> {
            JsonObject w = db.mine("withdraws", r.s("id"), r.uid(), "提现记录");
            if (i(w, "status") != W_WAIT) throw new Fail(30003, "该提现申请不能撤销");
            w.addProperty("status", W_CANCEL);
            w.addProperty("update_t", now());
            balance(r.u, n(w, "cash"), "提现撤销");
            return o("withdraw", withdraw(w));
        });
        user("v2/user.bank.list", r -> o("data", map(db.all("cards", "user", r.uid()), c -> o("id", s(c, "id"), "bank_name", s(c, "bank_name"),
                "card_type", s(c, "card_type"), "card_number", "**** **** **** " + s(c, "card_number").substring(s(c, "card_number").length() - 4), "real_name", s(c, "real_name")))));
        user("v2/user.bank.store", r -> {
            checkCode(phone(r.u), r.s("code"));
            if (s(r.u, "real_name").isEmpty()) throw new Fail(20005, "请先完成实名认证");
            String no = r.s("card_number").replace(" ", "");
            if (!no.matches("\\d{12,19}")) throw new Fail(20004, "银行卡号不正确");
            String bank = s(db.obj("banks"), no.substring(0, 4));
            db.add("cards", o("user", r.uid(), "bank_name", bank.isEmpty() ? "银行卡" : bank, "card_type", "储蓄卡", "card_number", no, "real_name", s(r.u, "real_name")));
            return o();
        });
        user("v2/user.bank.destroy", r -> {
            db.a("cards").remove(db.mine("cards", r.s("id"), r.uid(), "银行卡"));
            return o();
        });
        user("v2/user.invitation.share", r -> o("data", o("web_url", "/page/invite." + r.uid(), "share_url", "/page/invite." + r.uid(),
                "share_title", s(db.obj("site_info"), "name") + " 邀请你加入", "share_img", "/img/logo.png", "share_desc", "注册时填写邀请码 " + s(r.u, "agent_code"))));
        user("v2/user.invitation.list", r -> {
            List<JsonObject> inv = db.all("users", "inviter", r.uid());
            return o("number", String.valueOf(inv.size()), "list", map(inv, x -> o("user_name", name(x), "reg_time", date((long) n(x, "t")))));
        });
        user("v2/user.rebate.list", r -> {
            double sum = 0;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : db.all("users", "inviter", r.uid())) {
                double m = 0;
                for (JsonObject b : bonuses(x)) if (i(b, "status") != B_CANCEL) m += n(b, "cash");
                sum += m;
                list.add(o("user_name", name(x), "money", money(m)));
            }
            return o("count_money", money(sum), "list", list);
        });
        user("v2/ecapi.recommend.bonus.info", r -> {
            List<JsonObject> inv = db.all("users", "inviter", r.uid());
            double sum = 0;
            for (JsonObject x : inv) for (JsonObject b : bonuses(x)) if (i(b, "status") == B_FINISH) sum += n(b, "cash");
            return o("bonus_info", o("rule_desc", s(db.obj("rates"), "rule_desc"), "rules", db.a("rules"), "shared_link", "/page/invite." + r.uid(),
                    "recommend_amount", inv.size(), "bonus_amount", (int) sum));
        });
        user("v2/ecapi.recommend.bonus.list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject x : db.all("users", "inviter", r.uid())) all.addAll(bonuses(x));
            all.sort(Comparator.comparingLong(b -> -Long.parseLong(s(b, "time"))));
            return page(r, "bonuses", all);
        });

        // ---- ration (寄存): qualifications, holdings, transfer, pick-up, return ----
        user("v3/user.placing.info", r -> o("data", placingInfo(r.u, db.need("goods", r.s("goods_id"), "商品"))));
        user("v3/user.placing.list", r -> o("data", map(filter(db.all("goods", null, null), g -> g.has("placing")),
                g -> o("user_number", String.valueOf(quals(r.u)), "period_info", period(g), "goods_info", goodsInfo(g), "status", s(sub(g, "placing"), "is_buy")))));
        user("v2/user.placing.order", r -> placingOrder(r, ""));
        user("v2/user.hold.list", r -> o("data", map(filter(db.all("holds", "user", r.uid()), h -> i(h, "number") > 0), h -> {
            JsonObject g = db.get("goods", s(h, "goods")), ord = db.get("orders", s(h, "order"));
            return o("goods_info", goodsInfo(g), "period_info", period(g), "order", o("order_id", s(ord, "id"), "order_sn", s(ord, "sn")),
                    "user_placing", o("id", s(h, "id"), "period_number", s(h, "period_number"), "created_at", date((long) n(h, "t")), "number", s(h, "number"), "placing_price", money(n(h, "price"))));
        })));
        user("v2/transfer.placing.price", r -> {
            JsonObject h = hold(r);
            return o("data", o("goods_info", goodsInfo(db.get("goods", s(h, "goods"))), "order", transfer(h, r.i("number", 0))));
        });
        user("v2/transfer.placing.order", r -> {
            JsonObject h = hold(r), q = transfer(h, r.i("number", 0));
            take(h, r.i("number", 0));
            db.add("transfers", o("user", r.uid(), "hold", s(h, "id"), "goods", s(h, "goods"), "period_number", s(h, "period_number"), "number", r.i("number", 0),
                    "price", n(db.get("goods", s(h, "goods")), "price"), "actual", n(q, "actual_money"), "poundage", n(q, "poundage_fee"), "integral", i(q, "integral_fee"), "status", "2"));
            balance(r.u, n(q, "actual_money"), "寄存转让");
            points(r.u, i(q, "integral_fee"), "寄存转让赠送");
            return o();
        });
        user("v2/user.transfer.list", r -> o("data", map(newest(db.all("transfers", "user", r.uid())), x -> o("id", s(x, "id"), "transfer_sn", "T" + sn(x),
                "period_number", s(x, "period_number"), "number", s(x, "number"), "actual_number", s(x, "status").equals("3") ? s(x, "number") : "0",
                "reject_number", s(x, "status").equals("1") ? s(x, "number") : "0", "transfer_price", money(n(x, "price")), "actual_money", money(n(x, "actual")),
                "poundage", money(n(x, "poundage")), "integral", s(x, "integral"), "status", s(x, "status"), "created_at", date((long) n(x, "t")), "goods_info", goodsInfo(db.get("goods", s(x, "goods")))))));
        user("v2/user.transfer.retreat", r -> {
            JsonObject x = repeal("transfers", r);
            balance(r.u, -n(x, "actual"), "寄存转让撤销");
            points(r.u, -i(x, "integral"), "寄存转让撤销");
            return o();
        });
        user("v2/user.placing.pick", r -> {
            JsonObject h = hold(r), c = db.mine("consignees", r.s("consignee"), r.uid(), "收货地址");
            take(h, r.i("number", 0));
            db.add("picks", o("user", r.uid(), "hold", s(h, "id"), "goods", s(h, "goods"), "period_number", s(h, "period_number"), "number", r.i("number", 0), "consignee", consignee(c), "status", "2"));
            return o();
        });
        user("v2/user.pick.list", r -> o("data", map(newest(db.all("picks", "user", r.uid())), x -> o("id", s(x, "id"), "pick_sn", "P" + sn(x), "period_number", s(x, "period_number"),
                "number", s(x, "number"), "status", s(x, "status"), "created_at", date((long) n(x, "t")), "goods_info", goodsInfo(db.get("goods", s(x, "goods")))))));
        user("v2/user.pick.retract", r -> { repeal("picks", r); return o(); });
        user("v2/user.placing.retreat", r -> {
            JsonObject h = hold(r);
            take(h, r.i("number", 0));
            db.add("retreats", o("user", r.uid(), "hold", s(h, "id"), "goods", s(h, "goods"), "period_number", s(h, "period_number"), "number", r.i("number", 0), "price", n(h, "price"), "status", "2"));
            return o();
        });
        user("v2/user.retreat.list", r -> o("data", map(newest(db.all("retreats", "user", r.uid())), x -> o("id", s(x, "id"), "retreat_sn", "R" + sn(x),
                "period_number", s(x, "period_number"), "number", s(x, "number"), "placing_price", money(n(x, "price")), "total_money", money(n(x, "price") * i(x, "number")),
                "status", s(x, "status"), "created_at", date((long) n(x, "t")), "goods_info", goodsInfo(db.get("goods", s(x, "goods")))))));
        user("v2/user.retreat", r -> { repeal("retreats", r); return o(); });

        // ---- stores (门店): lists are GET and read raw; the store cart, store orders ----
        open("store/list", r -> o("data", map(db.all("stores", null, null), x -> store(x, r))));
        open("store/info", r -> o("data", store(db.need("stores", r.s("id"), "门店"), r)));
        open("store/category", r -> {
            JsonObject st = db.need("stores", r.s("id"), "门店");
            List<JsonObject> goods = storeGoods(st);
            return o("goods_list", map(goods, g -> product(g, r.u)), "ad_list", db.all("ads", "params", "store:" + s(st, "id")),
                    "category_list", map(filter(db.all("categories", "parent", "0"), c -> !filter(goods, g -> under(g, s(c, "id"))).isEmpty()), c -> o("id", s(c, "id"), "name", s(c, "name"))));
        });
        open("store/goods/category", r -> {
            List<JsonObject> goods = storeGoods(db.need("stores", r.s("store_id"), "门店"));
            String cat = r.s("category_id").isEmpty() ? "0" : r.s("category_id");
            JsonObject c = cat.equals("0") ? o("id", "0", "name", "全部") : category(cat);
            return o("parent", o("id", s(c, "id"), "name", s(c, "name")), "categories",
                    map(filter(db.all("categories", "parent", s(c, "id")), x -> !filter(goods, g -> under(g, s(x, "id"))).isEmpty()), Api::childCategory));
        });
        open("store/goods/list", r -> page(r, "products", map(sort(r, goods(r, storeGoods(db.need("stores", r.s("store_id"), "门店")))), g -> product(g, r.u))));
        user("store/cart", r -> storeCart(r.u, db.need("stores", r.s("store_id"), "门店")));
        user("store/cart/add", r -> storeAdd(r, db.need("goods", r.s("goods_id"), "商品"), Math.max(1, r.i("goods_number", 1))));
        user("store/cart/code", r -> {
            List<JsonObject> g = filter(storeGoods(db.need("stores", r.s("store_id"), "门店")), x -> s(x, "sku").equals(r.s("code")));
            if (g.isEmpty()) throw new Fail(30005, "本店没有该条码的商品");
            return storeAdd(r, g.get(0), 1);
        });
        user("store/cart/decrease", r -> {
            JsonObject line = storeLine(r, r.s("goods_id"));
            if (line == null) throw new Fail(10003, "购物车中没有该商品");
            if (i(line, "amount") <= 1) db.a("scarts").remove(line);
            else line.addProperty("amount", i(line, "amount") - 1);
            return storeCart(r.u, db.need("stores", r.s("store_id"), "门店"));
        });
        user("store/cart/delete", r -> {
            db.a("scarts").remove(storeLine(r, r.s("goods_id")));
            return storeCart(r.u, db.need("stores", r.s("store_id"), "门店"));
        });
        user("store/cart/price", r -> {
            JsonObject q = quote(r.u, storeItems(r), NORMAL, "", "", r.s("cash_gift"), 0, true);
            return o("data", o("order_total", money(n(q, "total")), "cash_gift_money", money(n(q, "cashgift")),
                    "is_use_coupon", n(q, "cashgift") > 0 ? "1" : "0", "use_coupon_price", money(n(q, "goods"))));
        });
        user("store/cart/order", r -> {
            JsonArray items = storeItems(r);
            JsonObject ord = place(r.u, items, NORMAL, r, r.s("store_id"));
            for (JsonElement e : items) db.a("scarts").remove(storeLine(r, s(e.getAsJsonObject(), "goods")));
            return o("order", order(ord));
        });
        open("store/placing/info", r -> {
            JsonObject g = db.need("goods", r.s("goods_id"), "商品");
            if (!storeGoods(db.need("stores", r.s("store_id"), "门店")).contains(g)) throw new Fail(10003, "该门店没有此商品");
            return o("data", placingInfo(r.u, g));
        });
        open("store/placing/list", r -> o("data", map(filter(storeGoods(db.need("stores", r.s("store_id"), "门店")), g -> g.has("placing")),
                g -> o("user_number", String.valueOf(r.u == null ? 0 : quals(r.u)), "period_info", period(g), "goods_info", goodsInfo(g), "status", s(sub(g, "placing"), "is_buy")))));
        user("store/placing/order", r -> placingOrder(r, s(db.need("stores", r.s("store_id"), "门店"), "id")));
        user("v2/ecapi.store.all.list", r -> page(r, "orders", map(newest(storeOrders(r, "")), Api::order)));
        user("v2/ecapi.store.order.list", r -> page(r, "orders", map(newest(storeOrders(r, r.s("store_id"))), Api::order)));
        user("v2/ecapi.store.info", r -> o("order", order(db.mine("orders", r.s("order_id"), r.uid(), "订单"))));
    }

    // ======== builders of reply objects ========

    static JsonObject photo(String path) { return o("thumb", path, "large", path); }

    static List<JsonObject> photos(JsonObject g) {
        List<JsonObject> r = new ArrayList<>();
        for (int k = 1; k <= Math.max(1, i(g, "photos")); k++) r.add(photo("/img/goods" + s(g, "id") + "_" + k + ".png"));
        return r;
    }

    /** PRODUCT, which is also Gson-read as ProductBean. */
    static JsonObject product(JsonObject g, JsonObject u) {
        String id = s(g, "id");
        JsonArray props = new JsonArray(), stock = new JsonArray();
        for (JsonObject p : objs(arr(g, "props")))
            props.add(o("id", s(p, "id"), "name", s(p, "name"), "attrs", map(objs(arr(p, "attrs")), a -> o("id", s(a, "id"), "attr_name", s(a, "name"), "attr_price", money(n(a, "price"))))));
        for (Map.Entry<String, JsonElement> e : sub(g, "stocks").entrySet())
            stock.add(o("id", e.getKey(), "goods_attr", e.getKey(), "stock_number", e.getValue().getAsInt()));
        List<JsonObject> reviews = db.all("reviews", "goods", id);
        int good = filter(reviews, x -> i(x, "grade") >= 3).size();
        JsonObject ex = i(g, "exchange") > 0 ? o("goods_id", id, "exchange_integral", s(g, "exchange"), "is_exchange", "1", "is_hot", b(g, "hot") ? "1" : "0") : null;
        return o("id", id, "category", s(g, "category"), "shop", s(g, "shop"), "sku", s(g, "sku"), "name", s(g, "name"),
                "price", money(n(g, "price")), "current_price", money(price(g)), "good_stock", i(g, "stock"), "inventory_number", i(g, "stock"),
                "score", i(g, "score"), "is_liked", filter(db.all("favorites", "user", s(u, "id")), x -> s(x, "goods").equals(id)).isEmpty() ? 0 : 1, "sales_count", i(g, "sales"), "comment_count", reviews.size(),
                "review_rate", reviews.isEmpty() ? "100%" : (100 * good / reviews.size()) + "%", "intro_url", "/page/goods." + id, "share_url", "/page/goods." + id,
                "created_at", ts(g, "t"), "updated_at", ts(g, "t"), "is_placing", g.has("placing") ? "1" : "0", "exchange_goods", ex,
                "tags", new JsonArray(), "promos", new JsonArray(), "photos", photos(g), "properties", props, "stock", stock);
    }

    static JsonObject user(JsonObject u) {
        String idn = s(u, "id_number");
        return o("id", s(u, "id"), "age", s(u, "age"), "rank", o("name", s(u, "rank")), "gender", i(u, "gender"), "username", s(u, "username"),
                "nickname", s(u, "nickname"), "real_name", s(u, "real_name"), "id_number", idn.length() > 8 ? idn.substring(0, 4) + "**********" + idn.substring(idn.length() - 4) : idn,
                "email", s(u, "email"), "mobile", s(u, "mobile"), "avatar", photo(avatar(u)), "mobile_binded", !s(u, "mobile").isEmpty(),
                "joined_at", ts(u, "t"), "is_auth", b(u, "is_auth"),
                "is_completed", filter(db.all("fields", null, null), x -> b(x, "is_required") && s(sub(u, "fields"), s(x, "id")).isEmpty()).isEmpty());
    }

    static JsonObject category(JsonObject c) {
        return o("id", s(c, "id"), "name", s(c, "name"), "desc", s(c, "desc"), "photo", photo("/img/cat" + s(c, "id") + ".png"),
                "more", db.all("categories", "parent", s(c, "id")).isEmpty() ? 0 : 1, "categories", map(db.all("categories", "parent", s(c, "id")), Api::category));
    }

    /** GoodsClassifyOneBean's shape: an int id and the photo as a URL. */
    static JsonObject childCategory(JsonObject c) {
        return o("id", i(c, "id"), "name", s(c, "name"), "desc", s(c, "desc"), "photo", "/img/cat" + s(c, "id") + ".png",
                "more", db.all("categories", "parent", s(c, "id")).isEmpty() ? "0" : "1", "categories", new JsonArray());
    }

    /** A category by id, or by name (the classify screen may send either). */
    static JsonObject category(String key) {
        JsonObject c = db.get("categories", key);
        if (c == null) for (JsonObject x : db.all("categories", "name", key)) c = x;
        if (c == null) throw new Fail(10003, "分类不存在");
        return c;
    }

    static JsonObject shop(JsonObject st) {
        return o("id", s(st, "id"), "name", s(st, "name"), "logo", photo("/img/store" + s(st, "id") + ".png"), "address", s(st, "address"), "tel", s(st, "tel"));
    }

    static JsonObject store(JsonObject st, Req r) {
        double d = 0;
        if (!r.s("latitude").isEmpty() && !r.s("longitude").isEmpty()) {
            double la1 = Math.toRadians(r.n("latitude")), la2 = Math.toRadians(n(st, "latitude")), dl = Math.toRadians(n(st, "longitude") - r.n("longitude"));
            d = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
        }
        return o("id", s(st, "id"), "code", s(st, "code"), "name", s(st, "name"), "city", s(st, "city"), "address", s(st, "address"), "tel", s(st, "tel"),
                "longitude", n(st, "longitude"), "latitude", n(st, "latitude"), "radius", s(st, "radius"), "background_url", "/img/store_bg" + s(st, "id") + ".png",
                "qualification_number", s(st, "qualification_number"), "distance", cents(d));
    }

    static JsonObject consignee(JsonObject c) {
        List<JsonObject> path = new ArrayList<>();
        for (JsonObject x = db.get("regions", s(c, "region")); x != null; x = db.get("regions", s(x, "parent"))) path.add(0, o("id", s(x, "id"), "name", s(x, "name")));
        return o("id", s(c, "id"), "name", s(c, "name"), "mobile", s(c, "mobile"), "tel", s(c, "tel"), "zip_code", s(c, "zip_code"),
                "address", s(c, "address"), "regions", path, "is_default", b(c, "is_default"));
    }

    static JsonObject region(JsonObject x) {
        List<JsonObject> kids = db.all("regions", "parent", s(x, "id"));
        return o("id", s(x, "id"), "name", s(x, "name"), "more", kids.isEmpty() ? 0 : 1, "regions", map(kids, Api::region));
    }

    static JsonObject coupon(JsonObject c) {
        JsonArray infos = arr(c, "infos");
        if (infos.size() == 0) infos.add("满" + money(n(c, "condition")) + "元可用");
        return o("id", s(c, "id"), "name", s(c, "name"), "value", money(n(c, "value")), "condition", money(n(c, "condition")),
                "start_at", (long) n(c, "start_at"), "end_at", (long) n(c, "end_at"), "status", state(c), "infos", infos);
    }

    static JsonObject cashgift(JsonObject c) {
        return o("id", s(c, "id"), "name", s(c, "name"), "value", i(c, "value"), "condition", money(n(c, "condition")),
                "effective", s(c, "start_at"), "expires", s(c, "end_at"), "status", state(c));
    }

    static JsonObject withdraw(JsonObject w) {
        return o("id", i(w, "id"), "status", i(w, "status"), "cash", money(n(w, "cash")), "member_memo", s(w, "member_memo"), "admin_memo", s(w, "admin_memo"),
                "create_at", ts(w, "t"), "update_at", ts(w, w.has("update_t") ? "update_t" : "t"));
    }

    /** GoodsInfoBean / WaitRationGoodsBean. */
    static JsonObject goodsInfo(JsonObject g) {
        return o("goods_id", s(g, "id"), "goods_name", s(g, "name"), "shop_price", money(n(g, "price")), "placing_price", n(sub(g, "placing"), "price"), "default_photo", photos(g));
    }

    static JsonObject period(JsonObject g) {
        JsonObject p = sub(g, "placing");
        return o("period_id", s(p, "period_id"), "period_number", s(p, "period_number"), "is_buy", s(p, "is_buy"), "is_transfer", s(p, "is_transfer"), "max_number", s(p, "max"));
    }

    static JsonObject placingInfo(JsonObject u, JsonObject g) {
        if (!g.has("placing")) throw new Fail(30010, "该商品不能寄存");
        return o("period_info", period(g), "goods_info", goodsInfo(g), "user_qualification", u == null ? new JsonArray() : arr(u, "quals"),
                "user_number", String.valueOf(u == null ? 0 : quals(u)), "status", s(sub(g, "placing"), "is_buy"));
    }

    /** ORDER (also Gson-read for store orders). */
    static JsonObject order(JsonObject x) {
        JsonObject q = sub(x, "quote"), v = db.get("vendors", s(x, "vendor")), st = db.get("stores", s(x, "store"));
        boolean placing = false;
        JsonArray goods = new JsonArray();
        for (JsonObject it : objs(arr(x, "items"))) {
            JsonObject g = db.get("goods", s(it, "goods"));
            placing |= i(x, "type") == NORMAL && g.has("placing");
            goods.add(o("id", s(it, "id"), "product", product(g, null), "property", s(it, "property"), "is_placing", g.has("placing") ? "1" : "0",
                    "attachment", o(), "total_amount", i(it, "amount"), "total_price", money(n(it, "price") * i(it, "amount")), "product_price", money(n(it, "price")),
                    "is_reviewed", b(it, "reviewed"), "exchange_integral", String.valueOf(i(it, "integral"))));
        }
        JsonObject shop = st != null ? st : goods.size() > 0 ? db.get("stores", s(db.get("goods", s(objs(arr(x, "items")).get(0), "goods")), "shop")) : null;
        List<JsonObject> pay = db.all("payments", "code", s(x, "payment"));
        JsonObject score = o("score", String.valueOf(i(q, "score")), "price", money(n(q, "score_money")));
        return o("id", s(x, "id"), "sn", s(x, "sn"), "total", money(n(q, "total")), "payment", pay.isEmpty() ? o("code", s(x, "payment")) : pay.get(0),
                "shipping", o("code", s(v, "code"), "name", s(v, "name"), "price", money(n(q, "shipping")), "tracking", n(x, "ship_t") > 0 ? s(x, "sn") : ""),
                "invoice", sub(x, "invoice"), "coupon", o("id", s(x, "coupon"), "price", money(n(q, "coupon"))), "score", score, "use_score", score,
                "cashgift", o("id", s(x, "cashgift"), "price", money(n(q, "cashgift"))), "promos", promos(q),
                "discount_price", money(n(q, "coupon") + n(q, "cashgift") + n(q, "score_money")), "consignee", sub(x, "consignee"),
                "status", i(x, "status"), "order_type", i(x, "type"), "integral", String.valueOf(i(q, "integral")),
                "period_status", i(x, "type") == PLACING ? 1 : 0, "placing_status", placing ? 1 : 0, "goods", goods, "shop", shop == null ? null : shop(shop),
                "created_at", ts(x, "t"), "updated_at", ts(x, "t"), "canceled_at", ts(x, "cancel_t"), "paied_at", ts(x, "paid_t"),
                "shipping_at", ts(x, "ship_t"), "finish_at", ts(x, "finish_t"), "store_id", s(x, "store"), "store_name", s(st, "name"),
                "qr_code", st == null ? s(x, "sn") : "STORE-" + s(x, "sn"));
    }

    static JsonArray promos(JsonObject q) {
        JsonArray r = new JsonArray();
        if (n(q, "coupon") > 0) r.add(o("promo", "coupon_reduction", "price", money(n(q, "coupon"))));
        if (n(q, "cashgift") > 0) r.add(o("promo", "cashgift", "price", money(n(q, "cashgift"))));
        if (n(q, "score_money") > 0) r.add(o("promo", "score", "price", money(n(q, "score_money"))));
        return r;
    }

    static JsonObject cart(JsonObject u) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : db.all("carts", "user", s(u, "id"))) {
            JsonObject g = db.get("goods", s(c, "goods"));
            JsonArray attrs = arr(c, "attrs");
            JsonObject grp = groups.get(s(g, "shop"));
            if (grp == null) groups.put(s(g, "shop"), grp = o("shop", shop(db.get("stores", s(g, "shop"))), "goods", new JsonArray(), "total_amount", 0, "total_price", 0));
            grp.getAsJsonArray("goods").add(o("id", s(c, "id"), "amount", i(c, "amount"), "attrs", join(attrs, ","), "attr_stock", stock(g, attrs),
                    "price", money(unit(g, attrs)), "product", product(g, u), "property", property(g, attrs)));
            grp.addProperty("total_amount", i(grp, "total_amount") + i(c, "amount"));
            grp.addProperty("total_price", money(n(grp, "total_price") + unit(g, attrs) * i(c, "amount")));
        }
        return o("goods_groups", new ArrayList<>(groups.values()));
    }

    static JsonObject storeCart(JsonObject u, JsonObject st) {
        double total = 0;
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject c : filter(db.all("scarts", "user", s(u, "id")), c -> s(c, "store").equals(s(st, "id")))) {
            JsonObject g = db.get("goods", s(c, "goods"));
            total += price(g) * i(c, "amount");
            goods.add(o("id", s(c, "id"), "user_id", s(u, "id"), "store_id", s(st, "id"), "goods_id", s(g, "id"), "goods_number", s(c, "amount"),
                    "info", o("goods_desc", s(g, "desc"), "is_shipping", "0", "is_placing", g.has("placing") ? "1" : "0", "id", s(g, "id"), "category", s(g, "category"),
                            "brand", "", "sku", s(g, "sku"), "photos", photos(g), "default_photo", "/img/goods" + s(g, "id") + "_1.png", "name", s(g, "name"),
                            "price", money(n(g, "price")), "current_price", money(price(g)), "discount", money(n(g, "price") - price(g)), "score", s(g, "score"),
                            "good_stock", s(g, "stock"), "share_url", "/page/goods." + s(g, "id"))));
        }
        return o("data", o("total_price", money(total), "format_order_total", "￥" + money(total), "goods", goods));
    }

    /** Bonuses an invitee brings: one for signing up, one for each paid order. */
    static List<JsonObject> bonuses(JsonObject x) {
        List<JsonObject> r = new ArrayList<>();
        r.add(o("time", String.valueOf((long) n(x, "t")), "status", B_FINISH, "cash", "0.00", "type", B_SIGNUP, "score", (int) db.rate("signup_score"), "order_sn", ""));
        for (JsonObject ord : db.all("orders", "user", s(x, "id"))) {
            int st = i(ord, "status");
            if (st == CREATED) continue;
            r.add(o("time", String.valueOf((long) n(ord, "t")), "status", st == CANCELLED ? B_CANCEL : st == FINISHED ? B_FINISH : B_WAIT,
                    "cash", money(n(sub(ord, "quote"), "total") * db.rate("rebate")), "type", B_ORDER, "score", 0, "order_sn", s(ord, "sn")));
        }
        return r;
    }

    // ======== prices, orders, money ========

    static double price(JsonObject g) { return g.has("promo") ? n(g, "promo") : n(g, "price"); }

    static double unit(JsonObject g, JsonArray attrs) {
        double p = price(g);
        for (JsonObject pr : objs(arr(g, "props"))) for (JsonObject a : objs(arr(pr, "attrs"))) if (has(attrs, s(a, "id"))) p += n(a, "price");
        return p;
    }

    static String property(JsonObject g, JsonArray attrs) {
        List<String> r = new ArrayList<>();
        for (JsonObject pr : objs(arr(g, "props"))) for (JsonObject a : objs(arr(pr, "attrs"))) if (has(attrs, s(a, "id"))) r.add(s(pr, "name") + ":" + s(a, "name"));
        return String.join(" ", r);
    }

    static int stock(JsonObject g, JsonArray attrs) {
        JsonObject st = sub(g, "stocks");
        String key = join(attrs, "|");
        return st.has(key) ? st.get(key).getAsInt() : i(g, "stock");
    }

    /** Takes n from the stock of goods g (a negative n puts it back). */
    static void take(JsonObject g, JsonArray attrs, int n) {
        String key = join(attrs, "|");
        if (sub(g, "stocks").has(key)) g.getAsJsonObject("stocks").addProperty(key, i(sub(g, "stocks"), key) - n);
        g.addProperty("stock", i(g, "stock") - n);
        g.addProperty("sales", i(g, "sales") + n);
    }

    /** The attribute ids of a property value (JSON array text or a list with , or |), sorted; one per property. */
    static JsonArray attrs(JsonObject g, String v) {
        List<String> ids = new ArrayList<>();
        for (String id : v.split("[\\[\\]\",|\\s]+")) if (!id.isEmpty()) ids.add(id);
        Collections.sort(ids);
        JsonArray r = new JsonArray();
        for (String id : ids) r.add(id);
        int found = 0;
        for (JsonObject pr : objs(arr(g, "props"))) for (JsonObject a : objs(arr(pr, "attrs"))) if (has(r, s(a, "id"))) found++;
        if (found != r.size() || found != arr(g, "props").size()) throw new Fail(30007, "请选择商品规格");
        return r;
    }

    /** ORDER_PRODUCT lists: {id, attrs, amount}. */
    static JsonArray items(JsonArray list) { return items(list, true); }

    /** ORDER_PRODUCT / SHIPPING_PRODUCT lists; SHIPPING_PRODUCT names no options (withAttrs false). */
    static JsonArray items(JsonArray list, boolean withAttrs) {
        JsonArray r = new JsonArray();
        for (JsonObject e : objs(list)) {
            String id = !s(e, "id").isEmpty() ? s(e, "id") : !s(e, "goods_id").isEmpty() ? s(e, "goods_id") : s(e, "product");
            JsonObject g = db.need("goods", id, "商品");
            int amount = i(e, "amount") > 0 ? i(e, "amount") : Math.max(1, i(e, "number"));
            r.add(o("goods", id, "attrs", withAttrs && g.has("props") ? attrs(g, s(e, "attrs") + s(e, "property")) : new JsonArray(), "amount", amount));
        }
        if (r.size() == 0) throw new Fail(30002, "请选择商品");
        return r;
    }

    static double fee(JsonObject v, double goods, int count) {
        return n(v, "free") > 0 && goods >= n(v, "free") ? 0 : n(v, "fee") + n(v, "extra") * Math.max(0, count - 1);
    }

    /** Goods + shipping − coupon − cash gift − points, from the state; fills each item's unit price and property text. */
    static JsonObject quote(JsonObject u, JsonArray items, int type, String vendor, String coupon, String gift, int score, boolean check) {
        double goods = 0;
        int count = 0, integral = 0;
        for (JsonObject it : objs(items)) {
            JsonObject g = db.need("goods", s(it, "goods"), "商品");
            double p = type == POINTS ? 0 : type == PLACING ? n(sub(g, "placing"), "price") : unit(g, arr(it, "attrs"));
            it.addProperty("price", p);
            it.addProperty("property", property(g, arr(it, "attrs")));
            goods += p * i(it, "amount");
            count += i(it, "amount");
            integral += i(it, "integral") * i(it, "amount");
        }
        double ship = vendor.isEmpty() ? 0 : fee(db.need("vendors", vendor, "配送方式"), goods, count);
        double cp = coupon.isEmpty() ? 0 : n(usable("coupons", u, coupon, goods, check), "value");
        double cg = gift.isEmpty() ? 0 : n(usable("cashgifts", u, gift, goods, check), "value");
        if (score < 0 || check && score > i(u, "points")) throw new Fail(40003, "积分不足");
        double sm = cents(score / db.rate("score_money"));
        double total = cents(Math.max(0, goods + ship - cp - cg - sm));
        return o("goods", cents(goods), "shipping", ship, "coupon", cp, "cashgift", cg, "score", score, "score_money", sm, "total", total, "count", count, "integral", integral);
    }

    static JsonObject usable(String k, JsonObject u, String id, double goods, boolean check) {
        JsonObject c = db.need(k, id, k.equals("coupons") ? "优惠券" : "礼金卡");
        if (check && (!s(c, "user").equals(s(u, "id")) || state(c) != AVAILABLE)) throw new Fail(30004, (k.equals("coupons") ? "优惠券" : "礼金卡") + "不可用");
        if (check && goods < n(c, "condition")) throw new Fail(30004, "未达到使用条件（满" + money(n(c, "condition")) + "元）");
        return c;
    }

    static List<JsonObject> usable(String k, Req r) {
        return filter(db.all(k, "user", r.uid()), c -> state(c) == AVAILABLE && n(c, "condition") <= r.n("total_price"));
    }

    static int state(JsonObject c) { return b(c, "used") ? USED : n(c, "end_at") < now() ? EXPIRED : AVAILABLE; }

    /** Creates an order of the items: checks stock, takes it, uses the coupon, cash gift and points. */
    static JsonObject place(JsonObject u, JsonArray items, int type, Req r, String store) {
        String cid = r.s("consignee");
        JsonObject addr = cid.isEmpty() ? null : consignee(db.mine("consignees", cid, s(u, "id"), "收货地址"));
        if (addr == null && type != PLACING && store.isEmpty()) throw new Fail(30008, "请选择收货地址");
        String coupon = r.s("coupon"), gift = store.isEmpty() ? r.s("cashgift") : r.s("cash_gift");
        JsonObject q = quote(u, items, type, r.s("shipping"), coupon, gift, r.i("score", 0), true);
        int line = 0;
        for (JsonObject it : objs(items)) {
            JsonObject g = db.get("goods", s(it, "goods"));
            if (i(it, "amount") > stock(g, arr(it, "attrs"))) throw new Fail(30001, s(g, "name") + " 库存不足");
            it.addProperty("id", String.valueOf(++line));
        }
        for (JsonObject it : objs(items)) take(db.get("goods", s(it, "goods")), arr(it, "attrs"), i(it, "amount"));
        for (String[] k : new String[][]{{"coupons", coupon}, {"cashgifts", gift}}) if (!k[1].isEmpty()) db.get(k[0], k[1]).addProperty("used", true);
        points(u, -i(q, "score") - i(q, "integral"), i(q, "integral") > 0 ? "积分兑换" : "积分抵现");
        return db.add("orders", o("sn", sn(), "user", s(u, "id"), "status", CREATED, "type", type, "items", items, "consignee", addr, "vendor", r.s("shipping"),
                "coupon", coupon, "cashgift", gift, "quote", q, "store", store, "comment", r.s("comment"),
                "invoice", o("type", r.s("invoice_type"), "title", r.s("invoice_title"), "content", r.s("invoice_content"))));
    }

    static void cancel(JsonObject x) {
        JsonObject u = db.get("users", s(x, "user")), q = sub(x, "quote");
        x.addProperty("status", CANCELLED);
        x.addProperty("cancel_t", now());
        for (JsonObject it : objs(arr(x, "items"))) take(db.get("goods", s(it, "goods")), arr(it, "attrs"), -i(it, "amount"));
        for (String[] k : new String[][]{{"coupons", s(x, "coupon")}, {"cashgifts", s(x, "cashgift")}}) if (!k[1].isEmpty()) db.get(k[0], k[1]).addProperty("used", false);
        points(u, i(q, "score") + i(q, "integral"), "订单取消退还");
        if (i(x, "type") == PLACING) list(u, "quals").add(o("id", "R" + s(x, "id"), "number", s(sub(x, "placing"), "number"),
                "obtain_number", s(sub(x, "placing"), "number"), "status", "1", "expired_date", date(now() + 90 * 86400L).substring(0, 10)));
    }

    /** Marks an order paid: points for the goods, qualifications for placing goods, a holding for a placing order. */
    static void paid(JsonObject x, String code) {
        JsonObject u = db.get("users", s(x, "user"));
        x.addProperty("status", PAID);
        x.addProperty("payment", code);
        x.addProperty("paid_t", now());
        for (JsonObject it : objs(arr(x, "items"))) {
            JsonObject g = db.get("goods", s(it, "goods"));
            if (i(x, "type") == NORMAL) points(u, i(g, "score") * i(it, "amount"), "购物赠送");
            if (i(x, "type") == NORMAL && g.has("placing") && s(x, "store").isEmpty())
                list(u, "quals").add(o("id", s(x, "sn") + "-" + s(it, "id"), "number", s(it, "amount"), "obtain_number", s(it, "amount"),
                        "status", "1", "expired_date", date(now() + 90 * 86400L).substring(0, 10)));
            if (i(x, "type") == PLACING)
                db.add("holds", o("user", s(u, "id"), "goods", s(g, "id"), "number", i(it, "amount"), "price", n(it, "price"),
                        "order", s(x, "id"), "period_number", s(sub(g, "placing"), "period_number")));
        }
    }

    static JsonObject placingOrder(Req r, String store) {
        JsonObject g = null;
        for (JsonObject x : db.all("goods", null, null)) if (s(sub(x, "placing"), "period_id").equals(r.s("period_id"))) g = x;
        if (g == null) throw new Fail(10003, "寄存期数不存在");
        int n = r.i("number", 0);
        if (n < 1 || n > i(sub(g, "placing"), "max")) throw new Fail(20004, "寄存数量须在1到" + s(sub(g, "placing"), "max") + "之间");
        if (!s(sub(g, "placing"), "is_buy").equals("1")) throw new Fail(30010, "本期寄存已结束");
        if (quals(r.u) < n) throw new Fail(30010, "寄存资格不足");
        JsonArray items = new JsonArray();
        items.add(o("goods", s(g, "id"), "attrs", new JsonArray(), "amount", n));
        JsonObject ord = place(r.u, items, PLACING, r, store);
        ord.add("placing", o("period_id", r.s("period_id"), "number", n));
        int left = n;
        for (JsonObject q : objs(arr(r.u, "quals"))) {
            int use = Math.min(left, i(q, "number"));
            q.addProperty("number", String.valueOf(i(q, "number") - use));
            if (i(q, "number") == 0) q.addProperty("status", "0");
            left -= use;
        }
        return o("order", order(ord));
    }

    /** The user's qualifications for placing still unused. */
    static int quals(JsonObject u) {
        int n = 0;
        for (JsonObject q : objs(arr(u, "quals"))) if (s(q, "status").equals("1")) n += i(q, "number");
        return n;
    }

    static JsonObject hold(Req r) {
        JsonObject h = db.mine("holds", r.s("user_placing_id"), r.uid(), "寄存记录");
        if (r.i("number", 0) < 1 || r.i("number", 0) > i(h, "number")) throw new Fail(20004, "数量须在1到" + s(h, "number") + "之间");
        return h;
    }

    static void take(JsonObject hold, int n) { hold.addProperty("number", i(hold, "number") - n); }

    static JsonObject transfer(JsonObject h, int n) {
        JsonObject g = db.get("goods", s(h, "goods"));
        if (!s(sub(g, "placing"), "is_transfer").equals("1")) throw new Fail(30010, "本期寄存不能转让");
        double total = n(g, "price") * n, fee = cents(total * db.rate("poundage"));
        return o("user_placing_id", s(h, "id"), "user_number", s(h, "number"), "period_number", s(h, "period_number"), "transfer_fee", money(total),
                "integral_ratio", s(db.obj("rates"), "integral_ratio"), "poundage_fee", money(fee), "integral_fee", String.valueOf((int) (total * db.rate("integral_ratio"))),
                "actual_money", money(total - fee));
    }

    /** Withdraws an application still pending ("2" → "0") and puts its number back on the holding. */
    static JsonObject repeal(String k, Req r) {
        JsonObject x = db.mine(k, r.s("id"), r.uid(), "申请");
        if (!s(x, "status").equals("2")) throw new Fail(30003, "该申请不能撤销");
        x.addProperty("status", "0");
        take(db.get("holds", s(x, "hold")), -i(x, "number"));
        return x;
    }

    /** Adds delta to the user's points with a log line. */
    static void points(JsonObject u, int delta, String memo) {
        if (delta == 0) return;
        u.addProperty("points", i(u, "points") + delta);
        db.add("score_log", o("user", s(u, "id"), "change", delta, "memo", memo));
    }

    /** Adds delta to the user's balance with a log line; refuses to go below zero. */
    static void balance(JsonObject u, double delta, String memo) {
        if (n(u, "balance") + delta < -0.001) throw new Fail(40001, "余额不足");
        u.addProperty("balance", cents(n(u, "balance") + delta));
        db.add("balance_log", o("user", s(u, "id"), "price", cents(delta), "memo", memo));
    }

    static JsonObject withdrawal(JsonObject u, double cash, String memo, String card) {
        if (cents(cash) < 0.01) throw new Fail(20004, "提现金额不正确");
        balance(u, -cents(cash), "提现");
        return db.add("withdraws", o("user", s(u, "id"), "cash", cents(cash), "status", W_WAIT, "member_memo", memo, "admin_memo", "", "card", card));
    }

    static void payPassword(JsonObject u, String pw) {
        if (s(u, "pay_password").isEmpty()) throw new Fail(40004, "请先设置支付密码");
        if (!s(u, "pay_password").equals(pw)) throw new Fail(40002, "支付密码错误");
    }

    /** What the app hands to the payment SDKs; no provider here confirms such a payment, so the order stays unpaid. */
    static JsonObject payParams(String code, String sn, double amount) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String appid = s(sub(db.obj("config"), "wechat_app"), "app_id");
        if (code.startsWith("alipay")) {
            // order_string holds only the order number and amount, with no app id or signature. A
            // real server hands the payment SDK a string signed for the merchant.
            JsonObject a = o("order_string", "out_trade_no=" + sn + "&total_amount=" + money(amount), "sn", sn, "amount", money(amount));
            return o("sn", sn, "alipay", a, "alipay_new", a);
        }
        if (code.startsWith("wxpay")) return o("sn", sn, "wxpay", o("appid", appid, "mch_id", s(db.obj("rates"), "mch_id"), "prepay_id", "wx" + sn,
                "nonce_str", nonce, "timestamp", String.valueOf(now()), "packages", "Sign=WXPay", "sign", EcapiServer.hmac(appid + sn + nonce).substring(0, 32)));
        // tn is the order number itself. A real server passes on a transaction number that the
        // payment provider issued for this order.
        if (code.startsWith("unionpay")) return o("sn", sn, "unionpay", o("tn", sn));
        throw new Fail(30006, "不支持的支付方式");
    }

    // ======== store cart ========

    static List<JsonObject> storeGoods(JsonObject st) { return filter(db.all("goods", null, null), g -> has(arr(st, "goods"), s(g, "id"))); }

    static JsonObject storeLine(Req r, String goods) {
        for (JsonObject c : db.all("scarts", "user", r.uid())) if (s(c, "store").equals(r.s("store_id")) && s(c, "goods").equals(goods)) return c;
        return null;
    }

    static JsonObject storeAdd(Req r, JsonObject g, int n) {
        JsonObject st = db.need("stores", r.s("store_id"), "门店");
        if (!storeGoods(st).contains(g)) throw new Fail(10003, "该门店没有此商品");
        JsonObject line = storeLine(r, s(g, "id"));
        int amount = n + (line == null ? 0 : i(line, "amount"));
        if (amount > i(g, "stock")) throw new Fail(30001, "库存不足");
        if (line == null) db.add("scarts", o("user", r.uid(), "store", s(st, "id"), "goods", s(g, "id"), "amount", amount));
        else line.addProperty("amount", amount);
        return storeCart(r.u, st);
    }

    /** goods_list of the store pages: [{goods_id, number}]. */
    static JsonArray storeItems(Req r) {
        JsonObject st = db.need("stores", r.s("store_id"), "门店");
        JsonArray items = new JsonArray();
        for (JsonObject e : objs(r.arr("goods_list"))) {
            JsonObject g = db.need("goods", s(e, "goods_id"), "商品");
            if (!storeGoods(st).contains(g)) throw new Fail(10003, "该门店没有此商品");
            if (i(e, "number") > 0) items.add(o("goods", s(g, "id"), "attrs", new JsonArray(), "amount", i(e, "number")));
        }
        if (items.size() == 0) throw new Fail(30002, "购物车是空的");
        return items;
    }

    static List<JsonObject> storeOrders(Req r, String store) {
        int st = r.i("status", 999);
        return filter(db.all("orders", "user", r.uid()), x -> !s(x, "store").isEmpty() && (store.isEmpty() || s(x, "store").equals(store))
                && (st == 999 || st == ALL || i(x, "status") == st));
    }

    // ======== accounts ========

    static JsonObject findUser(String name) {
        if (name.isEmpty()) return null;
        for (JsonObject u : db.all("users", null, null)) if (name.equals(s(u, "username")) || name.equals(s(u, "mobile")) || name.equals(s(u, "email"))) return u;
        return null;
    }

    static JsonObject newUser(String name, String mobile, String email, String pw, int gender, String inviter) {
        String code;
        do code = String.valueOf(100000 + RND.nextInt(900000)); while (!db.all("users", "agent_code", code).isEmpty());
        return db.add("users", o("username", name, "mobile", mobile, "email", email, "password", pw, "pay_password", "", "nickname", name,
                "gender", gender, "balance", 0, "points", 0, "rank", "普通会员", "agent_code", code, "inviter", inviter));
    }

    static JsonObject signed(Req r, JsonObject u) {
        r.token = UUID.randomUUID().toString().replace("-", "");
        db.tokens.put(r.token, s(u, "id"));
        return o("token", r.token, "user", user(u));
    }

    static JsonObject agent(String code) {
        List<JsonObject> f = code.isEmpty() ? new ArrayList<>() : db.all("users", "agent_code", code);
        if (f.isEmpty()) throw new Fail(20003, "邀请码不存在");
        return f.get(0);
    }

    static void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(db.sms.get(mobile))) throw new Fail(20003, "验证码错误");
        db.sms.remove(mobile);
    }

    static String phone(JsonObject u) { return s(u, "mobile").isEmpty() ? s(u, "username") : s(u, "mobile"); }

    static String name(JsonObject u) { return s(u, "nickname").isEmpty() ? s(u, "username") : s(u, "nickname"); }

    static String avatar(JsonObject u) { return s(u, "avatar").isEmpty() ? "/img/avatar.png" : s(u, "avatar"); }

    static JsonObject fill(JsonObject c, Req r) {
        if (r.s("name").isEmpty() || !r.s("mobile").matches("1\\d{10}") || r.s("address").isEmpty() || db.get("regions", r.s("region")) == null)
            throw new Fail(20004, "请填写完整的收货信息");
        for (String k : new String[]{"name", "mobile", "tel", "zip_code", "region", "address"}) c.addProperty(k, r.s(k));
        return c;
    }

    // ======== pages and small helpers ========

    /** The web pages the data links to: articles, goods details, notices, site pages, invitations. */
    static String page(String path) {
        String[] tt;
        String k = path.startsWith("v2/") ? path.substring(3) : path.substring(5);
        String id = k.substring(k.indexOf('.') + 1);
        if (k.startsWith("article.")) tt = text(db.get("articles", id), "title", "content");
        else if (k.startsWith("goods.")) tt = text(db.get("goods", id), "name", "desc");
        else if (k.startsWith("notice.")) tt = text(db.get("notices", id), "title", "content");
        else if (k.startsWith("invite.") && db.get("users", id) != null) tt = new String[]{"邀请好友", name(db.get("users", id)) + " 邀请你注册，邀请码 " + s(db.get("users", id), "agent_code")};
        else tt = text(db.obj("pages").has(k) ? sub(db.obj("pages"), k) : null, "title", "content");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + tt[0] + "</title></head><body><h3>" + tt[0] + "</h3><p>" + tt[1] + "</p></body></html>";
    }

    /** A theme package as the app unpacks it: a zip of theme.json (colours, sizes, icon files, tab bar) and the icons it names. */
    static byte[] theme(String id) throws java.io.IOException {
        JsonObject t = db.get("themes", id);
        if (t == null) throw new Fail(404, "主题不存在");
        JsonObject icons = new JsonObject();
        List<String> files = new ArrayList<>();
        for (JsonElement e : arr(t, "icons")) { icons.addProperty(e.getAsString(), e.getAsString() + ".png"); files.add(e.getAsString()); }
        JsonArray tabbar = new JsonArray();
        for (JsonElement e : arr(t, "tabbar")) {
            JsonObject x = e.getAsJsonObject();
            tabbar.add(o("link", s(x, "link"), "label", s(x, "label"), "icon", s(x, "icon") + ".png"));
            files.add(s(x, "icon"));
        }
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            z.putNextEntry(new java.util.zip.ZipEntry("theme.json"));
            z.write(o("name", s(t, "name"), "colors", sub(t, "colors"), "sizes", sub(t, "sizes"), "icons", icons, "tabbar", tabbar).toString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            for (String f : files) {
                z.putNextEntry(new java.util.zip.ZipEntry(f + ".png"));
                z.write(EcapiServer.png("img/theme" + id + "/" + f));
            }
        }
        return b.toByteArray();
    }

    private static String[] text(JsonObject x, String title, String body) {
        if (x == null) throw new Fail(404, "页面不存在");
        return new String[]{esc(s(x, title)), esc(s(x, body))};
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String ts(JsonObject x, String k) { return n(x, k) > 0 ? String.valueOf((long) n(x, k)) : null; }

    private static int serial;

    static String sn() { return date(now()).substring(0, 10).replace("-", "") + String.format("%06d", ++serial + db.a("orders").size()); }

    static String sn(JsonObject x) { return date((long) n(x, "t")).substring(0, 10).replace("-", "") + String.format("%04d", i(x, "id")); }

    static JsonObject child(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray list(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static String join(JsonArray a, String sep) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : a) r.add(e.getAsString());
        return String.join(sep, r);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    static <T> List<JsonObject> map(List<T> in, Function<T, JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (T x : in) r.add(f.apply(x));
        return r;
    }

    static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : in) if (f.test(x)) r.add(x);
        return r;
    }

    static List<JsonObject> newest(List<JsonObject> in) {
        List<JsonObject> r = new ArrayList<>(in);
        r.sort(Comparator.comparingDouble(x -> -n(x, "t")));
        return r;
    }

    static List<JsonObject> first(List<JsonObject> in, int k) { return in.subList(0, Math.max(0, Math.min(k, in.size()))); }

    /** Whether goods g lies in category c or below it. */
    static boolean under(JsonObject g, String c) {
        for (JsonObject x = db.get("categories", s(g, "category")); x != null; x = db.get("categories", s(x, "parent"))) if (s(x, "id").equals(c)) return true;
        return false;
    }

    /** The product-list filters: category (with its children), shop, brand, recommended (hot), keyword, is_placing. */
    static List<JsonObject> goods(Req r, List<JsonObject> in) {
        return filter(in, g -> (r.i("category", 0) == 0 || under(g, r.s("category")))
                && (r.s("shop").isEmpty() || r.s("shop").equals("0") || s(g, "shop").equals(r.s("shop")))
                && (r.s("brand").isEmpty() || s(g, "brand").equals(r.s("brand"))) && (r.i("is_recommend", 0) == 0 || b(g, "hot"))
                && s(g, "name").contains(r.s("keyword"))
                && (r.s("is_placing").isEmpty() || (g.has("placing") ? "1" : "0").equals(r.s("is_placing"))));
    }

    /** ENUM_SORT_KEY 1 popular (sales), 2 credit (reviews), 3 price, 4 date; ENUM_SORT_VALUE 1 descending. */
    static List<JsonObject> sort(Req r, List<JsonObject> in) {
        String[] keys = {"id", "sales", "reviews", "price", "t"};
        int k = Math.max(0, Math.min(keys.length - 1, r.i("sort_key", 0)));
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(Comparator.comparingDouble(g -> k == 2 ? db.all("reviews", "goods", s(g, "id")).size() : k == 3 ? price(g) : n(g, keys[k])));
        if (k > 0 && r.i("sort_value", 1) == 1) Collections.reverse(out);
        return out;
    }

    /** One page of a list: {key: [...], paged: {total, page, size, more}}. */
    static JsonObject page(Req r, String key, List<JsonObject> all) {
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("per_page", r.i("size", 10)));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return o(key, all.subList(from, to), "paged", o("total", all.size(), "page", page, "size", size, "more", to < all.size() ? 1 : 0));
    }

    /** Seed orders get their prices, line ids and time line from the state, as if placed through the app. */
    static void init() {
        for (JsonObject x : db.all("orders", null, null)) {
            JsonObject u = db.get("users", s(x, "user"));
            JsonArray items = arr(x, "items");
            int line = 0;
            for (JsonObject it : objs(items)) it.addProperty("id", String.valueOf(++line));
            x.add("quote", quote(u, items, i(x, "type"), s(x, "vendor"), s(x, "coupon"), s(x, "cashgift"), i(x, "score"), false));
            if (x.has("consignee")) x.add("consignee", consignee(db.get("consignees", s(x, "consignee"))));
            if (!x.has("sn")) x.addProperty("sn", sn(x));
            long t = (long) n(x, "t");
            int st = i(x, "status");
            if (st >= PAID && st <= FINISHED) x.addProperty("paid_t", t + 600);
            if (st >= DELIVERING && st <= FINISHED) x.addProperty("ship_t", t + 86400);
            if (st >= DELIVERIED && st <= FINISHED) x.addProperty("recv_t", t + 3 * 86400);
            if (st == FINISHED) x.addProperty("finish_t", t + 4 * 86400);
            if (st == CANCELLED) x.addProperty("cancel_t", t + 3600);
        }
        for (String k : new String[]{"coupons", "cashgifts"})
            for (JsonObject c : db.all(k, null, null)) {
                c.addProperty("start_at", now() + i(c, "from") * 86400L);
                c.addProperty("end_at", now() + i(c, "to") * 86400L);
            }
    }
}
