// Stands in for the app's HTTP API server (ApiConfig.baseUrl + path): real in-memory state seeded from seed.json.
package stubserver;

import com.priteren.uzone.utils.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every path the app sends under /app/v3.0/, with the envelope {"status","code","msg",...}.
 * Params come as form fields (query string or x-www-form-urlencoded body); "token" names the session.
 */
public class ApiServer implements HttpHandler {
    static final String PREFIX = "/app/v3.0/";
    static final long DAY = 86400;

    final HttpServer http;
    final JSONObject state;
    final Map<String, String> sessions = new HashMap<>();   // token -> phone
    final Map<String, String> codes = new HashMap<>();      // phone -> last verification code
    final Map<String, String> serials = new HashMap<>();    // phone -> last agreement serial
    final Map<String, String> wxTokens = new HashMap<>();   // access_token -> WeChat code
    final List<String> paths = new ArrayList<>();           // every path asked, in order
    final Random random = new SecureRandom();
    int counter = 1000;

    static class SessionException extends Exception {
    }

    ApiServer(HttpServer http) throws Exception {
        this.http = http;
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        state = new JSONObject(new String(readAll(in), "UTF-8").replace("{base}", baseUrl()));
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh state from seed.json. */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            ApiServer server = new ApiServer(http);
            http.createContext("/", server);
            http.start();
            return server;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks ----

    /** The live store (users, fee, banners, news, advertisement, version, pages); changes take effect at once. */
    public synchronized JSONObject state() {
        return state;
    }

    /** Every path the app has asked so far, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The verification code last sent to this phone and not yet used, or null. */
    public synchronized String lastValidCode(String phone) {
        return codes.get(phone);
    }

    /**
     * Puts the user into a home-screen state: none (no loans at all), can_borrow, in_borrow, can_repay,
     * overdue, frozen, verify_fail, loan_fail, not_calculated.
     */
    public synchronized void setLoanState(String phone, String name) throws JSONException {
        JSONObject u = findUser(phone);
        u.put("freeze_days", -1).put("fail_type", 0).put("fail_id", "").put("fail_message", "").put("data_expired", 0);
        if (u.optInt("credit_amount") <= 0) u.put("credit_amount", u.optInt("calc_credit_amount", 2000));
        JSONObject loan = activeLoan(u);
        long now = now();
        if ("none".equals(name) || "can_borrow".equals(name) || "not_calculated".equals(name)) {
            if ("none".equals(name)) u.put("loans", new JSONArray());
            else if (loan != null) loan.put("status", 3);
            if ("not_calculated".equals(name)) u.put("credit_amount", 0);
        } else if ("in_borrow".equals(name) || "can_repay".equals(name) || "overdue".equals(name)) {
            if (loan == null) {
                JSONObject rule = state.getJSONObject("fee").getJSONArray("fee_list").getJSONObject(0);
                int days = rule.optInt("day_step") > 0 ? rule.optInt("min_period_day") : rule.optInt("period_day");
                int cnt = rule.optInt("day_step") > 0 ? 1 : Math.max(2, (int) (rule.optDouble("min_period") / rule.optDouble("period_day_cnt")));
                loan = newLoan(u, rule, rule.optInt("min_amount") * 2, cnt, days, u.getJSONArray("debit").getJSONObject(0).optString("card_no"));
            }
            loan.put("status", "in_borrow".equals(name) ? 0 : 1);
            long back = "overdue".equals(name) ? loan.optInt("period_day") + 3 : 2;
            loan.put("loan_time", now - back * DAY);
        } else if ("frozen".equals(name)) {
            u.put("freeze_days", 3);
        } else if ("verify_fail".equals(name) || "loan_fail".equals(name)) {
            u.put("fail_type", "verify_fail".equals(name) ? 1 : 5).put("fail_id", loan != null ? loan.optString("nid") : "F" + (++counter))
                    .put("fail_message", "verify_fail".equals(name) ? "身份信息审核未通过，请重新上传证件" : "放款失败，请核对银行卡后重新申请");
            if (loan != null) loan.put("status", 3);
        } else {
            throw new IllegalArgumentException("unknown state " + name);
        }
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int httpCode = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            synchronized (this) {
                paths.add(path);
                if (path.startsWith("page/")) {
                    JSONObject page = state.getJSONObject("pages").optJSONObject(path.substring(5));
                    type = "text/html; charset=utf-8";
                    httpCode = page == null ? 404 : 200;
                    body = page == null ? "<html><body>not found</body></html>" : "<html><head><title>" + page.optString("title")
                            + "</title></head><body>" + page.optString("body") + "</body></html>";
                } else {
                    body = dispatch(path, p).toString();
                }
            }
        } catch (SessionException e) {
            httpCode = 401;
            body = envelope(0, "4000002", "登录已失效，请重新登录").toString();
        } catch (Exception e) {
            body = "{\"status\":0,\"code\":\"5000000\",\"msg\":\"server error: " + e.toString().replace('"', '\'') + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpCode, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    JSONObject dispatch(String path, Map<String, String> p) throws Exception {
        // paths that need no session
        if ("user/login".equals(path)) return login(p);
        if ("user/logout".equals(path)) {
            sessions.remove(p.get("token"));
            return ok("已退出登录");
        }
        if ("news/get_news_center".equals(path)) return ok("").put("data", state.getJSONObject("news"));
        if ("banner/get_homepage_banner".equals(path)) return ok("").put("data", state.getJSONArray("banners"));
        if ("advertisement/get_homepage_advertisement".equals(path)) return ok("").put("data", state.getJSONObject("advertisement"));
        if ("version/check".equals(path)) return versionCheck(p);
        if ("valicode/send_phone_valicode".equals(path)) return sendValidCode(p);
        if ("sns/oauth2/access_token".equals(path)) return wxAccessToken(p);
        if ("approve/add_access_token".equals(path)) return addAccessToken(p);

        if ("borrow/get_fee".equals(path) && sessions.get(p.get("token")) == null) return ok("").put("data", state.getJSONObject("fee"));
        JSONObject u = sessionUser(p);
        if ("user/modify_password".equals(path)) return modifyPassword(u, p);
        if ("user/get_detail".equals(path)) return ok("").put("data", detail(u));
        if ("user/get_lightning_cert_status".equals(path)) return ok("").put("is_lightning_cert", u.optString("is_lightning_cert", "0"));
        if ("borrow/get_borrow_status".equals(path)) return borrowStatus(u);
        if ("borrow/get_borrow_repay".equals(path)) return borrowRepay(u);
        if ("borrow/get_fee".equals(path)) return fee(u);
        if ("borrow/is_xiaomai".equals(path)) return ok("").put("is_xiaomai", u.optString("is_xiaomai", "0")).put("url", u.optString("xiaomai_url"));
        if ("borrow/get_history".equals(path)) return history(u);
        if ("borrow/add".equals(path)) return borrowAdd(u, p);
        if ("agreement/gen_sn".equals(path)) {
            String sn = "UZ" + day(now()).replace("-", "") + (++counter);
            serials.put(u.getString("phone"), sn);
            return ok("").put("sn", sn);
        }
        if ("pay/repay_auto".equals(path)) return repay(u, p);
        if ("lbs/add".equals(path)) {
            if (empty(p.get("lat")) || empty(p.get("lon"))) return fail("缺少位置信息");
            list(u, "locations").put(new JSONObject(p).put("add_time", now()));
            return ok("");
        }
        if ("message/get_unread_message".equals(path)) {
            int count = 0;
            JSONArray list = u.getJSONArray("messages");
            for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optInt("is_read") == 0) count++;
            return ok("").put("count", count);
        }
        if ("message/get_message".equals(path)) return messages(u, p);
        if ("approve/get_alipay_info".equals(path)) return ok("").put("alipay", u.getJSONObject("alipay"));
        if ("approve/get_card_list".equals(path)) return ok("").put("debit", u.getJSONArray("debit")).put("credit", u.optJSONArray("credit"));
        if ("approve/add_realname".equals(path)) {
            String name = p.get("realname"), id = p.get("card_id");
            if (empty(name)) return fail("请填写真实姓名");
            if (id == null || !id.matches("\\d{17}[\\dXx]|\\d{15}")) return fail("身份证号码无效");
            u.put("name", name).put("card_id", id.toUpperCase()).put("realname_status", "1");
            return ok("身份信息已提交");
        }
        if ("approve/update_one_card_solution".equals(path)) {
            if (empty(p.get("card_num"))) return fail("请填写一卡通号码");
            u.put("one_card", p.get("card_num"));
            return ok("");
        }
        if ("approve/update_dorm".equals(path)) {
            String[] keys = {"school_id", "province_id", "city_id", "district_id", "address", "building", "room", "edu", "adm_year"};
            for (String k : keys) if (empty(p.get(k))) return fail("宿舍信息不完整: " + k);
            JSONObject dorm = u.getJSONObject("dorm");
            for (String k : keys) dorm.put(k, p.get(k));
            // the names of the ids, from the school and area lists the app ships
            dorm.put("school_name", assetName("schools.json", p.get("school_id"))).put("province_name", assetName("area.json", p.get("province_id")))
                    .put("city_name", assetName("area.json", p.get("city_id"))).put("district_name", assetName("area.json", p.get("district_id")));
            return ok("");
        }
        return fail("未知接口: " + path);
    }

    // ---- handlers ----

    JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = findUser(p.get("phone"));
        String password = decrypt(p.get("password"));
        if (u == null || password == null || !password.equals(u.optString("password"))) return fail("手机号或密码错误");
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + (++counter);
        sessions.put(token, u.getString("phone"));
        return ok("登录成功").put("data", new JSONObject().put("token", token).put("code", u.optString("code"))
                .put("user_id", u.optString("user_id")).put("mobile", u.optString("phone")).put("name", u.optString("name")));
    }

