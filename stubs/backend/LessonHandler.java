// Part of the backend stand-in (see BackendServer): the endpoints of lessons, orders and payment (courses, lessons, activities, orders and purchases).
// Orders live in memory and stay unpaid: the pay calls are a billing service that takes no money (Alipay and
// WeChat get their SDK data, coins answer unpaid); only a test's own call of markPaid pays an order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class LessonHandler {

    private final Store store;
    /** The orders made, oldest first. */
    public final List<JsonObject> orders = new ArrayList<>();

    LessonHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/cs_course/interface/get_page", c -> page(c, courses(), "cs_course_list"));
        server.route("/app/cs_activity/interface/get_page", c -> page(c, store.list("activities"), "cs_activity_list"));
        server.route("/app/cs_course/h5_front/get_by_sid", this::course);
        server.route("/app/cs_lesson/get_page_by_course_sid", this::lessons);
        server.route("/app/cs_lesson/update_play_count", this::playCount);
        server.route("/app/cs_course/get_is_buy", c -> Reply.ok(new JsonPrimitive(paid(c.sid(), "cs_course", c.text("course_sid")) != null ? "1" : "0")));
        server.route("/app/cs_course/interface/create_order", this::courseOrder);
        server.route("/app/cs_activity/interface/create_order", this::activityOrder);
        server.route("/account/user_order/interface/create", this::generalOrder);
        server.route("/account/pay/get_unified_order_by_user_order", this::unifiedOrder);
        server.route("/account/pay/pay_with_virtual_coin_by_user_order", this::payWithCoins);
        server.route("/account/virtual_coin_config/get_all", c -> Reply.ok(with("virtual_coin_config_list", store.list("gold_packs"))));
        server.route("/app/cs_course/get_order_list", c -> page(c, myOrders(c, "cs_course"), "user_order_list"));
        server.route("/app/cs_activity/get_order_list", c -> page(c, myOrders(c, "cs_activity"), "cs_activity_list"));
        server.route("/account/user_order/cancel", this::cancel);
        server.route("/account/user_order/delete", this::delete);
        server.route("/app/story/get_page_for_is_buy", this::boughtStories);
    }

    /** A test's own call (the payment provider's callback that nothing else makes): the order is paid. */
    public synchronized void markPaid(String orderSid) {
        for (JsonObject o : orders) {
            if (o.get("sid").getAsString().equals(orderSid)) {
                o.addProperty("purchase_status", 1);
                o.addProperty("purchase_status_string", "cs_activity".equals(o.get("object_type").getAsString()) ? "待参加" : "已完成");
            }
        }
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply page(Call c, JsonArray items, String key) {
        JsonObject page = Store.page(items, c.number("page_num", 1), c.number("page_size", 10));
        page.add(key, page.remove("list"));
        return Reply.ok(page);
    }

    private JsonArray lessonsOf(String courseSid) {
        return store.filter(store.list("lessons"), l -> l.get("course_sid").getAsString().equals(courseSid));
    }

    /** The courses, each with its lesson count. */
    private JsonArray courses() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("courses")) {
            JsonObject course = e.getAsJsonObject().deepCopy();
            course.addProperty("lesson_count", lessonsOf(course.get("sid").getAsString()).size());
            out.add(course);
        }
        return out;
    }

    private JsonObject courseOf(String sid) {
        for (JsonElement e : courses()) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(sid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The course with its first page of lessons, its buyers, and whether the user bought it. */
    private synchronized Reply course(Call c) {
        JsonObject course = courseOf(c.text("course_sid"));
        if (course == null) return Reply.fail(90001, "课程不存在");
        boolean bought = paid(c.sid(), "cs_course", c.text("course_sid")) != null;
        JsonArray lessons = Store.page(lessonsOf(c.text("course_sid")), 1, c.number("lesson_page_size", 15)).getAsJsonArray("list");
        for (JsonElement l : lessons) l.getAsJsonObject().addProperty("course_is_buy", bought ? 1 : 0);
        course.add("lesson_list", lessons);
        JsonArray buyers = new JsonArray();
        int sales = 0;
        for (JsonObject o : orders) {
            if (o.get("purchase_status").getAsInt() == 1 && o.get("object_sid").getAsString().equals(course.get("sid").getAsString())) {
                JsonObject user = store.find("users", "id", o.get("user_id").getAsString());
                JsonObject buyer = new JsonObject();
                buyer.addProperty("sid", user.get("sid").getAsString());
                buyer.add("nickname", user.get("nickname"));
                buyer.add("head_img_url", user.get("avatar_url"));
                buyers.add(buyer);
                sales++;
            }
        }
        course.add("purchase_user_list", buyers);
        course.addProperty("sale_count", sales);
        return Reply.ok(course);
    }

    private Reply lessons(Call c) {
        if (courseOf(c.text("course_sid")) == null) return Reply.fail(90001, "课程不存在");
        return page(c, lessonsOf(c.text("course_sid")), "cs_lesson_list");
    }

    private synchronized Reply playCount(Call c) {
        JsonObject lesson = store.find("lessons", "sid", c.text("lesson_sid"));
        if (lesson == null) return Reply.fail(90001, "课程不存在");
        lesson.addProperty("play_count", lesson.has("play_count") ? lesson.get("play_count").getAsInt() + 1 : 1);
        JsonObject course = store.find("courses", "sid", lesson.get("course_sid").getAsString());
        course.addProperty("play_count", course.has("play_count") ? course.get("play_count").getAsInt() + 1 : 1);
        return Reply.ok(lesson.get("play_count"));
    }

    /** The user's paid order of this object, or null. */
    private synchronized JsonObject paid(String sid, String objectType, String objectSid) {
        JsonObject user = store.user(sid);
        if (user == null) return null;
        for (JsonObject o : orders) {
            if (o.get("user_id").getAsString().equals(user.get("id").getAsString()) && o.get("purchase_status").getAsInt() == 1
                    && o.get("object_type").getAsString().equals(objectType) && o.get("object_sid").getAsString().equals(objectSid)) return o;
        }
        return null;
    }

    /** A new unpaid order of the user, its price taken from the seed item; the reply holds its sid. */
    private synchronized Reply order(JsonObject user, String objectType, JsonObject item, String name, int fee, JsonObject extra) {
        JsonObject o = extra;
        String sid = "o" + store.nextId();
        o.addProperty("sid", sid);
        o.addProperty("user_id", user.get("id").getAsString());
        o.addProperty("object_type", objectType);
        o.addProperty("object_sid", item.get("sid").getAsString());
        o.addProperty("name", name);
        o.addProperty("total_fee", fee);
        o.addProperty("price_type", item.has("price_type") ? item.get("price_type").getAsString() : "￥");
        o.addProperty("purchase_status", 0);
        o.addProperty("purchase_status_string", "待付款");
        o.addProperty("digit_trade_no", "T" + sid.substring(1));
        o.addProperty("gmt_create_long", System.currentTimeMillis());
        orders.add(o);
        return Reply.ok(with("sid", new JsonPrimitive(sid)));
    }

    private static int price(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsInt() : 0;
    }

    private Reply courseOrder(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90002, "请先登录");
        JsonObject course = courseOf(c.text("course_sid"));
        if (course == null) return Reply.fail(90001, "课程不存在");
        if (paid(c.sid(), "cs_course", c.text("course_sid")) != null) return Reply.fail(90005, "已购买该课程");
        int fee = price(user, "is_vip") == 1 && course.has("price_vip") ? price(course, "price_vip") : price(course, "price");
        return order(user, "cs_course", course, course.get("name").getAsString(), fee, with("cs_course", course));
    }

    private Reply activityOrder(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90002, "请先登录");
        JsonObject activity = store.find("activities", "sid", c.text("activity_sid"));
        if (activity == null) return Reply.fail(90001, "活动不存在");
        int adults = c.number("adult_count", 0), children = c.number("child_count", 0);
        if (adults + children <= 0) return Reply.fail(90003, "请选择人数");
        if (c.text("link_man").isEmpty() || c.text("link_phone").isEmpty()) return Reply.fail(90004, "请填写联系人");
        JsonObject extra = new JsonObject();
        extra.addProperty("activity_sid", activity.get("sid").getAsString());
        extra.add("img_url", activity.get("logo_url"));
        for (String field : new String[] {"session_name", "adult_count", "child_count", "link_man", "link_phone"}) extra.addProperty(field, c.text(field));
        int fee = adults * price(activity, "price") + children * price(activity, "price_child");
        return order(user, "cs_activity", activity, activity.get("name").getAsString(), fee, extra);
    }

    /** Stories, coin packs and VIP: the seed list of the object type names the item and its price. */
    private Reply generalOrder(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90002, "请先登录");
        String type = c.text("object_type");
        String key = "auction_story".equals(type) ? "stories" : "virtual_coin".equals(type) ? "gold_packs"
                : "account_vip_config".equals(type) ? "vip_configs" : null;
        JsonObject item = key == null ? null : store.find(key, "sid", c.text("object_sid"));
        if (item == null) return Reply.fail(90001, "商品不存在");
        if ("stories".equals(key) && paid(c.sid(), type, c.text("object_sid")) != null) return Reply.fail(90005, "已经购买");
        String name = item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
        JsonObject extra = new JsonObject();
        extra.addProperty("order_type", c.text("order_type"));
        return order(user, type, item, name, price(item, "stories".equals(key) ? "audio_price" : "price"), extra);
    }

    /** The user's order named by user_order_sid, or null. */
    private synchronized JsonObject myOrder(Call c) {
        JsonObject user = store.user(c.sid());
        for (JsonObject o : orders) {
            if (user != null && o.get("sid").getAsString().equals(c.text("user_order_sid"))
                    && o.get("user_id").getAsString().equals(user.get("id").getAsString())) return o;
        }
        return null;
    }

    /** Why the order can't be paid, or null when it can. */
    private static Reply unpayable(JsonObject order) {
        if (order == null) return Reply.fail(90001, "订单不存在");
        if (order.get("purchase_status").getAsInt() == 1) return Reply.fail(90005, "订单已支付");
        if (order.get("purchase_status").getAsInt() == 7) return Reply.fail(90006, "订单已取消");
        return null;
    }

    /** The SDK data of a payment that the billing stand-in never completes. */
    private Reply unifiedOrder(Call c) {
        JsonObject order = myOrder(c);
        Reply refused = unpayable(order);
        if (refused != null) return refused;
        String sid = order.get("sid").getAsString();
        JsonObject data = new JsonObject();
        if ("AliPay".equals(c.text("ixnodor_pay_type"))) {
            // The order string holds a fixed app_id and only biz_content, with no method, charset,
            // timestamp, version, sign_type or sign. A real Alipay app-payment order string
            // carries these and is signed with the merchant's key, and the Alipay SDK needs that
            // signature.
            data.addProperty("ali_sdk_body", "app_id=stand-in&biz_content={\"out_trade_no\":\"" + sid
                    + "\",\"total_amount\":\"" + order.get("total_fee").getAsInt() / 100.0 + "\"}");
        } else if ("WXPay".equals(c.text("ixnodor_pay_type"))) {
            // The mch_id is fixed, prepay_id is built from the order sid, and the nonce and sign
            // are hex String.hashCode values of the sid. In WeChat Pay, the prepay_id comes from
            // WeChat's unified-order API, and the sign is an MD5 or HMAC-SHA256 digest of the
            // sorted parameters with the merchant key.
            data.addProperty("user_order_sid", sid);
            data.addProperty("mch_id", "stand-in");
            data.addProperty("prepay_id", "wx" + sid);
            data.addProperty("nonce_str", Integer.toHexString(sid.hashCode()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", Integer.toHexString((sid + "stand-in").hashCode()));
        } else {
            return Reply.fail(90007, "不支持的支付方式");
        }
        return Reply.ok(data);
    }

    /** Coins are billing too: the order stays unpaid, and the answer is not the 0 of a payment. */
    private Reply payWithCoins(Call c) {
        Reply refused = unpayable(myOrder(c));
        return refused != null ? refused : Reply.ok(new JsonPrimitive(1));
    }

    private synchronized JsonArray myOrders(Call c, String objectType) {
        JsonObject user = store.user(c.sid());
        JsonArray out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0 && user != null; i--) {
            JsonObject o = orders.get(i);
            if (o.get("user_id").getAsString().equals(user.get("id").getAsString()) && o.get("object_type").getAsString().equals(objectType)) out.add(o);
        }
        return out;
    }

    private synchronized Reply cancel(Call c) {
        JsonObject order = myOrder(c);
        if (order == null) return Reply.fail(90001, "订单不存在");
        if (order.get("purchase_status").getAsInt() != 0) return Reply.fail(90002, "订单已支付，不能取消");
        order.addProperty("purchase_status", 7);
        order.addProperty("purchase_status_string", "已取消");
        return Reply.ok(new JsonPrimitive(""));
    }

    private synchronized Reply delete(Call c) {
        JsonObject order = myOrder(c);
        if (order == null) return Reply.fail(90001, "订单不存在");
        if (order.get("purchase_status").getAsInt() != 7) return Reply.fail(90003, "订单不能删除");
        orders.remove(order);
        return Reply.ok(new JsonPrimitive(""));
    }

    /** The stories of the user's paid story orders, newest first, with the order's time. */
    private synchronized Reply boughtStories(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : myOrders(c, "auction_story")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject story = store.find("stories", "sid", o.get("object_sid").getAsString());
            if (o.get("purchase_status").getAsInt() != 1 || story == null) continue;
            story = story.deepCopy();
            story.add("user_order", o);
            JsonObject guide = store.find("guide_users", "sid", story.has("guide_sid") ? story.get("guide_sid").getAsString() : "");
            story.add("guide_user", guide);
            story.add("guide", guide);
            story.add("work_info", store.find("artworks", "sid", story.has("artwork_sid") ? story.get("artwork_sid").getAsString() : ""));
            out.add(story);
        }
        return page(c, out, "auction_story_list");
    }
}
