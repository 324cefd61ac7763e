// Part of the backend stand-in (see BackendServer): the endpoints of users and accounts (SMS login, session, profile, bindings, feedback).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserHandler {

    private final Store store;
    /** The last SMS code sent to each number ("area phone"); printed as the SMS would reach the user. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** A binding refused as held by another user (sid to "type key"), which bind/confirm may move. */
    private final Map<String, String> refused = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/login/message", this::message);
        server.route("/app/user/phone/code/check", c -> codeOk(c) ? Reply.ok(null) : Reply.fail(90002, "验证码错误"));
        server.route("/app/user/login", this::login);
        server.route("/app/user/getinfo", c -> user(c) == null ? Reply.fail(90001, "请先登录") : Reply.ok(user(c)));
        server.route("/app/user/exit", this::exit);
        server.route("/app/user/bind", this::bind);
        server.route("/app/user/bind/confirm", this::confirm);
        server.route("/app/user/bind/get_sign", this::sign);
        server.route("/app/user/unbind", this::unbind);
        server.route("/app/user/get_ali_info", this::aliInfo);
        server.route("/app/user/userinfo/edit", this::edit);
        server.route("/app/feedback/add", this::feedback);
        server.route("/account/user_account/interface/get", this::account);
        server.route("/account/user_cashout_apply/apply", this::cashout);
    }

    /** The last code sent to this number (area code without "+"), or null: a test's look at the SMS. */
    public String code(String areaCode, String phone) {
        return codes.get(areaCode + " " + phone);
    }

    private static String area(Call c) {
        return c.text("area_code").isEmpty() ? "86" : c.text("area_code");
    }

    private JsonObject user(Call c) {
        return store.user(c.sid());
    }

    private boolean codeOk(Call c) {
        String code = code(area(c), c.text("phone"));
        return code != null && code.equals(c.text("code"));
    }

    private Reply message(Call c) {
        String phone = c.text("userMobile");
        if (!phone.matches(area(c).equals("86") ? "1[3-9]\\d{9}" : "\\d{5,15}")) return Reply.fail(90003, "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(area(c) + " " + phone, code);
        System.out.println("SMS to +" + area(c) + " " + phone + ": 您的验证码是 " + code);
        return Reply.status(0, "验证码已发送", null);
    }

    private Reply login(Call c) {
        JsonObject user;
        boolean fresh = false;
        if (c.text("type").equals("0")) {
            if (!codeOk(c)) return Reply.fail(90002, "验证码错误");
            codes.remove(area(c) + " " + c.text("phone"));
            user = byPhone(area(c), c.text("phone"));
            if (user == null) {
                fresh = true;
                user = newUser(c.text("phone").substring(c.text("phone").length() - 4));
                user.addProperty("area_code", area(c));
                user.addProperty("phone", c.text("phone"));
            }
            return Reply.ok(new JsonPrimitive(store.openSession(user)));
        }
        if (!c.text("type").matches("[1-4]") || c.text("appid").isEmpty()) return Reply.fail(90004, "授权信息不完整");
        user = byBinding(c.number("type", 0), c.text("appid"));
        if (user == null) {
            fresh = true;
            user = newUser(c.text("nickname"));
            user.getAsJsonArray("bind_list").add(binding(c));
        }
        JsonObject data = new JsonObject();
        data.addProperty("sid", store.openSession(user));
        data.addProperty("is_new_user", fresh ? "1" : "0");
        return Reply.ok(new JsonPrimitive(data.toString()));
    }

    private JsonObject newUser(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(store.nextId()));
        user.addProperty("area_code", "");
        user.addProperty("phone", "");
        user.addProperty("nickname", "用户" + name);
        user.addProperty("avatar_url", "");
        user.addProperty("sex", 2);
        user.addProperty("is_vip", 0);
        user.addProperty("vip_expire_date", "");
        user.add("bind_list", new JsonArray());
        store.list("users").add(user);
        return user;
    }

    private JsonObject byPhone(String area, String phone) {
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("phone").getAsString()) && area.equals(u.get("area_code").getAsString())) return u;
        }
        return null;
    }

    private JsonObject byBinding(int type, String appId) {
        for (JsonElement e : store.list("users")) {
            if (entry(e.getAsJsonObject(), type, appId) != null) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject entry(JsonObject user, int type, String appId) {
        for (JsonElement b : user.getAsJsonArray("bind_list")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("type").getAsInt() == type && o.get("app_id").getAsString().equals(appId)) return o;
        }
        return null;
    }

    private static JsonObject binding(Call c) {
        JsonObject b = new JsonObject();
        b.addProperty("type", c.number("type", 0));
        b.addProperty("app_id", c.text("appid"));
        b.addProperty("app_name", c.text("nickname"));
        return b;
    }

    private Reply exit(Call c) {
        if (user(c) == null) return Reply.fail(90001, "请先登录");
        store.sessions.remove(c.sid());
        return Reply.status(0, "退出成功", null);
    }

    /** Binds a phone (type 0, with its SMS code) or a social account (types 1-4) to the user of the sid. */
    private Reply bind(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        boolean phone = c.text("type").equals("0");
        if (phone && !codeOk(c)) return Reply.fail(90002, "验证码错误");
        if (!phone && c.text("appid").isEmpty()) return Reply.fail(90004, "授权信息不完整");
        JsonObject holder = phone ? byPhone(area(c), c.text("phone")) : byBinding(c.number("type", 0), c.text("appid"));
        if (holder != null && holder != user) {
            refused.put(c.sid(), key(c));
            return Reply.fail(90101, phone ? "该手机号已绑定其他账号" : "该账号已绑定其他用户");
        }
        attach(c, user, null);
        return Reply.status(0, "绑定成功", new JsonPrimitive(c.sid()));
    }

    private static String key(Call c) {
        return c.text("type") + " " + (c.text("type").equals("0") ? area(c) + " " + c.text("phone") : c.text("appid"));
    }

    private void attach(Call c, JsonObject user, JsonObject moved) {
        if (c.text("type").equals("0")) {
            codes.remove(area(c) + " " + c.text("phone"));
            user.addProperty("area_code", area(c));
            user.addProperty("phone", c.text("phone"));
        } else if (entry(user, c.number("type", 0), c.text("appid")) == null) {
            user.getAsJsonArray("bind_list").add(moved != null ? moved : binding(c));
        }
    }

    /** Moves a phone or account that bind refused (held by another user) to the user of the sid. */
    private Reply confirm(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        if (!key(c).equals(refused.get(c.sid()))) return Reply.fail(90102, "请先验证要绑定的账号");
        refused.remove(c.sid());
        boolean phone = c.text("type").equals("0");
        JsonObject holder = phone ? byPhone(area(c), c.text("phone")) : byBinding(c.number("type", 0), c.text("appid"));
        JsonObject moved = null;
        if (holder != null && phone) holder.addProperty("phone", "");
        if (holder != null && !phone) {
            moved = entry(holder, c.number("type", 0), c.text("appid"));
            holder.getAsJsonArray("bind_list").remove(moved);
        }
        attach(c, user, moved);
        return Reply.status(0, phone ? "换绑成功" : "绑定成功", new JsonPrimitive(c.sid()));
    }

    private Reply unbind(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        JsonObject entry = entry(user, c.number("type", 0), c.text("appid"));
        if (entry == null) return Reply.fail(90004, "未绑定该账号");
        user.getAsJsonArray("bind_list").remove(entry);
        return Reply.status(0, "解绑成功", null);
    }

    /** The Alipay auth request for the user (the Alipay SDK stand-in answers without its app). */
    private Reply sign(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        return Reply.ok(new JsonPrimitive("apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id="
                + user.get("id").getAsString() + "-" + store.nextId()));
    }

    private Reply aliInfo(Call c) {
        if (c.text("app_id").isEmpty() || c.text("auth_code").isEmpty()) return Reply.fail(90004, "授权信息不完整");
        JsonObject data = new JsonObject();
        data.addProperty("nickname", "支付宝用户" + c.text("app_id"));
        data.addProperty("avatar", "");
        return Reply.ok(data);
    }

    /** A profile edit: nickname, sex and a new avatar (the img file) are what getinfo answers next. */
    private Reply edit(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        if (!c.text("nickname").isEmpty()) user.addProperty("nickname", c.text("nickname"));
        if (!c.text("sex").isEmpty()) user.addProperty("sex", c.number("sex", 2));
        Call.Part img = c.files.get("img");
        if (img != null) {
            user.addProperty("avatar_url", store.keep("/upload/avatar/" + user.get("id").getAsString() + "-"
                    + store.nextId() + ".jpg", img.bytes));
        }
        return Reply.ok(user);
    }

    /** Feedback is kept under "feedback" with the user (if any) who sent it. */
    private Reply feedback(Call c) {
        if (c.text("content").isEmpty()) return Reply.fail(90005, "请输入您的意见");
        JsonObject item = new JsonObject();
        item.addProperty("id", store.nextId());
        item.addProperty("user_id", user(c) == null ? "" : user(c).get("id").getAsString());
        item.addProperty("content", c.text("content"));
        item.addProperty("did", c.text("did"));
        item.addProperty("app_version", c.text("app_version"));
        store.list("feedback").add(item);
        return Reply.ok(item.get("id"));
    }

    private static int balance(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsInt() : 0;
    }

    private Reply account(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        JsonObject data = new JsonObject();
        for (String f : new String[] {"category_virtual_coin", "category_point", "category_real_coin"}) {
            data.addProperty(f, balance(user, f));
        }
        return Reply.ok(data);
    }

    /** A withdrawal in fen to Alipay or WeChat, taken off the user's real coin. */
    private Reply cashout(Call c) {
        JsonObject user = user(c);
        if (user == null) return Reply.fail(90001, "请先登录");
        int amount = c.number("total_amount", 0);
        if (amount <= 0 || !c.text("cashout_to").matches("Ali|WX")) return Reply.fail(90005, "提现信息有误");
        if (amount > balance(user, "category_real_coin")) return Reply.fail(90006, "可提现金额不足");
        user.addProperty("category_real_coin", balance(user, "category_real_coin") - amount);
        JsonObject apply = new JsonObject();
        apply.addProperty("id", store.nextId());
        apply.addProperty("user_id", user.get("id").getAsString());
        apply.addProperty("total_amount", amount);
        apply.addProperty("cashout_to", c.text("cashout_to"));
        store.list("cashout_applies").add(apply);
        return Reply.ok(apply);
    }
}