    JSONObject modifyPassword(JSONObject u, Map<String, String> p) throws JSONException {
        String oldPassword = decrypt(p.get("old_password")), newPassword = decrypt(p.get("new_password"));
        if (oldPassword == null || !oldPassword.equals(u.optString("password"))) return fail("原密码错误");
        if (empty(newPassword)) return fail("新密码不能为空");
        u.put("password", newPassword);
        return ok("密码修改成功");
    }

    JSONObject versionCheck(Map<String, String> p) throws JSONException {
        JSONObject v = state.getJSONObject("version");
        boolean newer = compareVersions(v.optString("version"), p.get("version")) > 0;
        return ok("").put("updated", newer ? 1 : 0).put("force", newer ? v.optInt("force") : 0)
                .put("version", v.optString("version")).put("download_url", v.optString("download_url"));
    }

    JSONObject sendValidCode(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (findUser(phone) == null) return fail("手机号未注册");
        if (empty(p.get("type"))) return fail("缺少验证码类型");
        // four digits: the loan form accepts exactly four (WantLoanActivity.beginToLoan)
        codes.put(phone, String.format("%04d", random.nextInt(10000)));
        return ok("验证码已发送");
    }

    JSONObject wxAccessToken(Map<String, String> p) throws JSONException {
        // Only a non-empty code and appid are checked here. WeChat's own endpoint also requires
        // the app secret and grant_type=authorization_code, and it accepts each code only once.
        if (empty(p.get("code")) || empty(p.get("appid"))) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String token = "WXAT" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        wxTokens.put(token, p.get("code"));
        // The openid here comes from the code's hash, so it changes with every sign-in. WeChat
        // gives one user the same openid for a given app.
        return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", "WXRT" + (++counter))
                .put("openid", "OPENID" + Math.abs(p.get("code").hashCode())).put("scope", "snsapi_userinfo");
    }

