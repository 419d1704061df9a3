// Replacement for the app's backend server (VanguardrunApplaction.path_img / path_url), for the
// tests and the start command. A small HTTP server on 127.0.0.1: the API under /run/<controller>/<action>,
// images under /img/<name> (fixed, beside data.json) and /uploads/<name> (uploaded). Everything is
// answered from in-memory state that each start loads fresh from /backend/data.json. The platform's
// back office (approving, replying, shops placing orders) is done through the public methods.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend implements HttpHandler {
    private static final int PAGE = 10;
    private static final String LOST = "登录已失效，请重新登录";
    // order status: 0 open, 1 grabbed (to pick up), 2 in delivery, 3 delivered, 4 cancelled
    private static final String[] RUN_STATUS = {"待抢单", "待取货", "配送中", "已完成", "已取消"};

    private final JSONObject fixed;
    private final Map<String, JSONObject> regions = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final List<JSONObject> cards = new ArrayList<JSONObject>();
    private final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final Map<String, String> sessions = new HashMap<String, String>(); // key -> user id
    private final Map<String, String> codes = new HashMap<String, String>();    // mobile/type -> SMS code
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Set<String> broken = new HashSet<String>();               // actions answered with a page that is not JSON
    private final SecureRandom random = new SecureRandom();
    private int seq = 1;
    private HttpServer server;
    private ExecutorService pool;

    private Backend() throws IOException, JSONException {
        fixed = new JSONObject(new String(Request.read(Backend.class.getResourceAsStream("/backend/data.json")), "UTF-8"));
        regions(fixed.getJSONArray("regions"), "", 1);
        JSONArray a = fixed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            addUser(a.getJSONObject(i));
        }
        a = fixed.getJSONArray("orders");
        for (int i = 0; i < a.length(); i++) {
            a.getJSONObject(i).put("add_time", now() - 600 * (a.length() - i));
            addOrder(a.getJSONObject(i));
        }
    }

    /** Starts a fresh server on 127.0.0.1 at a free port. */
    public static Backend start() {
        try {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", b);
            b.pool = Executors.newCachedThreadPool();
            b.server.setExecutor(b.pool);
            b.server.start();
            return b;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** "http://127.0.0.1:<port>/", the value for path_img. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- back office, for tests ----

    public synchronized void approve(String mobile) throws JSONException {
        userByMobile(mobile).put("is_renzheng", "2");
    }

    public synchronized void reject(String mobile) throws JSONException {
        userByMobile(mobile).put("is_renzheng", "3");
    }

    /** The platform publishes a new app version; null: it takes the published one back, and index/version answers status 0. */
    public synchronized void release(String androidNum) throws JSONException {
        fixed.getJSONObject("version").put("android_num", androidNum);
    }

    /** Replies to the feedback whose id or content is given. */
    public synchronized void reply(String idOrContent, String text) throws JSONException {
        for (JSONObject f : feedback) {
            if (f.getString("id").equals(idOrContent) || f.getString("content").equals(idOrContent)) {
                f.put("reply_content", text);
            }
        }
    }

    /** A shop places an order shaped like data.json's "orders" entries (remark, goods optional); returns its id. */
    public synchronized String addOrder(JSONObject s) throws JSONException {
        JSONObject o = new JSONObject(s.toString());
        String id = "" + seq++;
        JSONObject driver = userByMobile(s.optString("driver"));
        o.put("id", id);
        o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        o.put("add_time", s.optLong("add_time", now()));
        o.put("status", s.optInt("status", 0));
        o.put("driver", driver == null ? "" : driver.getString("id"));
        o.put("confirm_time", o.getInt("status") == 3 ? now() : 0);
        o.put("remark", s.optString("remark")).put("goods", s.has("goods") ? s.getJSONArray("goods") : new JSONArray());
        orders.add(o);
        return id;
    }

    /** A copy of the user's record (id, mobile, password, nickname, sex, head_portrait, is_renzheng, ...). */
    public synchronized JSONObject user(String mobile) throws JSONException {
        JSONObject u = userByMobile(mobile);
        return u == null ? null : new JSONObject(u.toString());
    }

    public synchronized String balance(String mobile) throws JSONException {
        return userByMobile(mobile).getString("balance");
    }

    /** 0 open, 1 grabbed, 2 in delivery, 3 delivered, -1 unknown. */
    public synchronized int orderStatus(String id) throws JSONException {
        JSONObject o = find(orders, "id", id);
        return o == null ? -1 : o.getInt("status");
    }

    /** From now on these actions (e.g. "index/login") answer 200 with an error page that is not JSON, as a failing gateway does. */
    public synchronized void breakReplies(String... actions) {
        Collections.addAll(broken, actions);
    }

    /** The last SMS code issued for mobile and type ("1" register, "2" reset). */
    public synchronized String code(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 404;
        String type = "application/json; charset=utf-8";
        byte[] body = "Not Found".getBytes("UTF-8");
        try {
            Request r = new Request(ex);
            // the whole request target, as "//x" would parse as an authority
            String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
            byte[] out = null;
            synchronized (this) {
                if (path.startsWith("/run/")) {
                    String action = path.substring(5).replaceAll("/$", "");
                    String page = fixed.getJSONObject("pages").optString(action, null);
                    if (page != null || broken.contains(action)) {
                        type = "text/html; charset=utf-8";
                        out = (page != null ? page : "<html><body>502 Bad Gateway</body></html>").getBytes("UTF-8");
                    } else {
                        JSONObject json = api(action, r);
                        out = json == null ? null : json.toString().getBytes("UTF-8");
                    }
                } else if (path.startsWith("/uploads/")) {
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                    out = uploads.get(path.substring(9));
                } else if (path.startsWith("/img/") && path.endsWith(".png") && path.indexOf('/', 5) < 0) {
                    type = "image/png";
                    InputStream in = Backend.class.getResourceAsStream("/backend/" + path.substring(5));
                    out = in == null ? null : Request.read(in);
                }
            }
            if (out != null) {
                code = 200;
                body = out;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", code == 200 ? type : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject api(String action, Request r) throws Exception {
        String mobile = r.p("mobile");
        JSONObject u = userByMobile(mobile);
        switch (action) {
            case "index/login":
                if (u == null || !u.getString("password").equals(r.p("password"))) {
                    return fail("账号或密码错误");
                }
                String key = new BigInteger(128, random).toString(16);
                sessions.put(key, u.getString("id"));
                JSONObject d = copy(u, new JSONObject(), "id", "mobile", "balance", "user_rank", "is_renzheng");
                return ok("登录成功", d.put("key", key));
            case "index/getmsgcode":
                if ("1".equals(r.p("type")) && u != null) {
                    return fail("该手机号已注册");
                }
                if (!"1".equals(r.p("type")) && u == null) {
                    return fail("该手机号未注册");
                }
                String sms = "" + (100000 + random.nextInt(900000));
                codes.put(mobile + "/" + r.p("type"), sms);
                return ok("验证码已发送", new JSONObject().put("code", sms));
            case "index/register":
                if (u != null) {
                    return fail("该手机号已注册");
                }
                if (!r.p("code").equals(codes.get(mobile + "/1")) || r.p("password").isEmpty()) {
                    return fail(r.p("password").isEmpty() ? "密码不能为空" : "验证码错误");
                }
                codes.remove(mobile + "/1");
                addUser(new JSONObject().put("mobile", mobile).put("password", r.p("password")));
                return ok("注册成功", null);
            case "index/reset":
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!r.p("code").equals(codes.get(mobile + "/2")) || r.p("password").isEmpty()) {
                    return fail(r.p("password").isEmpty() ? "密码不能为空" : "验证码错误");
                }
                codes.remove(mobile + "/2");
                u.put("password", r.p("password"));
                sessions.values().removeAll(Collections.singleton(u.getString("id")));
                return ok("密码设置成功，请登录", null);
            case "index/version":
                return fixed.getJSONObject("version").has("android_num") ? ok("", fixed.getJSONObject("version")) : fail("暂无版本信息");
            case "users/banks":
                return ok("", fixed.getJSONArray("banks"));
            case "users/changeCheck": // no parent_id: the provinces
                JSONArray rs = new JSONArray();
                for (JSONObject region : regions.values()) {
                    if (region.getString("parent_id").equals(r.p("parent_id"))) {
                        rs.put(region);
                    }
                }
                return ok("", rs);
        }
        u = findUser(r.p("user_id"));
        if (u == null || !u.getString("id").equals(sessions.get(r.p("key")))) {
            return fail(LOST);
        }
        return user(action, r, u);
    }

    // Calls that need user_id and a matching key.
    private JSONObject user(String action, Request r, JSONObject u) throws Exception {
        String uid = u.getString("id");
        JSONObject o = find(orders, "id", r.p("order_id"));
        JSONObject card = find(cards(uid, null), "id", r.p("card_id"));
        switch (action) {
            case "index/index":
                JSONObject d = copy(u, new JSONObject(), "mobile", "nickname", "head_portrait", "sex", "is_renzheng",
                        "balance", "order_receiving");
                for (String k : new String[]{"province", "city", "district"}) {
                    d.put(k, regions.containsKey(u.getString(k)) ? regions.get(u.getString(k)).getString("region_name") : "");
                }
                d.put("web_tel", fixed.getString("web_tel"));
                d.put("total_order_num", "" + orders(uid, 3).size());
                return ok("", d.put("avg_score", u.getDouble("avg_score")));
            case "index/editUserInfo":
                String keyword = r.p("keyword");
                if (keyword.equals("head_portrait") && r.files.containsKey("value")) {
                    u.put("head_portrait", upload("head_" + uid, ".jpg", r.files.get("value")));
                } else if (keyword.matches("nickname|sex|order_receiving") && !r.p("value").isEmpty()) {
                    u.put(keyword, r.p("value"));
                } else {
                    return fail("修改失败");
                }
                return ok("修改成功", null);
            case "index/editPassword":
                if (!u.getString("password").equals(r.p("old_password"))) {
                    return fail("原密码错误");
                }
                if (r.p("new_password").isEmpty()) {
                    return fail("新密码不能为空");
                }
                u.put("password", r.p("new_password"));
                sessions.values().removeAll(Collections.singleton(uid));
                return ok("密码修改成功", null);
            case "users/recommendInfo":
                return ok("", new JSONObject().put("info", copy(u, new JSONObject(), "is_renzheng", "run_name")));
            case "users/addrenzheng":
                String[] fields = {"run_name", "card_number", "province", "city", "district"};
                for (String k : fields) {
                    if (r.p(k).isEmpty()) {
                        return fail("信息填写不完整，不能提交认证");
                    }
                }
                if (!r.files.containsKey("front") || !r.files.containsKey("back")) {
                    return fail("请上传身份证正反面");
                }
                copy(new JSONObject(r.params), u, fields);
                u.put("front", upload("front_" + uid, ".png", r.files.get("front")));
                u.put("back", upload("back_" + uid, ".png", r.files.get("back")));
                u.put("is_renzheng", "1");
                return ok("提交成功，请耐心等待审核", null);
            case "index/order_list": // type 0: open orders, 1: this driver's orders to pick up
                boolean mine = "1".equals(r.p("type"));
                JSONArray list = new JSONArray();
                for (JSONObject x : page(mine ? orders(uid, 1) : orders("", 0), r)) {
                    String q = "?order_id=" + x.getString("id") + "&user_id=" + uid + "&key=" + r.p("key");
                    JSONArray btn = new JSONArray();
                    if (mine) {
                        btn.put(new JSONObject().put("name", "订单详情").put("url", "index/orderDetail" + q));
                    }
                    btn.put(new JSONObject().put("name", mine ? "确认取货" : "抢单").put("url", (mine ? "index/pickup" : "index/grab") + q));
                    list.put(row(x, r).put("btn", btn));
                }
                JSONObject info = copy(u, new JSONObject(), "head_portrait", "order_receiving");
                info.put("grab_num", "" + orders("", 0).size()).put("get_num", "" + orders(uid, 1).size());
                return ok("", list).put("info", info.put("delivery_num", "" + orders(uid, 2).size()));
            case "index/grab":
                if (!"1".equals(u.getString("order_receiving"))) {
                    return fail("请开启接单状态");
                }
                if (o == null || o.getInt("status") != 0) {
                    return fail("该订单已被抢");
                }
                o.put("status", 1).put("driver", uid);
                return ok("抢单成功", null);
            case "index/pickup":
                if (o == null || o.getInt("status") != 1 || !o.getString("driver").equals(uid)) {
                    return fail("订单状态已变更");
                }
                o.put("status", 2);
                return ok("已确认取货", null);
            case "index/orderList": // orders in delivery
                list = new JSONArray();
                for (JSONObject x : page(orders(uid, 2), r)) {
                    list.put(row(x, r));
                }
                return ok("", new JSONObject().put("delivery_num", "" + orders(uid, 2).size()).put("list", list));
            case "index/deliverOrder":
                if (o == null || o.getInt("status") != 2 || !o.getString("driver").equals(uid)) {
                    return fail("订单状态已变更");
                }
                o.put("status", 3).put("confirm_time", now());
                u.put("balance", money(new BigDecimal(u.getString("balance")).add(new BigDecimal(o.getString("fee")))));
                return ok("订单已送达", null);
            case "index/allMyOrders": // date "Y-M", "" = this month
                String ym = r.p("date").isEmpty() ? date(now(), "yyyy-M") : ymd(r.p("date"));
                List<JSONObject> month = new ArrayList<JSONObject>();
                int finished = 0, cancelled = 0;
                for (JSONObject x : orders(uid, -1)) {
                    if (date(x.getLong("add_time"), "yyyy-M").equals(ym)) {
                        month.add(x);
                        finished += x.getInt("status") == 3 ? 1 : 0;
                        cancelled += x.getInt("status") == 4 ? 1 : 0;
                    }
                }
                list = new JSONArray();
                for (JSONObject x : page(month, r)) {
                    JSONObject row = copy(x, new JSONObject(), "id", "order_sn", "add_time");
                    row.put("lang", x.getString("shang_address")).put("shipping_free", x.getString("fee"));
                    list.put(row.put("datetime", date(x.getLong("add_time"), "yyyy-MM-dd")));
                }
                d = new JSONObject().put("finish_number", "" + finished).put("cancel_number", "" + cancelled);
                d.put("all_number", "" + month.size()).put("year", ym.split("-")[0]).put("month", ym.split("-")[1]);
                return ok("", d.put("list", list));
            case "index/orderDetail":
                if (o == null || !(o.getInt("status") == 0 || o.getString("driver").equals(uid))) {
                    return fail("订单不存在");
                }
                BigDecimal total = new BigDecimal(o.getString("fee"));
                JSONArray goods = o.getJSONArray("goods");
                for (int i = 0; i < goods.length(); i++) {
                    JSONObject g = goods.getJSONObject(i);
                    total = total.add(new BigDecimal(g.getString("goods_price")).multiply(new BigDecimal(g.getString("goods_number"))));
                }
                d = copy(o, new JSONObject(), "order_sn", "add_time", "address", "mobile", "shang_address", "shang_tel");
                d.put("run_status", RUN_STATUS[o.getInt("status")]).put("fee_price", o.getString("fee"));
                d.put("totle_price", money(total)).put("message", o.getString("remark"));
                return ok("", d.put("goods", goods.length() == 0 ? JSONObject.NULL : goods));
            case "index/statistics": // a month's earnings per day; year/month "" = this one
                String y = r.p("year").isEmpty() ? date(now(), "yyyy") : r.p("year");
                ym = ymd(y + "-" + (r.p("month").isEmpty() ? date(now(), "M") : r.p("month")));
                TreeMap<String, BigDecimal> days = new TreeMap<String, BigDecimal>(Collections.<String>reverseOrder());
                BigDecimal sum = null;
                for (JSONObject x : orders(uid, 3)) {
                    if (date(x.getLong("confirm_time"), "yyyy-M").equals(ym)) {
                        String day = date(x.getLong("confirm_time"), "MM-dd");
                        BigDecimal fee = new BigDecimal(x.getString("fee"));
                        days.put(day, days.containsKey(day) ? days.get(day).add(fee) : fee);
                        sum = sum == null ? fee : sum.add(fee);
                    }
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Map.Entry<String, BigDecimal> e : days.entrySet()) {
                    rows.add(new JSONObject().put("confirm_time", e.getKey()).put("shipping_fee", money(e.getValue())));
                }
                d = new JSONObject().put("amount", sum == null ? JSONObject.NULL : money(sum));
                d.put("date", String.format("%04d-%02d", Integer.parseInt(ym.split("-")[0]), Integer.parseInt(ym.split("-")[1])));
                return ok("", d.put("list", new JSONArray(page(rows, r))));
            case "index/statisticsDet": // date "Y-M-D": that day's delivered orders
                list = new JSONArray();
                String day = ymd(r.p("date"));
                for (JSONObject x : orders(uid, 3)) {
                    if (date(x.getLong("confirm_time"), "yyyy-M-d").equals(day)) {
                        list.put(new JSONObject().put("order_sn", x.getString("order_sn")).put("shipping_fee", x.getString("fee")));
                    }
                }
                return ok("", new JSONObject().put("date", r.p("date")).put("list", list));
            case "users/wallet":
                return ok("", copy(u, new JSONObject(), "balance").put("card_num", "" + cards(uid, null).size()));
            case "users/cardList": // type "0" bank cards, "1" Alipay accounts
                list = new JSONArray();
                for (JSONObject c : cards(uid, r.p("type").isEmpty() ? "0" : r.p("type"))) {
                    list.put(copy(c, new JSONObject(), "id", "open_bank", "card_number", "img", "default", "alipay_name"));
                }
                return ok("", list);
            case "users/addCard": // bank: account_name, mobile, account_number, bank_id; Alipay: type "1"
                boolean alipay = "1".equals(r.p("type"));
                JSONObject bank = find(toList(fixed.getJSONArray("banks")), "id", r.p("bank_id"));
                if (r.p("account_name").isEmpty() || r.p("account_number").isEmpty()
                        || (!alipay && (bank == null || r.p("mobile").isEmpty()))) {
                    return fail("信息填写不完整");
                }
                JSONObject c = new JSONObject().put("id", "" + seq++).put("user_id", uid).put("type", alipay ? "1" : "0");
                c.put("account_name", r.p("account_name")).put("mobile", r.p("mobile")).put("card_number", r.p("account_number"));
                c.put("open_bank", alipay ? "支付宝" : bank.getString("open_bank")).put("alipay_name", alipay ? r.p("account_name") : "");
                c.put("img", alipay ? fixed.getString("alipay_img") : bank.getString("img"));
                c.put("default", cards(uid, null).isEmpty() ? "1" : "0");
                cards.add(c);
                return ok("添加成功", null);
            case "users/set_card":
                if (card == null) {
                    return fail("账户不存在");
                }
                for (JSONObject x : cards(uid, null)) {
                    x.put("default", x == card ? "1" : "0");
                }
                return ok("已设为默认账户", null);
            case "users/delCard":
                if (card == null) {
                    return fail("账户不存在");
                }
                cards.remove(card);
                if (card.getString("default").equals("1") && !cards(uid, null).isEmpty()) {
                    cards(uid, null).get(0).put("default", "1");
                }
                return ok("删除成功", null);
            case "users/defaultCard":
                c = find(cards(uid, null), "default", "1");
                return ok("", new JSONObject().put("card", c == null ? new JSONObject() : copy(c, new JSONObject(), "id", "open_bank", "card_number")));
            case "users/withdrawal":
                if (card == null) {
                    return fail("请选择提现账户");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(r.p("amount")).setScale(2, RoundingMode.DOWN);
                } catch (NumberFormatException e) {
                    return fail("请输入正确的提现金额");
                }
                BigDecimal balance = new BigDecimal(u.getString("balance"));
                if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                    return fail(amount.signum() <= 0 ? "提现金额必须大于0" : "余额不足");
                }
                u.put("balance", money(balance.subtract(amount)));
                JSONObject w = copy(card, new JSONObject(), "card_number", "open_bank", "account_name");
                w.put("id", "" + seq++).put("user_id", uid).put("amount", money(amount));
                withdrawals.add(w.put("add_time", date(now(), "yyyy-MM-dd HH:mm:ss")).put("process", "审核中"));
                return ok("提现申请已提交", null);
            case "users/accountList": // type "2": withdrawals
                list = new JSONArray();
                for (JSONObject x : "2".equals(r.p("type")) ? find(withdrawals, "user_id", uid, -1) : new ArrayList<JSONObject>()) {
                    list.put(copy(x, new JSONObject(), "id", "amount", "add_time"));
                }
                return ok("", new JSONObject().put("list", list));
            case "users/withdrawalDetail":
                w = find(find(withdrawals, "user_id", uid, -1), "id", r.p("id"));
                return w == null ? fail("记录不存在") : ok("", new JSONObject().put("info", w));
            case "users/complaint": // type absent = "1" complaint, "2" advice
                if (r.p("content").isEmpty()) {
                    return fail("内容不能为空");
                }
                JSONObject f = new JSONObject().put("id", "" + seq++).put("user_id", uid).put("content", r.p("content"));
                f.put("type", r.p("type").isEmpty() ? "1" : r.p("type")).put("reply_content", "");
                feedback.add(f.put("addtime", date(now(), "yyyy-MM-dd HH:mm")));
                return ok("提交成功", null);
            case "users/myFeedBack":
                list = new JSONArray();
                for (JSONObject x : page(find(find(feedback, "user_id", uid, 1), "type", r.p("type"), -1), r)) {
                    JSONObject row = copy(x, new JSONObject(), "reply_content", "addtime", "content");
                    row.put("type", x.getString("type").equals("2") ? "建议" : "投诉");
                    list.put(row.put("step", x.getString("reply_content").isEmpty() ? "未处理" : "已处理"));
                }
                return ok("", list);
        }
        return null;
    }

    // ---- helpers ----

    private static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject o = new JSONObject().put("status", 1).put("message", message);
        return data == null ? o : o.put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message);
    }

    private void addUser(JSONObject s) throws JSONException {
        JSONObject u = new JSONObject(fixed.getJSONObject("new_user").toString());
        for (Iterator<String> it = s.keys(); it.hasNext(); ) {
            String k = it.next();
            u.put(k, s.get(k));
        }
        u.put("id", "" + seq++).put("head_portrait", fixed.getString("default_head"));
        users.add(u);
    }

    private void regions(JSONArray a, String parent, int level) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            JSONObject x = a.getJSONObject(i);
            regions.put(x.getString("region_id"), new JSONObject().put("region_id", x.getString("region_id"))
                    .put("region_name", x.getString("region_name")).put("region_type", "" + level).put("parent_id", parent));
            if (x.has("children")) {
                regions(x.getJSONArray("children"), x.getString("region_id"), level + 1);
            }
        }
    }

    // A list row: the shop (get_address) and the customer (send_address) with distances in metres.
    private JSONObject row(JSONObject o, Request r) throws JSONException {
        JSONObject get = new JSONObject().put("shang_name", o.getString("shang_name")).put("address", o.getString("shang_address"));
        get.put("tel", o.getString("shang_tel")).put("lat", o.getString("shang_lat")).put("lng", o.getString("shang_lng"));
        get.put("distance", distance(r, o.getString("shang_lat"), o.getString("shang_lng")));
        JSONObject send = copy(o, new JSONObject(), "consignee", "address", "mobile", "lat", "lng");
        send.put("distance", distance(r, o.getString("lat"), o.getString("lng")));
        return copy(o, new JSONObject(), "id", "order_sn", "add_time").put("get_address", get).put("send_address", send);
    }

    // Haversine distance in whole metres from the request's lat/lng.
    private static long distance(Request r, String lat, String lng) {
        double la1 = Math.toRadians(number(r.p("lat"))), la2 = Math.toRadians(number(lat));
        double dla = la2 - la1, dlo = Math.toRadians(number(lng) - number(r.p("lng")));
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Orders of a driver ("" = nobody) with a status (-1 = any), newest first.
    private List<JSONObject> orders(String driver, int status) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : find(orders, "driver", driver, -1)) {
            if (status < 0 ? o.getInt("status") > 0 : o.getInt("status") == status) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JSONObject> cards(String uid, String type) throws JSONException {
        List<JSONObject> mine = find(cards, "user_id", uid, 1);
        return type == null ? mine : find(mine, "type", type, 1);
    }

    // The entries whose field equals value, in list order (1) or reversed (-1).
    private static List<JSONObject> find(List<JSONObject> list, String field, String value, int order) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (o.getString(field).equals(value)) {
                out.add(order > 0 ? out.size() : 0, o);
            }
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value) throws JSONException {
        List<JSONObject> out = find(list, field, value, 1);
        return out.isEmpty() ? null : out.get(0);
    }

    private JSONObject userByMobile(String mobile) throws JSONException {
        return find(users, "mobile", mobile);
    }

    private JSONObject findUser(String id) throws JSONException {
        return find(users, "id", id);
    }

    private static <T> List<T> page(List<T> list, Request r) {
        int p = Math.max(1, (int) number(r.p("page")));
        return list.subList(Math.min(list.size(), (p - 1) * PAGE), Math.min(list.size(), p * PAGE));
    }

    private static List<JSONObject> toList(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) {
            to.put(k, from.get(k));
        }
        return to;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String upload(String prefix, String ext, byte[] bytes) {
        String name = prefix + "_" + seq++ + ext;
        uploads.put(name, bytes);
        return "uploads/" + name;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    // "2024-03" or "2024-3-07" -> "2024-3" / "2024-3-7" (unpadded), as date() with "yyyy-M(-d)" gives.
    private static String ymd(String s) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("-")) {
            b.append(b.length() > 0 ? "-" : "").append((int) number(part));
        }
        return b.toString();
    }
}
