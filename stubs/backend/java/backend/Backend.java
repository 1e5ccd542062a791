/* Stand-in for the app's backend server (which can't be had): its state and endpoints; see BackendServer. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's state (loaded from seed.json, kept in memory) and its endpoints.
 * Every answer is computed from the state and the request; BackendServer carries the HTTP.
 */
final class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final String[] JOB_FIELDS = {"name", "citizen_id_number", "car_number", "brand", "series", "color",
            "driver_license", "run_license", "card_photo", "card_negative_photo", "card_hand", "car_insurance",
            "business_insurance", "car_photo", "company_name", "taxi_service_card", "operating_license"};
    /** Fields the app checks before submitting, in its order, with its messages; [0] ride-hailing, [1] taxi. */
    private static final String[][][] APPLY_CHECKS = {
            {{"name", "姓名不能为空"}, {"citizen_id_number", "身份证号不能为空"}, {"brand", "车型不能为空"},
                    {"series", "车型不能为空"}, {"color", "车颜色不能为空"}, {"car_number", "车牌号不能为空"},
                    {"card_hand", "请上传手持身份证正面"}, {"card_photo", "请上传身份证正面"},
                    {"card_negative_photo", "请上传身份证反面"}, {"driver_license", "请上传驾驶证"},
                    {"run_license", "请上传行驶证"}, {"car_insurance", "请上传汽车强制保单"},
                    {"business_insurance", "请上传商业保险"}, {"car_photo", "请上传人车合影照片"}},
            {{"name", "姓名不能为空"}, {"citizen_id_number", "身份证号不能为空"}, {"brand", "车型不能为空"},
                    {"series", "车型不能为空"}, {"color", "车颜色不能为空"}, {"car_number", "车牌号不能为空"},
                    {"company_name", "企业全称不能为空"}, {"taxi_service_card", "请上传司机准营证"},
                    {"operating_license", "请上传车辆运营证"}, {"driver_license", "请上传驾驶证"},
                    {"run_license", "请上传行驶证"}}};
    private static final String[] STEP_FLAGS = {"is_travel", "is_pick_up", "is_arrive_depart", "is_started"};
    private static final String[] STEP_MSGS = {"已出发", "正在前往上车点", "已到达上车点", "行程已开始", "行程已结束"};

    /** A file part of a multipart request. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** An HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, JsonElement e) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: status 0 (failure) or -1 (session expired), with its message. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    private final int port;
    private final JsonObject settings, version;
    private final JsonArray drivers, applications, brands, colors, trips, messages, courses, invites, journal,
            withdrawals, bills = new JsonArray();
    private final Map<String, String> codes = new HashMap<>();       // phone|type -> code
    private final Map<String, String> lastCodes = new HashMap<>();   // phone -> last code sent
    private final Map<String, Upload> images = new HashMap<>();      // stored name -> file
    private final Map<String, Long> onlineSince = new HashMap<>();   // user_id -> first trip-list call
    private final Map<String, Deque<String>> sendTrips = new HashMap<>(); // user_id -> dispatched trip ids
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final byte[] apk;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    Backend(JsonObject seed, int port) {
        this.port = port;
        settings = seed.getAsJsonObject("settings");
        version = seed.getAsJsonObject("app_version");
        drivers = seed.getAsJsonArray("drivers");
        applications = seed.getAsJsonArray("applications");
        brands = seed.getAsJsonArray("car_brands");
        colors = seed.getAsJsonArray("colors");
        trips = seed.getAsJsonArray("trips");
        messages = seed.getAsJsonArray("messages");
        courses = seed.getAsJsonArray("courses");
        invites = seed.getAsJsonArray("invites");
        journal = seed.getAsJsonArray("journal");
        withdrawals = seed.getAsJsonArray("withdrawals");
        long now = System.currentTimeMillis();
        for (JsonElement e : trips) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("start_in_minutes")) {
                t.addProperty("start_time", timeFormat.format(new Date(now + t.remove("start_in_minutes").getAsLong() * 60000)));
            }
            long estimate = Math.round(meters(dbl(t, "start_latitude"), dbl(t, "start_longitude"),
                    dbl(t, "stop_latitude"), dbl(t, "stop_longitude")));
            t.addProperty("estimate_distance", estimate);
            t.add("trip_fee", new JsonPrimitive(fare(estimate)));
            for (String key : new String[]{"stop_time", "driver_id"}) {
                if (!t.has(key)) t.addProperty(key, "");
            }
            for (String key : new String[]{"trip_status", "is_travel", "is_pick_up", "is_arrive_depart", "is_started"}) {
                if (!t.has(key)) t.addProperty(key, 0);
            }
        }
        apk = makeApk();
        routes.put("captcha-phone", this::captcha);
        routes.put("app-api/register", this::register);
        routes.put("app-api/login", this::login);
        routes.put("app-api/login-auto", p -> ok("登录成功", loginInfo(driver(p))));
        routes.put("app-api/forget-password", this::forgetPassword);
        routes.put("app-api/password-set", this::passwordSet);
        routes.put("app-api/driver-apply", this::driverApply);
        routes.put("app-api/driver-info", this::driverInfo);
        routes.put("app-api/driver-avatar", this::driverAvatar);
        routes.put("app-api/car-brand", p -> carBrand());
        routes.put("app-api/car-series", this::carSeries);
        routes.put("app-api/my-center", this::myCenter);
        routes.put("app-api/report-position", this::reportPosition);
        routes.put("app-api/trip-list", this::tripList);
        routes.put("app-api/trip-detail", this::tripDetail);
        routes.put("app-api/trip-accepted", this::tripAccepted);
        routes.put("app-api/trip-process", this::tripProcess);
        routes.put("app-api/trip-cancel-duty", this::tripCancelDuty);
        routes.put("app-api/trip-cancel", this::tripCancel);
        routes.put("app-api/my-trip", this::myTrip);
        routes.put("app-api/message-list", this::messageList);
        routes.put("app-api/message-detail", this::messageDetail);
        routes.put("app-api/message-driver-course", this::courses);
        routes.put("app-api/my-invite", this::myInvite);
        routes.put("app-api/my-invite-reward", this::myInviteReward);
        routes.put("app-api/my-balance-journal", this::balanceJournal);
        routes.put("app-api/my-balance-detail", this::balanceDetail);
        routes.put("app-api/recharge-add", this::rechargeAdd);
        routes.put("app-api/withdraw", this::withdraw);
        routes.put("app-api/withdraw-list", this::withdrawList);
        routes.put("app-api/withdraw-detail", this::withdrawDetail);
    }

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The last position reported by the driver of that phone, as "latitude,longitude". */
    synchronized String position(String phone) {
        JsonObject d = find(drivers, "phone", phone);
        return dbl(d, "latitude") + "," + dbl(d, "longitude");
    }

    /** Assigns a waiting trip to the driver of that phone, as the dispatch desk would; the driver's next trip-list sends it. */
    synchronized void dispatch(String tripId, String phone) {
        JsonObject t = find(trips, "trip_id", tripId);
        JsonObject d = find(drivers, "phone", phone);
        if (t == null || d == null || !str(t, "driver_id").isEmpty() || integer(t, "trip_status") != 0) {
            throw new IllegalArgumentException("trip " + tripId + " is not waiting, or no driver has phone " + phone);
        }
        assign(t, d);
        queue(str(d, "user_id")).add(tripId);
    }

    /** The application kept for the driver of that phone and require_car_type, or null. */
    synchronized JsonObject keptApplication(String phone, int type) {
        JsonObject d = find(drivers, "phone", phone);
        JsonObject a = d == null ? null : application(str(d, "user_id"), String.valueOf(type));
        return a == null ? null : a.deepCopy();
    }

    /** The uploaded images kept so far: name -> bytes. */
    synchronized Map<String, byte[]> images() {
        Map<String, byte[]> out = new HashMap<>();
        for (Map.Entry<String, Upload> e : images.entrySet()) {
            out.put(e.getKey(), e.getValue().bytes);
        }
        return out;
    }

    synchronized Reply handle(String path, Map<String, String> p, Map<String, Upload> files) {
        try {
            switch (path) {
                case "checkup-driver":
                    return Reply.json(200, checkup(p));
                case "download/app.apk":
                    return new Reply(200, "application/vnd.android.package-archive", apk);
                case "img-upload":
                    return Reply.json(200, imgUpload(p, files));
                case "app-api/alipay-prepay":
                    return Reply.text(alipayPrepay(p));
                case "app-api/wxpay-prepay":
                    return Reply.text(wxpayPrepay(p));
                default:
                    if (path.startsWith("img/")) return image(path.substring(4), p);
                    Function<Map<String, String>, JsonObject> route = routes.get(path);
                    if (route == null) return Reply.json(404, envelope(0, "接口不存在", JsonNull.INSTANCE));
                    return Reply.json(200, route.apply(p));
            }
        } catch (Refusal r) {
            return Reply.json(200, envelope(r.status, r.getMessage(), JsonNull.INSTANCE));
        }
    }

    // ---- account ----

    private JsonObject captcha(Map<String, String> p) {
        String phone = param(p, "phone"), type = param(p, "type");
        check(phone.matches("1\\d{10}"), "请输入正确的手机号");
        check(type.equals("0") || type.equals("1"), "验证码类型有误");
        boolean registered = find(drivers, "phone", phone) != null;
        check(!(type.equals("0") && registered), "该手机号已注册");
        check(!(type.equals("1") && !registered), "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        lastCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送", new JsonObject());
    }

    private JsonObject register(Map<String, String> p) {
        String phone = param(p, "phone"), password = param(p, "password"), captcha = param(p, "captcha");
        check(!phone.isEmpty(), "请输入手机号");
        check(!password.isEmpty(), "请输入密码");
        check(!captcha.isEmpty(), "请输入验证码");
        check(find(drivers, "phone", phone) == null, "该手机号已注册");
        check(captcha.equals(codes.get(phone + "|0")), "验证码错误");
        codes.remove(phone + "|0");
        JsonObject d = new JsonObject();
        d.addProperty("user_id", nextId(drivers, "user_id"));
        d.addProperty("phone", phone);
        d.addProperty("password", password);
        d.addProperty("driver_status", -1);
        for (String key : new String[]{"name", "driver_avatar", "car_number", "car_models", "car_color"}) {
            d.addProperty(key, "");
        }
        d.add("grade", settings.get("new_driver_grade"));
        d.add("balance", new JsonPrimitive(money(BigDecimal.ZERO)));
        d.addProperty("user_token", newToken());
        drivers.add(d);
        return ok("注册成功", pick(d, "user_id", "user_token"));
    }

    private JsonObject login(Map<String, String> p) {
        String phone = param(p, "phone"), password = param(p, "password");
        check(!phone.isEmpty(), "请输入手机号");
        check(!password.isEmpty(), "请输入密码");
        JsonObject d = find(drivers, "phone", phone);
        check(d != null, "该手机号未注册");
        check(password.equals(str(d, "password")), "密码错误");
        d.addProperty("user_token", newToken());
        return ok("登录成功", loginInfo(d));
    }

    private JsonObject loginInfo(JsonObject d) {
        return pick(d, "user_id", "user_token", "phone", "password", "driver_status");
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        String phone = param(p, "phone"), password = param(p, "password"), captcha = param(p, "captcha");
        check(!phone.isEmpty(), "请输入手机号");
        check(!password.isEmpty(), "请输入新密码");
        check(!captcha.isEmpty(), "请输入验证码");
        JsonObject d = find(drivers, "phone", phone);
        check(d != null, "该手机号未注册");
        check(captcha.equals(codes.get(phone + "|1")), "验证码错误");
        codes.remove(phone + "|1");
        d.addProperty("password", password);
        d.addProperty("user_token", newToken());
        return ok("密码重置成功", pick(d, "user_token"));
    }

    private JsonObject passwordSet(Map<String, String> p) {
        JsonObject d = driver(p);
        check(param(p, "old_password").equals(str(d, "password")), "原密码错误");
        String password = param(p, "new_password");
        check(!password.isEmpty(), "新密码不能为空");
        d.addProperty("password", password);
        d.addProperty("user_token", newToken());
        return ok("密码修改成功", new JsonPrimitive(""));
    }

    private JsonObject driverApply(Map<String, String> p) {
        JsonObject d = driver(p);
        check(integer(d, "driver_status") != 2, "您已通过审核，无需重复申请");
        String type = param(p, "require_car_type");
        check(type.equals("0") || type.equals("1"), "车辆类型有误");
        for (String[] rule : APPLY_CHECKS[Integer.parseInt(type)]) {
            check(!param(p, rule[0]).isEmpty(), rule[1]);
        }
        JsonObject job = new JsonObject();
        job.addProperty("user_id", str(d, "user_id"));
        job.addProperty("require_car_type", Integer.parseInt(type));
        for (String key : JOB_FIELDS) {
            job.addProperty(key, param(p, key));
        }
        JsonObject old = application(str(d, "user_id"), type);
        if (old != null) applications.remove(old);
        applications.add(job);
        d.addProperty("driver_status", 0);
        return ok("提交成功，请等待审核", new JsonPrimitive(""));
    }

    private JsonObject driverInfo(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject job = application(str(d, "user_id"), param(p, "require_car_type"));
        check(job != null, "暂无该类型的申请记录");
        JsonObject info = job.deepCopy();
        info.remove("user_id");
        JsonObject c = new JsonObject();
        c.add("job_info", info);
        return ok("", c);
    }

    private JsonObject application(String userId, String type) {
        for (JsonElement e : applications) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(userId) && str(a, "require_car_type").equals(type)) return a;
        }
        return null;
    }

    private JsonObject driverAvatar(Map<String, String> p) {
        JsonObject d = driver(p);
        String avatar = param(p, "driver_avatar");
        check(!avatar.isEmpty(), "头像不能为空");
        d.addProperty("driver_avatar", avatar);
        return ok("头像修改成功", new JsonPrimitive(""));
    }

    private JsonObject imgUpload(Map<String, String> p, Map<String, Upload> files) {
        JsonObject c = new JsonObject();
        try {
            JsonObject d = driver(p);
            check(!files.isEmpty(), "请选择图片");
            Upload file = files.values().iterator().next();
            check(file.bytes.length > 0, "图片为空");
            int dot = file.filename.lastIndexOf('.');
            String name = "u" + str(d, "user_id") + "_" + System.currentTimeMillis() + "_" + (images.size() + 1)
                    + (dot >= 0 ? file.filename.substring(dot) : ".jpg");
            images.put(name, file);
            c.addProperty("success", true);
            c.addProperty("name", name);
        } catch (Refusal r) {
            c.addProperty("success", false);
            c.addProperty("msg", r.getMessage());
        }
        return c;
    }

    private JsonObject myCenter(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject info = pick(d, "user_id", "phone", "name", "driver_avatar", "grade", "car_number", "car_models",
                "car_color", "balance");
        BigDecimal minimum = money(settings.get("minimum_amount").getAsBigDecimal());
        info.addProperty("balance_desc", "账户需保留" + minimum.toPlainString() + "元保证金，余额低于保证金将无法接单");
        info.add("minimum_amount", new JsonPrimitive(minimum));
        info.add("server_hotline", settings.get("server_hotline"));
        JsonObject c = new JsonObject();
        c.add("driver_info", info);
        return ok("", c);
    }

    // ---- cars, version ----

    private JsonObject carBrand() {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : brands) {
            sorted.add(pick(e.getAsJsonObject(), "brand", "letter"));
        }
        Collections.sort(sorted, (a, b) -> str(a, "letter").compareTo(str(b, "letter")));
        JsonArray model = new JsonArray();
        for (JsonObject m : sorted) {
            model.add(m);
        }
        JsonObject c = new JsonObject();
        c.add("model", model);
        c.add("color", colors.deepCopy());
        return ok("", c);
    }

    private JsonObject carSeries(Map<String, String> p) {
        JsonObject brand = find(brands, "brand", param(p, "brand"));
        check(brand != null, "未找到该品牌");
        JsonObject c = new JsonObject();
        c.add("series", brand.get("series").deepCopy());
        return ok("", c);
    }

    private JsonObject checkup(Map<String, String> p) {
        int v;
        try {
            v = Integer.parseInt(param(p, "v"));
        } catch (NumberFormatException e) {
            v = 0;
        }
        JsonObject c = new JsonObject();
        c.addProperty("has_new", integer(version, "code") > v);
        c.add("name", version.get("name"));
        c.add("descr", version.get("descr"));
        c.addProperty("url", "http://127.0.0.1:" + port + "/download/app.apk");
        c.add("force_update", version.get("force_update"));
        return c;
    }

    // ---- trips ----

    private JsonObject reportPosition(Map<String, String> p) {
        JsonObject d = driver(p);
        double lat, lon;
        try {
            lat = Double.parseDouble(param(p, "latitude"));
            lon = Double.parseDouble(param(p, "longitude"));
        } catch (NumberFormatException e) {
            throw fail("位置信息有误");
        }
        check(Math.abs(lat) <= 90 && Math.abs(lon) <= 180, "位置信息有误");
        d.addProperty("latitude", lat);
        d.addProperty("longitude", lon);
        return ok("上报成功", new JsonPrimitive(""));
    }

    private JsonObject tripList(Map<String, String> p) {
        JsonObject d = driver(p);
        String userId = str(d, "user_id");
        double lat = parseOr(param(p, "latitude"), 0), lon = parseOr(param(p, "longitude"), 0);
        if (lat == 0 && lon == 0) {
            lat = dbl(d, "latitude");
            lon = dbl(d, "longitude");
        }
        List<JsonObject> real = new ArrayList<>(), reserved = new ArrayList<>();
        for (JsonElement e : trips) {
            JsonObject t = e.getAsJsonObject();
            if (integer(t, "trip_status") != 0 || !str(t, "driver_id").isEmpty()) continue;
            JsonObject row = pick(t, "trip_id", "start_address", "stop_address", "start_latitude", "start_longitude",
                    "stop_latitude", "stop_longitude");
            row.addProperty("distance", Math.round(meters(lat, lon, dbl(t, "start_latitude"), dbl(t, "start_longitude"))));
            if (integer(t, "require_depart_type") == 0) {
                real.add(row);
            } else {
                row.add("start_time", t.get("start_time"));
                row.add("trip_fee", t.get("trip_fee"));
                reserved.add(row);
            }
        }
        long now = System.currentTimeMillis();
        if (!onlineSince.containsKey(userId)) onlineSince.put(userId, now);
        String sent = queue(userId).poll();
        JsonObject sendTrip = new JsonObject();
        sendTrip.addProperty("trip_id", sent == null ? "0" : sent);
        JsonObject c = new JsonObject();
        c.add("trip_real_list_waited", byDistance(real));
        c.add("trip_reservation_list_waited", byDistance(reserved));
        c.addProperty("trip_real_list_waited_num", real.size());
        c.addProperty("trip_reservation_list_waited_num", reserved.size());
        c.add("send_trip", sendTrip);
        c.addProperty("online_seconds", (now - onlineSince.get(userId)) / 1000);
        c.add("intervals", settings.get("intervals"));
        return ok("", c);
    }

    private JsonObject tripDetail(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject t = find(trips, "trip_id", param(p, "trip_id"));
        check(t != null, "订单不存在");
        String owner = str(t, "driver_id");
        check(owner.isEmpty() || owner.equals(str(d, "user_id")), "无权查看该订单");
        JsonObject detail = pick(t, "trip_id", "require_depart_type", "require_car_type", "car_desc", "trip_fee",
                "start_address", "stop_address", "estimate_distance", "start_latitude", "start_longitude",
                "stop_latitude", "stop_longitude", "start_time", "stop_time", "trip_status", "user_phone",
                "is_travel", "is_pick_up", "is_arrive_depart", "is_started");
        detail.addProperty("distance", Math.round(meters(dbl(d, "latitude"), dbl(d, "longitude"),
                dbl(t, "start_latitude"), dbl(t, "start_longitude"))));
        JsonObject c = new JsonObject();
        c.add("trip_detail", detail);
        return ok("", c);
    }

    private JsonObject tripAccepted(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject t = find(trips, "trip_id", param(p, "trip_id"));
        check(t != null, "订单不存在");
        check(integer(d, "driver_status") == 2, "您还未通过审核，不能接单");
        String owner = str(t, "driver_id");
        check(owner.isEmpty() || owner.equals(str(d, "user_id")), "订单已被抢");
        check(owner.isEmpty(), "您已接过该订单");
        check(integer(t, "trip_status") == 0, "订单已失效");
        double lat = parseOr(param(p, "latitude"), 0), lon = parseOr(param(p, "longitude"), 0);
        if (lat != 0 || lon != 0) {
            d.addProperty("latitude", lat);
            d.addProperty("longitude", lon);
        }
        assign(t, d);
        return ok("抢单成功", new JsonObject());
    }

    /** A real-time trip is under way at once (on the way to the passenger); a reservation waits for status 1. */
    private void assign(JsonObject t, JsonObject d) {
        t.addProperty("driver_id", str(d, "user_id"));
        if (integer(t, "require_depart_type") == 0) t.addProperty("is_travel", 1);
    }

    private JsonObject tripProcess(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject t = ownTrip(p, d);
        int status = (int) parseOr(param(p, "status"), -1);
        check(status == step(t) + 1, "订单状态有误");
        if (status <= STEP_FLAGS.length) {
            t.addProperty(STEP_FLAGS[status - 1], 1);
        } else {
            BigDecimal fee = fare(integer(t, "estimate_distance"));
            t.add("trip_fee", new JsonPrimitive(fee));
            t.addProperty("trip_status", 2);
            t.addProperty("stop_time", now());
            book(d, fee, "订单收入", "余额", "trip");
        }
        return ok(STEP_MSGS[status - 1], new JsonObject());
    }

    private JsonObject tripCancelDuty(Map<String, String> p) {
        JsonObject t = ownTrip(p, driver(p));
        BigDecimal penalty = penalty(t);
        JsonObject c = new JsonObject();
        c.addProperty("flag", penalty.signum() > 0 ? 0 : 1);
        c.add("money", new JsonPrimitive(penalty));
        return ok(penalty.signum() > 0 ? "已到达上车点，取消行程将扣除违约金" : "现在取消行程不扣违约金，确定取消吗？", c);
    }

    private JsonObject tripCancel(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject t = ownTrip(p, d);
        BigDecimal penalty = penalty(t);
        t.addProperty("trip_status", 1);
        if (penalty.signum() > 0) book(d, penalty.negate(), "取消订单违约金", "余额", "penalty");
        return ok("取消成功", new JsonPrimitive(""));
    }

    /** The driver's own trip still under way, else a refusal. */
    private JsonObject ownTrip(Map<String, String> p, JsonObject d) {
        JsonObject t = find(trips, "trip_id", param(p, "trip_id"));
        check(t != null, "订单不存在");
        check(str(t, "driver_id").equals(str(d, "user_id")), "无权操作该订单");
        check(integer(t, "trip_status") != 1, "订单已取消");
        check(integer(t, "trip_status") == 0, "订单已完成");
        return t;
    }

    /** 0 accepted, 1 on the way (is_travel), 2 picking up, 3 at the start point, 4 started. */
    private static int step(JsonObject t) {
        int step = 0;
        for (int i = 0; i < STEP_FLAGS.length; i++) {
            if (integer(t, STEP_FLAGS[i]) == 1) step = i + 1;
        }
        return step;
    }

    /** Cancelling once the driver has reached the start point costs the penalty. */
    private BigDecimal penalty(JsonObject t) {
        return step(t) >= 3 ? money(settings.get("cancel_penalty").getAsBigDecimal()) : money(BigDecimal.ZERO);
    }

    private JsonObject myTrip(Map<String, String> p) {
        String userId = str(driver(p), "user_id");
        List<JsonObject> done = new ArrayList<>();
        JsonArray list = new JsonArray(), received = new JsonArray();
        JsonElement processing = JsonNull.INSTANCE;
        for (int i = trips.size() - 1; i >= 0; i--) {
            JsonObject t = trips.get(i).getAsJsonObject();
            if (!str(t, "driver_id").equals(userId)) continue;
            if (integer(t, "trip_status") != 0) {
                done.add(pick(t, "trip_id", "start_time", "start_address", "stop_address", "trip_fee",
                        "estimate_distance", "require_depart_type", "trip_status"));
            } else if (step(t) > 0) {
                processing = pick(t, "trip_id", "start_address", "stop_address", "is_started", "is_arrive_depart",
                        "is_pick_up", "is_travel", "start_latitude", "start_longitude", "stop_latitude", "stop_longitude");
            } else {
                received.add(pick(t, "trip_id", "start_address", "stop_address", "start_time", "trip_fee", "user_phone",
                        "start_latitude", "start_longitude", "stop_latitude", "stop_longitude"));
            }
        }
        Collections.sort(done, (a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
        for (JsonObject t : done) {
            list.add(t);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        c.add("trip_list_processing", processing);
        c.add("trip_list_receiveed", received);
        return ok("", c);
    }

    // ---- messages, courses, invites ----

    private JsonObject messageList(Map<String, String> p) {
        JsonPrimitive userId = new JsonPrimitive(str(driver(p), "user_id"));
        JsonArray list = new JsonArray();
        int unread = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            JsonObject row = pick(m, "msg_id", "title", "desc", "added_time");
            boolean read = m.getAsJsonArray("read_by").contains(userId);
            row.addProperty("status", read ? 1 : 0);
            if (!read) unread++;
            list.add(row);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        c.addProperty("msg_unread_num", unread);
        return ok("", c);
    }

    private JsonObject messageDetail(Map<String, String> p) {
        JsonPrimitive userId = new JsonPrimitive(str(driver(p), "user_id"));
        JsonObject m = find(messages, "msg_id", param(p, "msg_id"));
        check(m != null, "消息不存在");
        JsonArray readBy = m.getAsJsonArray("read_by");
        if (!readBy.contains(userId)) readBy.add(userId);
        JsonObject c = new JsonObject();
        c.add("msg_detail", pick(m, "msg_id", "title", "desc", "added_time"));
        return ok("", c);
    }

    private JsonObject courses(Map<String, String> p) {
        driver(p);
        JsonObject c = new JsonObject();
        c.add("list", courses.deepCopy());
        return ok("", c);
    }

    private JsonObject myInvite(Map<String, String> p) {
        String userId = str(driver(p), "user_id");
        JsonArray list = new JsonArray();
        for (int i = invites.size() - 1; i >= 0; i--) {
            JsonObject v = invites.get(i).getAsJsonObject();
            if (str(v, "inviter_id").equals(userId)) list.add(pick(v, "phone", "nickname", "added_time"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("total", list.size());
        c.add("list", list);
        return ok("", c);
    }

    private JsonObject myInviteReward(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject j : journalOf(str(driver(p), "user_id"))) {
            if (str(j, "kind").equals("invite")) list.add(pick(j, "user_journal_id", "memo", "change_amount", "added_time"));
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return ok("", c);
    }

    // ---- wallet ----

    private JsonObject balanceJournal(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject j : journalOf(str(driver(p), "user_id"))) {
            list.add(pick(j, "user_journal_id", "user_id", "change_amount", "remain_amount", "memo", "added_time"));
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return ok("", c);
    }

    private JsonObject balanceDetail(Map<String, String> p) {
        String userId = str(driver(p), "user_id");
        JsonObject j = find(journal, "user_journal_id", param(p, "user_journal_id"));
        check(j != null && str(j, "user_id").equals(userId), "流水不存在");
        JsonObject c = new JsonObject();
        c.add("user_journal_detail", pick(j, "user_journal_id", "user_id", "change_amount", "remain_amount", "memo",
                "added_time", "pay_type"));
        return ok("", c);
    }

    /** The driver's journal, newest first. */
    private List<JsonObject> journalOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = journal.size() - 1; i >= 0; i--) {
            JsonObject j = journal.get(i).getAsJsonObject();
            if (str(j, "user_id").equals(userId)) out.add(j);
        }
        return out;
    }

    /** Changes the balance and writes the journal entry. */
    private void book(JsonObject d, BigDecimal change, String memo, String payType, String kind) {
        BigDecimal balance = money(d.get("balance").getAsBigDecimal().add(change));
        d.add("balance", new JsonPrimitive(balance));
        JsonObject j = new JsonObject();
        j.addProperty("user_journal_id", nextId(journal, "user_journal_id"));
        j.addProperty("user_id", str(d, "user_id"));
        j.add("change_amount", new JsonPrimitive(money(change)));
        j.add("remain_amount", new JsonPrimitive(balance));
        j.addProperty("memo", memo);
        j.addProperty("added_time", now());
        j.addProperty("pay_type", payType);
        j.addProperty("kind", kind);
        journal.add(j);
    }

    private JsonObject rechargeAdd(Map<String, String> p) {
        JsonObject d = driver(p);
        BigDecimal amount = amount(param(p, "money"));
        check(amount != null && amount.signum() > 0, "请输入正确的充值金额");
        String payWay = param(p, "pay_way");
        check(payWay.equals("1") || payWay.equals("2"), "支付方式有误");
        JsonObject bill = new JsonObject();
        bill.addProperty("bill_id", nextId(bills, "bill_id"));
        bill.addProperty("user_id", str(d, "user_id"));
        bill.add("money", new JsonPrimitive(amount));
        bill.addProperty("pay_way", Integer.parseInt(payWay));
        bill.addProperty("pay_status", 0);
        bill.addProperty("added_time", now());
        bills.add(bill);
        JsonObject c = new JsonObject();
        c.add("bill_info", pick(bill, "bill_id", "money", "pay_way", "pay_status", "added_time"));
        return ok("下单成功", c);
    }

    /** The driver's unpaid bill named by bill_id. */
    private JsonObject bill(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject bill = find(bills, "bill_id", param(p, "bill_id"));
        check(bill != null && str(bill, "user_id").equals(str(d, "user_id")), "账单不存在");
        check(integer(bill, "pay_status") == 0, "账单已支付");
        return bill;
    }

    private String alipayPrepay(Map<String, String> p) {
        JsonObject bill = bill(p);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", "R" + str(bill, "bill_id"));
        biz.addProperty("total_amount", bill.get("money").getAsBigDecimal().toPlainString());
        biz.addProperty("subject", "账户充值");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=" + str(settings, "alipay_app_id") + "&biz_content=" + GSON.toJson(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        // The sign is the Base64 of a SHA-256 digest of the unsigned string with pay_sign_key
        // appended. Alipay's RSA2 sign is different: it is a SHA256withRSA signature over the
        // sorted parameters, made with the merchant's RSA private key. So Alipay's own check would
        // refuse an order string built here.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", unsigned + str(settings, "pay_sign_key")));
        StringBuilder order = new StringBuilder();
        for (String pair : unsigned.split("&")) {
            int eq = pair.indexOf('=');
            order.append(pair, 0, eq + 1).append(encode(pair.substring(eq + 1))).append('&');
        }
        return order.append("sign=").append(encode(sign)).toString();
    }

    private String wxpayPrepay(Map<String, String> p) {
        JsonObject bill = bill(p);
        JsonObject req = new JsonObject();
        req.addProperty("appid", str(settings, "wxpay_app_id"));
        req.addProperty("noncestr", hex(digest("MD5", UUID.randomUUID().toString())));
        req.addProperty("package", "Sign=WXPay");
        req.addProperty("partnerid", str(settings, "wxpay_partner_id"));
        // The prepayid is built here from the current time and the zero-padded bill_id. Real
        // WeChat Pay does not work this way: the prepay id is issued by WeChat's server in answer
        // to a unified order request.
        req.addProperty("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%08d", Integer.parseInt(str(bill, "bill_id"))));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder unsigned = new StringBuilder();
        for (String key : req.keySet()) {
            unsigned.append(key).append('=').append(str(req, key)).append('&');
        }
        unsigned.append("key=").append(str(settings, "pay_sign_key"));
        req.addProperty("sign", hex(digest("MD5", unsigned.toString())).toUpperCase());
        return GSON.toJson(req);
    }

    private JsonObject withdraw(Map<String, String> p) {
        JsonObject d = driver(p);
        BigDecimal amount = amount(param(p, "money"));
        check(amount != null && amount.signum() > 0, "请输入大于0的提现金额");
        check(amount.compareTo(d.get("balance").getAsBigDecimal()) <= 0, "提现金额不能大于可提现余额");
        String payType = param(p, "pay_type");
        check(payType.equals("1") || payType.equals("2"), "提现方式有误");
        book(d, amount.negate(), "提现", payType.equals("2") ? "微信" : "支付宝", "withdraw");
        JsonObject job = new JsonObject();
        job.addProperty("job_id", nextId(withdrawals, "job_id"));
        job.addProperty("user_id", str(d, "user_id"));
        job.add("money", new JsonPrimitive(amount));
        job.addProperty("pay_type", Integer.parseInt(payType));
        job.addProperty("job_status", 0);
        job.addProperty("pay_status", "0");
        job.addProperty("status_desc", "审核中");
        job.addProperty("modified_time", now());
        withdrawals.add(job);
        return ok("提现申请已提交，请等待审核", new JsonPrimitive(""));
    }

    private JsonObject withdrawList(Map<String, String> p) {
        String userId = str(driver(p), "user_id");
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JsonObject w = withdrawals.get(i).getAsJsonObject();
            if (str(w, "user_id").equals(userId)) {
                list.add(pick(w, "job_id", "money", "pay_type", "job_status", "pay_status", "status_desc", "modified_time"));
            }
        }
        JsonObject c = new JsonObject();
        c.add("withdraw_list", list);
        return ok("", c);
    }

    private JsonObject withdrawDetail(Map<String, String> p) {
        String userId = str(driver(p), "user_id");
        JsonObject w = find(withdrawals, "job_id", param(p, "job_id"));
        check(w != null && str(w, "user_id").equals(userId), "提现记录不存在");
        JsonObject info = pick(w, "job_id", "money", "status_desc", "modified_time");
        info.addProperty("pay_type", str(w, "pay_type"));
        JsonObject c = new JsonObject();
        c.add("info", info);
        return ok("", c);
    }

    // ---- helpers ----

    /** The driver whose user_id and user_token match, else the expired-session refusal. */
    private JsonObject driver(Map<String, String> p) {
        JsonObject d = find(drivers, "user_id", param(p, "user_id"));
        String token = param(p, "user_token");
        if (d == null || token.isEmpty() || !token.equals(str(d, "user_token"))) throw new Refusal(-1, EXPIRED);
        return d;
    }

    private Deque<String> queue(String userId) {
        Deque<String> q = sendTrips.get(userId);
        if (q == null) sendTrips.put(userId, q = new ArrayDeque<>());
        return q;
    }

    private BigDecimal fare(long meters) {
        JsonObject f = settings.getAsJsonObject("fare");
        BigDecimal km = BigDecimal.valueOf(meters).divide(BigDecimal.valueOf(1000), 3, RoundingMode.HALF_UP);
        BigDecimal extra = km.subtract(f.get("base_km").getAsBigDecimal()).max(BigDecimal.ZERO);
        return money(f.get("base").getAsBigDecimal().add(extra.multiply(f.get("per_km").getAsBigDecimal())));
    }

    private String now() {
        return timeFormat.format(new Date());
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject ok(String msg, JsonElement content) {
        return envelope(1, msg, content);
    }

    private static JsonObject envelope(int status, String msg, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("content", content);
        return o;
    }

    private static Refusal fail(String msg) {
        return new Refusal(0, msg);
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw fail(msg);
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static double parseOr(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static BigDecimal amount(String s) {
        try {
            return money(new BigDecimal(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String nextId(JsonArray array, String key) {
        long max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src.has(key)) o.add(key, src.get(key).deepCopy());
        }
        return o;
    }

    private static JsonArray byDistance(List<JsonObject> rows) {
        Collections.sort(rows, (a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** Great-circle distance in metres. */
    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET img/<name> (the image host): a kept upload, or a one-colour placeholder for a photo or avatar name the
     * drivers or applications hold; with w, h and fit=crop it is scaled to cover w x h and cropped to it.
     */
    private Reply image(String name, Map<String, String> p) {
        boolean crop = "crop".equals(p.get("fit")) && p.containsKey("w") && p.containsKey("h");
        BufferedImage img;
        try {
            if (images.containsKey(name)) {
                byte[] kept = images.get(name).bytes;
                img = crop ? ImageIO.read(new ByteArrayInputStream(kept)) : null;
                if (img == null) return new Reply(200, "application/octet-stream", kept);
            } else if (seedImage(name)) {
                img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0x78909C));
                g.fillRect(0, 0, 640, 480);
                g.dispose();
            } else {
                return Reply.json(404, envelope(0, "图片不存在", JsonNull.INSTANCE));
            }
            if (crop) {
                int w = Integer.parseInt(p.get("w")), h = Integer.parseInt(p.get("h"));
                double scale = Math.max((double) w / img.getWidth(), (double) h / img.getHeight());
                int sw = (int) Math.ceil(img.getWidth() * scale), sh = (int) Math.ceil(img.getHeight() * scale);
                BufferedImage cropped = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = cropped.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(img, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
                g.dispose();
                img = cropped;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return new Reply(200, "image/jpeg", out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private boolean seedImage(String name) {
        if (name.isEmpty()) return false;
        for (JsonElement e : drivers) {
            if (name.equals(str(e.getAsJsonObject(), "driver_avatar"))) return true;
        }
        for (JsonElement e : applications) {
            for (String key : new String[]{"driver_license", "run_license", "card_photo", "card_negative_photo",
                    "card_hand", "car_insurance", "business_insurance", "car_photo", "taxi_service_card", "operating_license"}) {
                if (name.equals(str(e.getAsJsonObject(), key))) return true;
            }
        }
        return false;
    }

    /** The file served as the new version's APK: a small zip, as an APK is. */
    private byte[] makeApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((str(version, "name") + " (" + str(version, "code") + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