    /** data = Base64(AES("code=..&third_name=wechat&data={"data":{token json}}")), uuid. */
    JSONObject addAccessToken(Map<String, String> p) throws JSONException {
        String plain = decrypt(p.get("data"));
        if (plain == null || empty(p.get("uuid"))) return fail("数据无效");
        Matcher code = Pattern.compile("(?:^|&)code=([^&]*)").matcher(plain);
        int start = plain.indexOf('{'), end = plain.lastIndexOf('}');
        if (!code.find() || empty(code.group(1)) || start < 0 || end < start) return fail("数据无效");
        JSONObject token = new JSONObject(plain.substring(start, end + 1));
        token = token.has("data") ? token.optJSONObject("data") : token;
        String accessToken = token == null ? null : token.optString("access_token");
        if (accessToken == null || !code.group(1).equals(wxTokens.get(accessToken))) return fail("微信授权无效");
        JSONObject auth = new JSONObject().put("code", code.group(1)).put("third_name", "wechat").put("uuid", p.get("uuid"))
                .put("access_token", accessToken).put("openid", token.optString("openid"));
        list(state, "third_auth").put(auth);
        return ok("授权成功");
    }

    JSONObject borrowStatus(JSONObject u) throws JSONException {
        JSONObject loan = activeLoan(u), last = lastLoan(u);
        int credit = u.optInt("credit_amount"), freezeDays = u.optInt("freeze_days", -1), failType = u.optInt("fail_type");
        boolean frozen = freezeDays >= 0;
        int borrow = loan != null ? 1 : 0;
        int repay = loan != null && loan.optInt("status") == 1 ? 1 : 0;
        int creditState = loan == null && !frozen && credit > 0 && (failType == 0 || failType == 5) ? 1 : 0;
        int verify = failType > 0 ? 2 : (loan != null && loan.optInt("status") == 0 ? 0 : 1);
        boolean overdue = repay == 1 && lateDays(loan, currentPeriod(loan)) > 0;
        JSONObject shown = loan != null ? loan : last;
        String periodText = shown == null ? "" : new String[] {"审核中", "还款中", "已还清", "已关闭"}[shown.optInt("status")];
        String failId = u.optString("fail_id");
        // models/BorrowStatus reads the whole answer: credit/borrow/repay state = can_borrow/is_borrow/can_repay,
        // freeze = is_freeze/days, fail = fall_status/fall_desc/last_borrow_nid, verify = progress_status
        return ok("").put("can_borrow", creditState).put("is_borrow", borrow).put("can_repay", repay)
                .put("is_freeze", frozen ? 1 : 0).put("days", freezeDays)
                .put("is_expires", u.optInt("data_expired")).put("times", u.optInt("calc_times"))
                .put("calculate_state", credit > 0 ? 1 : 0).put("amount_state", credit > 0 ? 1 : 2).put("credit_amount", credit)
                .put("fall_status", failType).put("fall_desc", failType > 0 ? u.optString("fail_message") : "")
                .put("last_borrow_nid", failType > 0 ? failId : shown == null ? "" : shown.optString("nid"))
                .put("last_borrow_account", money(shown == null ? 0 : shown.optInt("amount")))
                .put("last_borrow_period_day", shown == null ? "0" : String.valueOf(shown.optInt("period_cnt") * shown.optInt("period_day")))
                .put("last_borrow_status", shown == null ? -1 : shown.optInt("status"))
                .put("progress_status", verify).put("progress_desc", periodText)
                .put("is_overdue", overdue ? 1 : 0).put("position", 0);
    }

