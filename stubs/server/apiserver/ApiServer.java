/*
 * Stand-in for the app's API server (a game platform's server with sign-in, which is not here).
 * An HTTP server on this machine (okhttp3 MockWebServer with a Dispatcher) with one handler for
 * each endpoint that com.quavizo.app.network.IApiService declares: a form POST to /<name> whose
 * field "data" is a JSON object of strings (uid and token added when signed in), answered
 * {state, msg, data}; state "no_login" when an endpoint that needs a user gets no valid token.
 * Users, sessions, sms codes, orders, claims and the rest live in memory; the catalog (games,
 * goods on sale and sold, cards, coupons, the template's tabs, market pages, service centre,
 * seeded users) is catalog.json beside this file. An order stays unpaid until a test calls
 * markPaid (a paid good counts as sold from then); a test reads sms codes with lastCode.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiServer extends Dispatcher {
    private static final long DAY = 86400;

    /** A player account; tests may read it through user(username). */
    public static class User {
        public int uid, cardId, integral, birthdayYear;
        public String username, password, mobile, realName, idCard, nickname, auth, lastDraw, monthClaimed;
        /** Membership and money-saving card expiry, in seconds. */
        public long memberUntil, moneyCardUntil;
        public final Set<Integer> claimed = new HashSet<>(), games = new LinkedHashSet<>(),
                reserves = new LinkedHashSet<>(), favourites = new LinkedHashSet<>();
        public final Set<String> collects = new HashSet<>();
        public final Map<String, String> giftCards = new HashMap<>();
        public final List<JsonObject> coupons = new ArrayList<>();
    }

    /** An order: kind "member" (item = card id), "money" (card type) or "trade" (goods id). */
    public static class Order {
        public String outTradeNo, kind, item, amount;
        public int uid, days;
        public boolean paid;
    }

    private interface Handler {
        Object handle(Map<String, String> r, User u);
    }

    private static class Fail extends RuntimeException {
        final String state;

        Fail(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private final JsonObject catalog;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> sms = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Goods sold: gid to the sale time, in seconds (catalog "sold_time", or when its order was paid). */
    private final Map<String, Long> sold = new HashMap<>();
    private final List<Object> draws = new ArrayList<>(), comments = new ArrayList<>(), feedback = new ArrayList<>();
    private int nextUid = 10001, nextId = 1;

    /** Reads stubs/server/apiserver/catalog.json under the working directory (the project root). */
    public ApiServer() throws IOException {
        this(new File(System.getProperty("user.dir"), "stubs/server/apiserver/catalog.json"));
    }

    public ApiServer(File catalogFile) throws IOException {
        catalog = JsonParser.parseString(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject o : list("users")) {
            User u = newUser(s(o, "username"), s(o, "password"), s(o, "mobile"));
            u.nickname = s(o, "nickname");
            u.integral = i(o, "integral");
            for (JsonElement e : o.getAsJsonArray("games")) u.games.add(e.getAsInt());
            for (JsonElement e : o.getAsJsonArray("reserves")) u.reserves.add(e.getAsInt());
            for (JsonElement e : o.getAsJsonArray("favourites")) u.favourites.add(e.getAsInt());
            for (JsonObject c : list(o.getAsJsonArray("coupons"))) {
                JsonObject coupon = addCoupon(u, c);
                coupon.add("status", c.get("status"));
                if (c.has("uses")) coupon.add("uses", c.get("uses"));
                if (c.has("label")) coupon.add("label", c.get("label"));
            }
        }
        for (JsonObject g : list("goods")) if (g.has("sold_time")) sold.put(s(g, "gid"), g.get("sold_time").getAsLong());
        routes();
    }

    /** Starts the server and answers its base URL, the value for the system property api.base. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The last code sent to a phone for a code type (2 bind/unbind, 3 login), as its message shows it. */
    public synchronized String lastCode(String mobile, int type) {
        return codes.get(mobile + "/" + type);
    }

    /** Every sms sent, oldest first. */
    public synchronized List<String> sms() {
        return new ArrayList<>(sms);
    }

    /** A test's own payment: the order turns paid and takes effect. False when unknown or already paid. */
    public synchronized boolean markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = byUid(o.uid);
        if ("trade".equals(o.kind)) {
            sold.put(o.item, now());
        } else if ("money".equals(o.kind) && u != null) {
            u.moneyCardUntil = Math.max(now(), u.moneyCardUntil) + o.days * DAY;
        } else if (u != null) {
            u.memberUntil = Math.max(now(), u.memberUntil) + o.days * DAY;
            u.cardId = Integer.parseInt(o.item);
            JsonObject rebate = find("cards", "id", o.item, "").getAsJsonObject("rebate");
            for (int n = 0; n < i(rebate, "num"); n++) {
                addCoupon(u, "" + i(rebate, "amount") + "元无门槛券", s(rebate, "amount"), "无门槛", 0, i(rebate, "expiry"));
            }
        }
        return true;
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order o : orders.values()) last = o;
        return last;
    }

    public synchronized Order order(String outTradeNo) {
        return orders.get(outTradeNo);
    }

    public synchronized User user(String username) {
        return users.get(username);
    }

    /** Feedback received, oldest first: {uid, content, time}. */
    public synchronized List<Object> feedback() {
        return new ArrayList<>(feedback);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String name = request.getPath().substring(1).replaceFirst("\\?.*", "");
        Handler h = handlers.get(name);
        if (h == null || !"POST".equals(request.getMethod())) return new MockResponse().setResponseCode(404);
        Map<String, Object> body;
        try {
            Map<String, String> r = fields(request.getBody().readUtf8());
            User u = sessions.get(r.get("token"));
            if (u != null && r.containsKey("uid") && !String.valueOf(u.uid).equals(r.get("uid"))) u = null;
            body = map("state", "ok", "msg", "", "data", h.handle(r, u));
        } catch (Fail f) {
            body = map("state", f.state, "msg", f.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private void routes() {
        // accounts
        on("register", false, (r, u) -> {
            String name = need(r, "username", "请输入用户名");
            if (!name.matches("[A-Za-z0-9_]{4,20}")) throw fail("用户名为4-20位字母、数字或下划线");
            String password = password(r);
            if (users.containsKey(name)) throw fail("用户名已被注册");
            return signIn(newUser(name, password, null), "register");
        });
        on("login", false, (r, u) -> {
            User n = users.get(need(r, "username", "请输入用户名"));
            if (n == null || n.password == null || !n.password.equals(r.get("password"))) throw fail("用户名或密码错误");
            return signIn(n, "login");
        });
        on("getCode", false, (r, u) -> {
            String mobile = mobile(r), type = need(r, "type", "参数错误");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "/" + type, code);
            sms.add(mobile + ": 您的验证码是" + code + "（类型" + type + "）");
            return mobile;
        });
        on("mobileLogin", false, (r, u) -> {
            String mobile = mobile(r);
            useCode(mobile, "3", r);
            User n = byMobile(mobile);
            if (n != null) return signIn(n, "login");
            String name = users.containsKey("m" + mobile) ? "m" + mobile + "_" + nextUid : "m" + mobile;
            return signIn(newUser(name, null, mobile), "register");
        });
        on("authAutoLogin1", false, (r, u) -> {
            User n = byUid(num(r, "uid", 0));
            if (n == null || !n.auth.equals(r.get("auth"))) throw fail("登录已失效，请重新登录");
            return signIn(n, "login");
        });
        on("getUserInfo", true, (r, u) -> userData(u, r.get("token"), null));
        on("bindPassword", true, (r, u) -> {
            if (u.password != null) throw fail("已设置过密码");
            u.password = password(r);
            return userData(u, r.get("token"), null);
        });
        on("bindPhone", true, (r, u) -> {
            String mobile = mobile(r);
            if (u.mobile != null) throw fail("已绑定手机号");
            if (byMobile(mobile) != null) throw fail("该手机号已绑定其他账号");
            useCode(mobile, "2", r);
            u.mobile = mobile;
            return null;
        });
        on("unBindPhone", true, (r, u) -> {
            String mobile = mobile(r);
            if (!mobile.equals(u.mobile)) throw fail("与绑定的手机号不一致");
            useCode(mobile, "2", r);
            u.mobile = null;
            return null;
        });
        on("cancellation", true, (r, u) -> {
            if (u.password == null || !u.password.equals(r.get("password"))) throw fail("密码错误");
            users.remove(u.username);
            sessions.values().removeIf(s -> s == u);
            return null;
        });
        on("userCertification", true, (r, u) -> {
            if (u.idCard != null) throw fail("已完成实名认证");
            String name = need(r, "real_name", "请输入真实姓名");
            String id = need(r, "id_card", "请输入身份证号").toUpperCase();
            birth(id);
            u.realName = name;
            u.idCard = id;
            return null;
        });

        // membership, cards and orders
        on("memberCardInfo", false, (r, u) -> map("status", member(u) ? 1 : 0, "card_id", u == null ? 0 : u.cardId,
                "expiry", member(u) ? date(u.memberUntil) : "", "month_status", !member(u) ? 0 : month().equals(u.monthClaimed) ? 2 : 1,
                "url", s(catalog.getAsJsonObject("vip"), "url"), "card_info", catalog.get("cards")));
        on("buyMemberCard", true, (r, u) -> {
            JsonObject card = find("cards", "id", r.get("card_id"), "会员卡不存在");
            return order(u, r, "member", s(card, "id"), s(card, "price"), i(card, "day"));
        });
        on("buyMoneyCard", true, (r, u) -> {
            JsonObject card = catalog.getAsJsonObject("moneyCard");
            if (!s(card, "card_type").equals(r.get("card_type"))) throw fail("省钱卡不存在");
            return order(u, r, "money", s(card, "card_type"), s(card, "amount"), i(card, "day"));
        });
        on("moneyCardInfo", false, (r, u) -> {
            JsonObject card = catalog.getAsJsonObject("moneyCard").deepCopy();
            card.addProperty("user_card_expiry_time", u == null ? 0 : u.moneyCardUntil);
            return card;
        });
        on("monthCoupon", true, (r, u) -> {
            if (!member(u)) throw fail("开通会员后可领取");
            if (month().equals(u.monthClaimed)) throw fail("本月礼券已领取");
            JsonObject m = find("cards", "id", String.valueOf(u.cardId), "会员卡不存在").getAsJsonObject("month");
            for (int n = 0; n < i(m, "num"); n++) addCoupon(u, "每月" + i(m, "amount") + "元礼券", s(m, "amount"), "无门槛", 0, i(m, "expiry"));
            u.monthClaimed = month();
            return null;
        });
        on("memberIndex", false, (r, u) -> {
            List<Object> coupons = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                if (c.has("vip")) coupons.add(map("id", i(c, "id"), "title", s(c, "title"), "status", u != null && u.claimed.contains(i(c, "id")) ? 10 : 0));
            }
            Map<String, Object> d = map("status", member(u) ? 1 : 0, "expiry_time", member(u) ? u.memberUntil : 0,
                    "day_status", member(u) && !today().equals(u.lastDraw) ? 1 : 0, "ad_info", catalog.get("ads"),
                    "coupon_list", coupons, "benefit_list", catalog.get("games"));
            for (Map.Entry<String, JsonElement> e : catalog.getAsJsonObject("vip").entrySet()) d.put(e.getKey(), e.getValue());
            return d;
        });
        on("adSwiperList", false, (r, u) -> catalog.get("ads"));
        on("memberLottery", true, (r, u) -> {
            if (!member(u)) throw fail("开通会员后可抽奖");
            if (today().equals(u.lastDraw)) throw fail("今天已经抽过奖了");
            u.lastDraw = today();
            JsonArray prizes = catalog.getAsJsonArray("prizes");
            String title = prizes.get(random.nextInt(prizes.size())).getAsString();
            draws.add(0, map("uid", u.uid, "user_nickname", u.nickname, "title", title));
            return map("title", title);
        });
        on("lotteryLog", false, (r, u) -> draws.subList(0, Math.min(20, draws.size())));
        on("birthdayRewardStatus", true, (r, u) -> map("status", birthdayStatus(u), "info", catalog.getAsJsonObject("birthday").get("info")));
        on("birthdayReward", true, (r, u) -> {
            if (!"now".equals(birthdayStatus(u))) throw fail("当前不能领取生日福利");
            JsonObject b = catalog.getAsJsonObject("birthday");
            u.birthdayYear = LocalDate.now().getYear();
            addCoupon(u, s(b, "title"), s(b, "amount"), "无门槛", 0, 30);
            return map("amount", s(b, "amount"), "title", s(b, "title"));
        });

        // coupons
        on("couponList", false, (r, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                if (!c.has("vip") && (r.get("gameid") == null || r.get("gameid").equals(s(c, "gameid")))) {
                    out.add(map("coupon_id", i(c, "id"), "coupon_name", s(c, "title")));
                }
            }
            return out;
        });
        on("receiveCoupon", true, (r, u) -> {
            JsonObject c = find("coupons", "id", r.get("coupon_id"), "代金券不存在");
            if (c.has("vip") && !member(u)) throw fail("开通会员后可领取");
            if (!u.claimed.add(i(c, "id"))) throw fail("已领取过该券");
            addCoupon(u, c);
            return null;
        });
        on("userCouponList", true, (r, u) -> {
            String type = need(r, "type", "参数错误");
            List<Object> out = new ArrayList<>();
            for (JsonObject c : u.coupons) {
                boolean expired = "usable".equals(s(c, "status")) && c.get("expires").getAsLong() < now();
                if (type.equals(expired ? "expired" : s(c, "status"))) out.add(c);
            }
            return page(out, r);
        });
        on("couponDetail", true, (r, u) -> {
            for (JsonObject c : u.coupons) {
                if (s(c, "id").equals(r.get("coupon_id"))) return page(list(c.has("uses") ? c.getAsJsonArray("uses") : new JsonArray()), r);
            }
            throw fail("代金券不存在");
        });

        // games
        on("gameList", false, (r, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject g : list("games")) if (r.get("gameid") == null || r.get("gameid").equals(s(g, "gameid"))) out.add(g);
            return page(out, r);
        });
        // No game played answers no data, which the playing list shows as its empty image.
        on("userGameList", true, (r, u) -> u.games.isEmpty() ? null : page(games(u.games), r));
        on("reserveList", true, (r, u) -> page(games(u.reserves), r));
        on("favouriteGameList", true, (r, u) -> page(games(u.favourites), r));
        on("cancelReserve", true, (r, u) -> {
            if (!u.reserves.remove(num(r, "gameid", 0))) throw fail("未预约该游戏");
            return null;
        });
        on("cancelFavourite", true, (r, u) -> {
            if (!u.favourites.remove(num(r, "gameid", 0))) throw fail("未收藏该游戏");
            return null;
        });
        on("lsbIndex", false, (r, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject g : list("gifts")) if (r.get("gameid") == null || r.get("gameid").equals(s(g, "gameid"))) out.add(g);
            return page(out, r);
        });
        on("getCard", true, (r, u) -> {
            String id = s(find("gifts", "id", r.get("id"), "礼包不存在"), "id");
            if (!u.giftCards.containsKey(id)) u.giftCards.put(id, UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            return map("card", u.giftCards.get(id));
        });

        // market and trade
        on("getMarketPage", false, (r, u) -> {
            JsonArray page = catalog.getAsJsonObject("pages").getAsJsonArray(r.get("page_id"));
            if (page == null) throw fail("页面不存在");
            JsonArray out = new JsonArray();
            for (JsonObject m : list(page)) {
                m = m.deepCopy();
                if (m.has("from")) m.add("data", catalog.get(m.remove("from").getAsString()));
                // "goods": that many goods on sale, at their listing time; "sold": goods sold, at their sale time.
                if (m.has("goods") || m.has("sold")) {
                    JsonArray data = new JsonArray();
                    boolean sales = m.has("sold");
                    int n = m.remove(sales ? "sold" : "goods").getAsInt();
                    for (Object g : sales ? sales() : onSale()) {
                        if (data.size() == n) break;
                        JsonObject d = ((JsonObject) g).deepCopy();
                        if (d.has("pic")) d.add("pics", d.remove("pic"));
                        d.add("trade_time", sales ? new JsonPrimitive(sold.get(s(d, "gid"))) : d.get("show_time"));
                        data.add(d);
                    }
                    m.add("data", data);
                }
                out.add(m);
            }
            return out;
        });
        on("templateInit", false, (r, u) -> map("page_list", catalog.get("tabs"),
                "qq_kefu", s(catalog.getAsJsonObject("kefu").getAsJsonObject("jy_kf"), "qq_num")));
        on("extendList", false, (r, u) -> catalog.get("ads"));
        on("newsList", false, (r, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject n : list("news")) if (r.get("type_id") == null || r.get("type_id").equals(s(n, "type_id"))) out.add(n);
            return page(out, r);
        });
        on("tradeGoodsList", false, (r, u) -> page(onSale(), r));
        on("tradeGoodsInfo", false, (r, u) -> find("goods", "gid", r.get("gid"), "商品不存在"));
        on("tradePurchase", true, (r, u) -> {
            JsonObject g = find("goods", "gid", r.get("gid"), "商品不存在");
            if (sold.containsKey(s(g, "gid"))) throw fail("商品已售出");
            return order(u, r, "trade", s(g, "gid"), s(g, "goods_price"), 0);
        });
        on("tradeCollect", true, (r, u) -> {
            String gid = s(find("goods", "gid", r.get("gid"), "商品不存在"), "gid");
            boolean collected = u.collects.add(gid) || !u.collects.remove(gid);
            return map("status", collected ? 1 : 0);
        });
        on("marketCommentList", false, (r, u) -> page(comments, r));
        on("commentAdd", true, (r, u) -> {
            comments.add(0, map("id", nextId++, "uid", u.uid, "nickname", u.nickname, "content", need(r, "content", "请输入评论内容"), "time", now()));
            return null;
        });

        // service centre
        on("kefuInfo", false, (r, u) -> {
            JsonObject k = catalog.getAsJsonObject("kefu").deepCopy();
            JsonArray typeList = new JsonArray(), questions = new JsonArray();
            for (JsonObject t : list((JsonArray) k.remove("types"))) {
                questions.add(t.getAsJsonArray("questions").get(0));
                t.remove("questions");
                typeList.add(t);
            }
            k.add("typeList", typeList);
            k.add("question_list", questions);
            return k;
        });
        on("kefuQuestionList", false, (r, u) -> {
            for (JsonObject t : list(catalog.getAsJsonObject("kefu").getAsJsonArray("types"))) {
                if (s(t, "id").equals(r.get("type_id"))) return map("question_list", t.get("questions"));
            }
            throw fail("问题类型不存在");
        });
        on("feedback", false, (r, u) -> {
            String content = need(r, "content", "请输入反馈内容");
            if (content.length() > 500) throw fail("反馈内容不能超过500字");
            feedback.add(map("uid", u == null ? 0 : u.uid, "content", content, "time", now()));
            return null;
        });
    }

    private void on(String name, boolean needsUser, Handler h) {
        handlers.put(name, (r, u) -> {
            if (needsUser && u == null) throw new Fail("no_login", "请先登录");
            return h.handle(r, u);
        });
    }

    private static Map<String, String> fields(String form) {
        Map<String, String> r = new HashMap<>();
        try {
            for (String pair : form.split("&")) {
                if (!pair.startsWith("data=")) continue;
                JsonObject data = JsonParser.parseString(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    if (!e.getValue().isJsonNull()) r.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                 | IllegalArgumentException | UnsupportedEncodingException e) {
            throw fail("参数错误");
        }
        return r;
    }

    // users and sessions

    private User newUser(String username, String password, String mobile) {
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.nickname = username;
        u.password = password;
        u.mobile = mobile;
        u.auth = UUID.randomUUID().toString();
        users.put(username, u);
        return u;
    }

    private Map<String, Object> signIn(User u, String act) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return userData(u, token, act);
    }

    private static Map<String, Object> userData(User u, String token, String act) {
        return map("uid", u.uid, "token", token, "auth", u.auth, "username", u.username, "tgid", "", "act", act,
                "can_bind_password", u.password == null, "mobile", u.mobile, "real_name", u.realName, "id_card", u.idCard,
                "adult", u.idCard != null && !birth(u.idCard).plusYears(18).isAfter(LocalDate.now()) ? "yes" : "no",
                "user_icon", "", "nickname", u.nickname, "integral", u.integral);
    }

    private User byUid(int uid) {
        for (User u : users.values()) if (u.uid == uid) return u;
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private static String password(Map<String, String> r) {
        String password = need(r, "password", "请输入密码");
        if (password.length() < 6 || password.length() > 20) throw fail("密码为6-20位");
        return password;
    }

    private static String mobile(Map<String, String> r) {
        String mobile = need(r, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return mobile;
    }

    /** A code is good once: the last one sent to that phone for that type. */
    private void useCode(String mobile, String type, Map<String, String> r) {
        String code = codes.get(mobile + "/" + type);
        if (code == null || !code.equals(r.get("code"))) throw fail("验证码错误");
        codes.remove(mobile + "/" + type);
    }

    /** The birth date in an 18-digit id number. */
    private static LocalDate birth(String id) {
        try {
            LocalDate date = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (id.matches("\\d{17}[\\dX]") && !date.isAfter(LocalDate.now())) return date;
        } catch (DateTimeParseException | IndexOutOfBoundsException e) {
            // not a date: rejected below
        }
        throw fail("身份证号格式不正确");
    }

    private static boolean member(User u) {
        return u != null && u.memberUntil > now();
    }

    private static String birthdayStatus(User u) {
        if (u.idCard == null) return "no_cert";
        if (!member(u)) return "no_super_user";
        if (u.birthdayYear == LocalDate.now().getYear()) return "is_get";
        return birth(u.idCard).getMonth() == LocalDate.now().getMonth() ? "now" : "no_yet";
    }

    // orders and coupons

    private Map<String, Object> order(User u, Map<String, String> r, String kind, String item, String amount, int days) {
        if (!"1".equals(r.get("pay_type")) && !"2".equals(r.get("pay_type"))) throw fail("请选择支付方式");
        Order o = new Order();
        o.outTradeNo = String.format("%d%04d", now(), nextId++);
        o.kind = kind;
        o.item = item;
        o.amount = amount;
        o.days = days;
        o.uid = u.uid;
        orders.put(o.outTradeNo, o);
        return map("out_trade_no", o.outTradeNo, "amount", amount);
    }

    private JsonObject addCoupon(User u, JsonObject c) {
        return addCoupon(u, s(c, "title"), s(c, "amount"), s(c, "condition"), i(c, "gameid"), i(c, "days"));
    }

    /** A coupon of the user's, in the shape userCouponList answers; expires is in seconds. */
    private JsonObject addCoupon(User u, String title, String amount, String condition, int gameid, int days) {
        JsonObject c = new JsonObject();
        long expires = now() + days * DAY;
        c.addProperty("id", nextId++);
        c.addProperty("type", gameid == 0 ? 1 : 2);
        c.addProperty("balance", amount);
        c.addProperty("title", title);
        c.addProperty("expiry", date(expires));
        c.addProperty("expires", expires);
        c.addProperty("condition", condition);
        c.addProperty("status", "usable");
        JsonObject game = new JsonObject(), range = new JsonObject();
        game.addProperty("gameid", gameid);
        game.addProperty("game_type", gameid == 0 ? 0 : i(find("games", "gameid", "" + gameid, ""), "game_type"));
        range.addProperty("text", gameid == 0 ? "全部游戏可用" : "仅限" + s(find("games", "gameid", "" + gameid, ""), "gamename"));
        c.add("gameinfo", game);
        c.add("range", range);
        u.coupons.add(c);
        return c;
    }

    // catalog

    private List<JsonObject> list(String key) {
        return list(catalog.getAsJsonArray(key));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, String value, String msg) {
        for (JsonObject o : list(key)) if (s(o, field).equals(value)) return o;
        throw fail(msg);
    }

    private List<Object> games(Set<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(find("games", "gameid", "" + id, "游戏不存在"));
        return out;
    }

    private List<Object> onSale() {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : list("goods")) if (!sold.containsKey(s(g, "gid"))) out.add(g);
        return out;
    }

    /** Goods sold, newest sale first. */
    private List<Object> sales() {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : list("goods")) if (sold.containsKey(s(g, "gid"))) out.add(g);
        out.sort((a, b) -> Long.compare(sold.get(s((JsonObject) b, "gid")), sold.get(s((JsonObject) a, "gid"))));
        return out;
    }

    /** Page "page" (from 1) of "pagecount" rows; all rows when no page is asked for. */
    private static List<?> page(List<?> rows, Map<String, String> r) {
        if (r.get("page") == null) return rows;
        int count = Math.max(1, num(r, "pagecount", 10)), from = (Math.max(1, num(r, "page", 1)) - 1) * count;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + count));
    }

    // small helpers

    private static Fail fail(String msg) {
        return new Fail("error", msg);
    }

    private static String need(Map<String, String> r, String key, String msg) {
        String v = r.get(key);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v.trim();
    }

    private static int num(Map<String, String> r, String key, int def) {
        try {
            return r.get(key) == null ? def : Integer.parseInt(r.get(key).trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误");
        }
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String month() {
        return today().substring(0, 7);
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