    JSONObject borrowRepay(JSONObject u) throws JSONException {
        JSONObject loan = activeLoan(u);
        if (loan == null || loan.optInt("status") != 1) return fail("暂无待还款项");
        JSONArray data = new JSONArray();
        double paid = 0;
        JSONArray repays = loan.getJSONArray("repays");
        for (int i = 0; i < repays.length(); i++) paid += repays.getJSONObject(i).optDouble("repay_amount");
        for (int n = currentPeriod(loan); n <= loan.optInt("period_cnt"); n++) {
            JSONObject period = period(loan, n);
            long due = dueTime(loan, n);
            long dist = Math.max(0, (due - now() + DAY - 1) / DAY);
            period.put("id", loan.optString("nid") + "-" + n).put("borrow_nid", loan.optString("nid"))
                    .put("period_cnt", loan.optInt("period_cnt")).put("borrow_amount", money(loan.optInt("amount")))
                    .put("borrow_date", day(loan.optLong("loan_time"))).put("repay_day", day(due)).put("expire_day", day(due))
                    .put("late_days", String.valueOf(lateDays(loan, n))).put("repay_day_dist", String.valueOf(dist))
                    .put("end_trading_fee", money(period.optDouble("fee_due"))).put("already_repay", money(paid))
                    .put("period_amount", money(period.optDouble("period_amount")));
            data.put(period);
        }
        JSONObject first = data.getJSONObject(0);
        return ok("").put("min_amount", round(first.optDouble("period_amount") + first.optDouble("late_interest"))).put("data", data);
    }

    JSONObject fee(JSONObject u) throws JSONException {
        JSONObject fee = new JSONObject(state.getJSONObject("fee").toString());
        JSONObject loan = activeLoan(u);
        int credit = u.optInt("credit_amount");
        fee.put("credit_amount", credit).put("available_amount", Math.max(0, credit - (loan == null ? 0 : loan.optInt("amount"))));
        return ok("").put("data", fee);
    }

    JSONObject borrowAdd(JSONObject u, Map<String, String> p) throws JSONException {
        String phone = u.getString("phone");
        if (empty(p.get("valicode")) || !p.get("valicode").equals(codes.get(phone))) return fail("验证码错误");
        if (empty(p.get("sn")) || !p.get("sn").equals(serials.get(phone))) return fail("借款协议编号无效");
        if (activeLoan(u) != null) return fail("您有一笔借款尚未结清");
        if (u.optInt("freeze_days", -1) >= 0) return fail("您的额度已冻结");
        if (empty(p.get("debitcard_num"))) return fail("请选择银行卡");
        int amount = toInt(p.get("amount"));
        JSONObject rule = null;
        JSONArray rules = state.getJSONObject("fee").getJSONArray("fee_list");
        for (int i = 0; i < rules.length() && rule == null; i++) {
            JSONObject r = rules.getJSONObject(i);
            if (amount >= r.optInt("min_amount") && amount <= r.optInt("max_amount")) rule = r;
        }
        if (rule == null || amount <= 0) return fail("借款金额不在可借范围内");
        if (amount > u.optInt("credit_amount")) return fail("借款金额超出可用额度");
        int cnt = toInt(p.get("period_cnt")), days;
        if (rule.optInt("day_step") > 0) {
            days = toInt(p.get("period_day"));
            int step = rule.optInt("day_step"), min = rule.optInt("min_period_day");
            if (days < min || days > Math.max(min, rule.optInt("max_period_day")) || (days - min) % step != 0) return fail("借款期限无效");
            cnt = 1;
        } else {
            days = rule.optInt("period_day");
            double each = rule.optDouble("period_day_cnt");
            if (cnt < (int) (rule.optDouble("min_period") / each) || cnt > Math.max((int) (rule.optDouble("min_period") / each),
                    (int) (rule.optDouble("max_period") / each)) || cnt <= 0) return fail("借款期限无效");
        }
        codes.remove(phone);
        serials.remove(phone);
        u.put("fail_type", 0).put("fail_id", "").put("fail_message", "");
        JSONObject loan = newLoan(u, rule, amount, cnt, days, p.get("debitcard_num").replace(" ", ""));
        for (String k : new String[] {"sn", "mobile_info", "market_channel", "fddays"}) loan.put(k, p.get(k));
        message(u, "借款申请", "您的" + amount + "元借款申请已提交，正在审核中。");
        return ok("借款申请已提交").put("borrow_nid", loan.optString("nid"));
    }

    JSONObject repay(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject loan = activeLoan(u);
        if (loan == null || loan.optInt("status") != 1) return fail("暂无待还款项");
        String repayId = p.get("repay_id");
        if (!empty(repayId) && !repayId.equals(loan.optString("nid") + "-" + currentPeriod(loan))) return fail("还款期次不符");
        if (!empty(p.get("amount")) && toDouble(p.get("amount")) < period(loan, currentPeriod(loan)).optDouble("period_amount") - 0.005) {
            return fail("还款金额不足");
        }
        int n = currentPeriod(loan);
        JSONObject pd = period(loan, n);
        double lateFee = pd.optDouble("late_interest");
        double total = round(pd.optDouble("period_amount") + lateFee);
        loan.getJSONArray("repays").put(new JSONObject().put("period_no", n).put("repay_time", now()).put("repay_amount", total)
                .put("capital", pd.optDouble("capital")).put("installment_interest", pd.optDouble("interest_due"))
                .put("installment_fee", pd.optDouble("fee_due")).put("overdue_fee", lateFee).put("late_fee", lateFee)
                .put("late_interest", lateFee).put("late_days", lateDays(loan, n)).put("late_reminder_fee", 0.0));
        // The last period settles the loan.
        if (n == loan.optInt("period_cnt")) loan.put("status", 2);
        message(u, "还款成功", "您已还款" + money(total) + "元，借款" + loan.optString("nid") + "第" + n + "期。");
        return ok("还款成功").put("repay_amount", round(total));
    }

    JSONObject history(JSONObject u) throws JSONException {
        JSONArray loans = u.getJSONArray("loans"), data = new JSONArray();
        for (int i = loans.length() - 1; i >= 0; i--) {
            JSONObject l = loans.getJSONObject(i), rule = l.getJSONObject("rule");
            JSONArray repays = l.getJSONArray("repays");
            double lateTotal = 0;
            for (int j = 0; j < repays.length(); j++) lateTotal += repays.getJSONObject(j).optDouble("overdue_fee");
            long lastRepay = repays.length() > 0 ? repays.getJSONObject(repays.length() - 1).optLong("repay_time")
                    : dueTime(l, l.optInt("period_cnt"));
            double interest = l.optInt("amount") * dailyRate(rule) * l.optInt("period_cnt") * l.optInt("period_day");
            // total = fee + amount * periods * rate * interest_rate / rate_divisor / 100 + extra_fee
            data.put(new JSONObject().put("name", l.optString("nid")).put("amount", money(l.optInt("amount")))
                    .put("create_time", l.optLong("add_time")).put("periods", l.optInt("period_cnt")).put("period_days", l.optInt("period_day"))
                    .put("fee", round(l.optDouble("fee") - interest)).put("rate", l.optInt("period_day"))
                    .put("interest_rate", rule.optDouble("borrow_apr")).put("rate_divisor", rule.optDouble("borrow_apr_days"))
                    .put("extra_fee", round(lateTotal)).put("remark", l.optString("debitcard_num"))
                    .put("borrow_time", l.optLong("loan_time", l.optLong("add_time"))).put("repay_time", lastRepay)
                    .put("status", l.optInt("status") == 2 ? 1 : 0).put("repay_records", repays));
        }
        return ok("").put("data", data);
    }

    JSONObject messages(JSONObject u, Map<String, String> p) throws JSONException {
        long begin = toInt(p.get("begin_time"));
        int limit = p.containsKey("limit") ? toInt(p.get("limit")) : 20;
        JSONArray list = u.getJSONArray("messages"), data = new JSONArray();
        for (int i = list.length() - 1; i >= 0 && data.length() < limit; i--) {
            JSONObject m = list.getJSONObject(i);
            if (m.optLong("add_time") < begin) continue;
            data.put(new JSONObject(m.toString()).put("time", time(m.optLong("add_time"))));
            m.put("is_read", 1);
        }
        return ok("").put("data", data);
    }

    JSONObject detail(JSONObject u) throws JSONException {
        JSONObject loan = activeLoan(u), dorm = u.getJSONObject("dorm");
        boolean verified = "1".equals(u.optString("realname_status"));
        String idCard = empty(u.optString("card_id")) ? "-1" : u.optString("card_id");
        String oneCard = empty(u.optString("one_card")) ? "-1" : u.optString("one_card");
        int done = (verified ? 1 : 0) + ("-1".equals(oneCard) ? 0 : 1) + (empty(dorm.optString("room")) ? 0 : 1);
        JSONObject info = new JSONObject().put("user_id", u.optString("user_id")).put("phone", u.optString("phone"))
                .put("mobile", u.optString("phone")).put("name", u.optString("name")).put("avatar_url", "")
                .put("card_cnt", u.getJSONArray("debit").length()).put("info_completeness", done * 100 / 3)
                .put("credit_amount", u.optInt("credit_amount")).put("shcool_check_count", "0")
                .put("freeze_amount", "0").put("id_card", idCard).put("skip_alipay_authorize", u.getJSONObject("alipay").optInt("skip_authorize"));
        JSONObject realname = new JSONObject().put("status", verified ? "1" : "0").put("real_name", u.optString("name"))
                .put("id_card", idCard).put("mobile", u.optString("phone"));
        JSONObject borrow = new JSONObject().put("loan_state", loan == null ? 0 : 1)
                .put("borrow_nid", loan == null ? "" : loan.optString("nid")).put("amount", loan == null ? "" : money(loan.optInt("amount")));
        String[] authKeys = {"primary_contact_state", "shared_contact_state", "social_state", "social_detail_state", "education_state",
                "education_detail_state", "credit_state", "credit_detail_state", "consume_state"};
        JSONObject auth = new JSONObject();
        for (String k : authKeys) auth.put(k, u.has("auth") ? u.getJSONObject("auth").optInt(k) : 0);
        return new JSONObject().put("code", u.optString("code")).put("info", info).put("realname", realname)
                .put("dorm", dorm).put("borrow", borrow)
                .put("contact", u.has("contact") ? u.getJSONObject("contact") : new JSONObject().put("contact_phone", "-1")).put("alipay", u.getJSONObject("alipay"))
                .put("one_card_solution", new JSONObject().put("num", oneCard).put("status", "-1".equals(oneCard) ? "0" : "1"))
                .put("payment_balance", new JSONObject()).put("third_info", u.has("third_info") ? u.getJSONObject("third_info") : new JSONObject().put("email", "").put("qq", ""))
                .put("supply_contact", new JSONObject()).put("auth", auth).put("studentcard_url", "");
    }

    // ---- state helpers ----

    JSONObject sessionUser(Map<String, String> p) throws SessionException {
        String phone = sessions.get(p.get("token"));
        JSONObject u = phone == null ? null : findUser(phone);
        if (u == null) throw new SessionException();
        return u;
    }

    JSONObject findUser(String phone) {
        JSONArray users = state.optJSONArray("users");
        for (int i = 0; phone != null && i < users.length(); i++) {
            if (phone.equals(users.optJSONObject(i).optString("phone"))) return users.optJSONObject(i);
        }
        return null;
    }

    /** The loan in review (status 0) or being repaid (status 1); 2 = repaid, 3 = closed. */
    JSONObject activeLoan(JSONObject u) {
        JSONArray loans = u.optJSONArray("loans");
        for (int i = 0; i < loans.length(); i++) {
            int status = loans.optJSONObject(i).optInt("status");
            if (status == 0 || status == 1) return loans.optJSONObject(i);
        }
        return null;
    }

    JSONObject lastLoan(JSONObject u) {
        JSONArray loans = u.optJSONArray("loans");
        return loans.length() == 0 ? null : loans.optJSONObject(loans.length() - 1);
    }

    JSONObject newLoan(JSONObject u, JSONObject rule, int amount, int cnt, int days, String card) throws JSONException {
        double fee = amount * dailyRate(rule) * cnt * days + amount * rule.optDouble("trading_fee") * cnt
                + rule.optDouble("trading_fee_fixed") + rule.optDouble("approve_fee");
        JSONObject r = new JSONObject();
        for (String k : new String[] {"borrow_apr", "borrow_apr_days", "trading_fee", "trading_fee_fixed", "approve_fee", "front_end_fee_flag", "late_apr1"}) {
            r.put(k, rule.opt(k));
        }
        JSONObject loan = new JSONObject().put("nid", "B" + day(now()).replace("-", "") + (++counter)).put("amount", amount)
                .put("period_cnt", cnt).put("period_day", days).put("fee", round(fee)).put("add_time", now())
                .put("loan_time", now()).put("status", 0).put("debitcard_num", card).put("rule", r).put("repays", new JSONArray());
        u.getJSONArray("loans").put(loan);
        return loan;
    }

    /** Period n (1-based): capital (the last takes the remainder), interest and fees due; fees taken up front (front_end_fee_flag 1) are not due again. */
    JSONObject period(JSONObject loan, int n) throws JSONException {
        JSONObject rule = loan.getJSONObject("rule");
        int cnt = loan.optInt("period_cnt"), amount = loan.optInt("amount");
        boolean upFront = rule.optInt("front_end_fee_flag") == 1;
        double capital = n < cnt ? round((double) amount / cnt) : amount - round((double) amount / cnt) * (cnt - 1);
        double interest = amount * dailyRate(rule) * loan.optInt("period_day");
        double fee = amount * rule.optDouble("trading_fee") + (n == 1 ? rule.optDouble("trading_fee_fixed") + rule.optDouble("approve_fee") : 0);
        double due = capital + (upFront ? 0 : interest + fee);
        double late = due * Double.parseDouble(rule.optString("late_apr1", "0")) / 100 * lateDays(loan, n);
        return new JSONObject().put("period_no", n).put("capital", round(capital)).put("interest", round(interest))
                .put("trading_fee", round(fee)).put("interest_due", upFront ? 0 : round(interest)).put("fee_due", upFront ? 0 : round(fee))
                .put("period_amount", round(due)).put("late_interest", round(late));
    }

    int currentPeriod(JSONObject loan) {
        return loan.optJSONArray("repays").length() + 1;
    }

    long dueTime(JSONObject loan, int n) {
        return loan.optLong("loan_time") + n * loan.optInt("period_day") * DAY;
    }

    int lateDays(JSONObject loan, int n) {
        long late = now() - dueTime(loan, n);
        return late > 0 ? (int) (late / DAY) : 0;
    }

    void message(JSONObject u, String title, String content) throws JSONException {
        u.getJSONArray("messages").put(new JSONObject().put("id", ++counter).put("title", title).put("content", content)
                .put("sender", "U族小助手").put("add_time", now()).put("is_read", 0));
    }

    // ---- small utilities ----

    static JSONArray list(JSONObject o, String key) throws JSONException {
        if (o.optJSONArray(key) == null) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static JSONObject envelope(int status, String code, String msg) {
        try {
            return new JSONObject().put("status", status).put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(String msg) {
        return envelope(1, "0", msg);
    }

    static JSONObject fail(String msg) {
        return envelope(0, "4000001", msg);
    }

    /** Base64 + AES/ECB/PKCS5Padding with AppConfig.getKey(), as the app's CryptoUtils; null when it does not decrypt. */
    static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConfig.getKey().getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? toInt(x[i]) : 0) - (i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static double dailyRate(JSONObject rule) {
        return rule.optDouble("borrow_apr") / rule.optDouble("borrow_apr_days") / 100d;
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The name an id has in one of the app's asset lists (rows of [id, name, ...]), or "". */
    static String assetName(String file, String id) throws Exception {
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets", file)), "UTF-8"));
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONArray(i).getString(0).equals(id)) return rows.getJSONArray(i).getString(1);
        return "";
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100d;
    }

    static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
