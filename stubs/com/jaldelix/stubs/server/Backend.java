// Stand-in for the app's backend logic: in-memory state seeded from seed.json, one handler per endpoint of
// model/api/*Api.java, each answer computed from the request and the state, wrapped as {code, msg, data}.
package com.jaldelix.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> OPEN = Arrays.asList("app/ga/login.api", "app/read/sendSmsByType",
            "sysJpush/findJpushhistoryList", "sysUser/ga/gaChangePassword");
    private static final String[] STORE_FIELDS = {"name", "storeType", "companyName", "dutyName", "telphone", "addr",
            "address", "lnglat", "adCode", "remarks", "totalPeople"};
    private static final String[] PHONES = {"o", "tw", "th", "f"};
    private static final double CLOCK_RADIUS_M = 500;
    private static final int PROTECT_DAYS = 30;

    private final JsonObject db;
    private final String base;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private int seq = 100;

    Backend(String seed, String base) {
        Matcher m = Pattern.compile("@D(-?\\d+)").matcher(seed);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString());
        }
        this.db = new JsonParser().parse(m.appendTail(sb).toString()).getAsJsonObject();
        this.base = base;
        routes.put("app/ga/login.api", this::login);
        routes.put("app/logout.api", r -> {
            tokens.remove(r.uuid);
            return result("1", "退出成功");
        });
        routes.put("proposal/save", this::suggestion);
        routes.put("app/read/sendSmsByType", this::sendCode);
        routes.put("sysJpush/findJpushhistoryList", r -> GSON.toJson(all("notices").stream()
                .filter(n -> s(n, "userId").isEmpty()).map(n -> pick(n, "title", "content", "releaseDate"))
                .collect(Collectors.toList())));
        routes.put("sysUser/ga/gaChangePassword", this::updatePassword);
        routes.put("sysUser/verifyPasswordCorrect", r -> {
            failIf(!r.p("password").equals(s(r.me, "password")), "原密码错误");
            return obj("code", "1", "result", "1", "flag", "1", "msg", "密码正确");
        });
        routes.put("order/general/list", this::queryOrders);
        routes.put("sysUser/page", r -> obj("enames", r.me.get("enames"), "jobType", s(r.me, "jobType"),
                "left", String.valueOf(today(r.me, true).size()), "right", String.valueOf(today(r.me, false).size())));
        routes.put("sysUser/page/orderList", r -> page(today(r.me, r.params.containsKey("left")).stream()
                .map(this::orderRow).collect(Collectors.toList()), r.p("current"), r.p("size")));
        routes.put("order/boading", this::userCome);
        routes.put("order/generalInfo", this::orderDetail);
        routes.put("order/cancel", this::refuse);
        routes.put("userProject/userProjectList", r -> page(all("projects").stream()
                .map(p -> pick(p, "id", "name", "address", "realTelFlag")).collect(Collectors.toList()), "1", "1000"));
        routes.put("order/fcOrder", this::addOrder);
        routes.put("order/decodeQrCode", this::decodeQrCode);
        routes.put("userMessage/signedMessage", r -> page(notices(r.me).stream().map(n -> {
            JsonObject x = pick(n, "id", "title", "content", "releaseDate", "pictureIds", "param", "additional");
            x.addProperty("readFlag", has(n, "readBy", id(r.me)) ? "1" : "0");
            return x;
        }).collect(Collectors.toList()), r.p("current"), r.p("size")));
        routes.put("userMessage/signedMessageRead", r -> {
            JsonObject n = need("notices", r.p("id"), "消息不存在");
            failIf(!notices(r.me).contains(n), "消息不存在");
            markRead(n, r.me);
            return result("1", "已读");
        });
        routes.put("userMessage/signedFullRead", r -> {
            notices(r.me).forEach(n -> markRead(n, r.me));
            return result("1", "全部已读");
        });
        routes.put("userMessage/signedNotReadCount", r -> obj("count",
                notices(r.me).stream().filter(n -> !has(n, "readBy", id(r.me))).count()));
        routes.put("serverCity/cityList", r -> cities("stores"));
        routes.put("projectCity/projectCity", r -> cities("projects"));
        routes.put("proDistributionCompany/serverCompany/list", this::queryStoreList);
        routes.put("proDistributionCompany/proCompanyList", r -> {
            JsonObject p = need("projects", r.p("projectId"), "楼盘不存在");
            return page(all("stores").stream().filter(st -> inPlace(st, r)).sorted(desc("updateDate"))
                    .map(st -> merge(storeRow(st, r.me, ""), signView(st, p, r.me))).collect(Collectors.toList()),
                    r.p("current"), r.p("size"));
        });
        routes.put("proDistributionCompany/info", this::storeDetail);
        routes.put("proDistributionCompany/create", this::insertStore);
        routes.put("proDistributionCompany/updateInfo", this::updateStore);
        routes.put("collectCompany/follow", r -> {
            JsonArray f = need("stores", r.p("distributionCompanyId"), "门店不存在").getAsJsonArray("followers");
            JsonPrimitive me = new JsonPrimitive(id(r.me));
            if (f.remove(me)) {
                return "0";
            }
            f.add(me);
            return "1";
        });
        routes.put("userProject/projectList", r -> page(all("projects").stream().filter(p -> inPlace(p, r)).map(p -> {
            JsonObject x = projectRow(p);
            JsonObject sdc = ableStore(p, r.me);
            if (sdc.has("dcId")) {
                x.add("sdc", sdc);
            }
            return x;
        }).collect(Collectors.toList()), r.p("current"), r.p("size")));
        routes.put("proProject/projectInfo", this::houseDetail);
        routes.put("proProjectPicture/pictureList", r -> obj("list",
                need("projects", r.p("id"), "楼盘不存在").get("albums")));
        routes.put("proProject/projectInfoShare", r -> {
            JsonObject p = need("projects", r.p("id"), "楼盘不存在");
            return obj("url", s(p, "url"), "shareUrl", base + "share/" + id(p), "name", s(p, "name"),
                    "outlining", s(p, "outlining"));
        });
        routes.put("proDistributionCompanyFollow/infoList", this::followInfo);
        routes.put("proDistributionCompanyFollow/crateInfo", this::addFollow);
        routes.put("storeClock/clockValidate", r -> clock(r, false));
        routes.put("storeClock/clock", r -> clock(r, true));
        routes.put("storeClock/read/list", r -> page(all("clocks").stream()
                .filter(c -> s(c, "userId").equals(id(r.me)) && s(c, "storeId").equals(r.p("companyId"))
                        && s(c, "clockDateStr").startsWith(r.p("clockDate")))
                .sorted(desc("clockDateStr")).map(c -> pick(c, "id", "clockType", "clockDateStr", "addr", "lnglat"))
                .collect(Collectors.toList()), r.p("pageNumber"), r.p("pageSize")));
        routes.put("projectCompany/companyList", r -> {
            JsonObject p = need("projects", r.p("projectId"), "楼盘不存在");
            return page(all("stores").stream().filter(st -> signOf(st, p) != null)
                    .map(st -> merge(storeRow(st, r.me, ""), signView(st, p, r.me))).collect(Collectors.toList()), "1", "1000");
        });
        routes.put("projectCompany/signList", r -> {
            JsonObject st = need("stores", r.p("distributionCompanyId"), "门店不存在");
            return page(all("projects").stream().map(p -> merge(projectRow(p), signView(st, p, r.me)))
                    .collect(Collectors.toList()), "1", "1000");
        });
        routes.put("proDistributionCompany/userAbleSigndc", r ->
                ableStore(need("projects", r.p("projectId"), "楼盘不存在"), r.me));
        routes.put("projectCompany/sign/project", this::sign);
    }

    synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** An envelope for an API path, image bytes for img/..., an HTML page for share/..., null for an unknown path. */
    synchronized Object call(String path, String uuid, Map<String, String> params, JsonObject body, List<Object[]> fileParts) {
        if (path.startsWith("img/")) {
            return files.containsKey(path) ? files.get(path) : png(path);
        }
        if (path.startsWith("share/")) {
            JsonObject p = find("projects", path.substring(6));
            return p == null ? null : "<html><body><h1>" + s(p, "name") + "</h1><p>" + s(p, "outlining") + "</p></body></html>";
        }
        Function<Req, Object> handler = routes.get(path);
        if (handler == null) {
            return null;
        }
        Req r = new Req(params, body, fileParts, uuid, tokens.containsKey(uuid) ? find("users", tokens.get(uuid)) : null);
        if (r.me == null && !OPEN.contains(path)) {
            return envelope("401", "登录已失效，请重新登录", null);
        }
        try {
            Object data = handler.apply(r);
            return envelope("200", "操作成功", data instanceof JsonElement ? ((JsonElement) data).deepCopy()
                    : new JsonPrimitive(String.valueOf(data)));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    // ---- login, password, suggestion

    private Object login(Req r) {
        String name = r.p("username");
        for (JsonObject u : all("users")) {
            if (!name.isEmpty() && (name.equals(s(u, "username")) || name.equals(s(u, "phone")))
                    && r.p("password").equals(s(u, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, id(u));
                JsonObject x = pick(u, "id", "username", "realname", "phone", "jobType", "birthday", "hiredate",
                        "startWorkTime", "deptCode", "deptId", "gaCode", "navitePlace", "portrait", "sex");
                x.addProperty("uuid", token);
                return x;
            }
        }
        throw new Fail("500", "用户名或密码错误");
    }

    private Object suggestion(Req r) {
        if (r.p("content").trim().isEmpty()) {
            return result("0", "请填写意见内容");
        }
        insert("suggestions", obj("id", "q" + ++seq, "userId", id(r.me), "type", r.p("type"),
                "content", r.p("content"), "createDate", now()));
        return result("1", "提交成功");
    }

    private Object sendCode(Req r) {
        String phone = r.p("telphone");
        failIf(userByPhone(phone) == null, "该手机号未注册");
        sms.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "1";
    }

    private Object updatePassword(Req r) {
        String old = r.p("oldPassword");
        String pwd = r.p("password");
        if (r.me != null) {
            if (!old.equals(s(r.me, "password"))) {
                return result("0", "原密码错误");
            }
            if (pwd.length() < 6) {
                return result("0", "新密码不能少于6位");
            }
            r.me.addProperty("password", pwd);
            return result("1", "修改成功");
        }
        // Forgot-password flow: the uuid header carries the phone and oldPassword the SMS code.
        JsonObject u = userByPhone(r.uuid);
        if (u == null) {
            throw new Fail("401", "登录已失效，请重新登录");
        }
        failIf(old.isEmpty() || !old.equals(sms.get(r.uuid)), "验证码错误");
        failIf(pwd.length() < 6, "新密码不能少于6位");
        sms.remove(r.uuid);
        u.addProperty("password", pwd);
        return result("1", "密码已重置");
    }

    // ---- orders

    private List<JsonObject> orders(JsonObject me) {
        return all("orders").stream().filter(o -> s(o, "userId").equals(id(me))).sorted(desc("createDate"))
                .collect(Collectors.toList());
    }

    /** left: orders reported today; right: customers arrived today (job type 7: all customers). */
    private List<JsonObject> today(JsonObject me, boolean left) {
        String day = LocalDate.now().toString();
        boolean all = "7".equals(s(me, "jobType"));
        return orders(me).stream().filter(o -> left ? s(o, "createDate").startsWith(day)
                : all || s(o, "boardingPlane").startsWith(day)).collect(Collectors.toList());
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject x = o.deepCopy();
        JsonObject p = find("projects", s(o, "projectId"));
        x.addProperty("projectName", p == null ? "" : s(p, "name"));
        x.addProperty("createTime", s(o, "createDate"));
        x.add("user", pick(find("users", s(o, "userId")), "realname", "phone", "companyName", "storeName"));
        int type = "2".equals(s(o, "source")) ? 2 : 1;
        x.addProperty("itemType", type);
        x.addProperty("layoutType", type);
        return x;
    }

    private Object queryOrders(Req r) {
        List<String> status = Arrays.asList(r.p("dealStatus").split(","));
        String key = r.p("name");
        return page(orders(r.me).stream().map(this::orderRow)
                .filter(o -> r.p("dealStatus").isEmpty() || status.contains(s(o, "dealStatus")))
                .filter(o -> key.isEmpty() || (s(o, "clientName") + "|" + s(o, "projectName") + "|" + s(o, "missContacto")
                        + "|" + s(o, "missContacttw") + "|" + s(o, "missContactth") + "|" + s(o, "missContactf")).contains(key))
                .collect(Collectors.toList()), r.p("current"), r.p("size"));
    }

    private Object orderDetail(Req r) {
        JsonObject x = orderRow(need("orders", r.p("id"), "订单不存在"));
        // The detail screen shows the arrival time as is: "" until the customer has arrived.
        x.addProperty("boardingPlane", s(x, "boardingPlane"));
        JsonArray times = new JsonArray();
        times.add(obj("name", "报备时间", "time", s(x, "createDate")));
        if (!s(x, "boardingPlane").isEmpty()) {
            times.add(obj("name", "上客时间", "time", s(x, "boardingPlane")));
        }
        if ("4".equals(s(x, "dealStatus"))) {
            times.add(obj("name", "失效时间", "time", s(x, "updateDate")));
        }
        x.add("timeList", times);
        return x;
    }

    private Object refuse(Req r) {
        JsonObject o = need("orders", r.p("id"), "订单不存在");
        failIf(r.p("remarks").trim().isEmpty(), "请填写拒绝原因");
        failIf(!"1".equals(s(o, "dealStatus")), "该订单不能拒绝");
        o.addProperty("dealStatus", "4");
        o.addProperty("remarks", r.p("remarks"));
        o.addProperty("updateDate", now());
        return "1";
    }

    private Object addOrder(Req r) {
        JsonObject order = r.body == null ? null : r.body.getAsJsonObject("order");
        JsonObject p = need("projects", order == null ? "" : s(order, "projectId"), "请选择楼盘");
        JsonArray list = r.body.has("list") ? r.body.getAsJsonArray("list") : new JsonArray();
        failIf(list.size() == 0, "请至少填写一个客户");
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            for (String k : PHONES) {
                String phone = s(c, "missContact" + k);
                failIf((k.equals("o") || !phone.isEmpty()) && !phone.matches("1[\\d*]{10}"), "请填写正确的客户手机号");
                failIf("1".equals(s(p, "realTelFlag")) && phone.contains("*"), "该楼盘需填写完整手机号");
            }
            failIf(s(c, "name").trim().isEmpty(), "请填写客户姓名");
            for (JsonObject o : all("orders")) {
                if (s(o, "projectId").equals(id(p)) && Arrays.asList("1", "2").contains(s(o, "dealStatus"))
                        && s(o, "missContacto").equals(s(c, "missContacto"))) {
                    throw new Fail("500", "客户" + s(c, "name") + "已报备");
                }
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = obj("id", "o" + ++seq, "projectId", id(p), "userId", id(r.me), "clientName", s(c, "name"),
                    "dealStatus", "1", "verify", "1", "source", "1", "type", s(c, "missContacto").contains("*") ? "1" : "0",
                    "createDate", now(), "updateDate", now());
            for (String k : PHONES) {
                o.addProperty("missContact" + k, s(c, "missContact" + k));
            }
            insert("orders", o);
            ids.add(id(o));
        }
        return obj("code", "1", "result", "1", "ids", ids);
    }

    private Object decodeQrCode(Req r) {
        Matcher m = Pattern.compile("(?:orderId=|order:)([^&\\s]+)").matcher(r.p("url"));
        JsonObject o = need("orders", m.find() ? m.group(1) : r.p("url").trim(), "无效的二维码");
        failIf(!"1".equals(s(o, "dealStatus")), "该订单已上客或已失效");
        JsonObject x = obj("orderId", id(o), "projectName", s(orderRow(o), "projectName"), "name", s(o, "clientName"),
                "codeContent", s(o, "missContacto").contains("*") ? "1" : "0");
        for (String k : PHONES) {
            x.addProperty("fullContact" + k, s(o, "missContact" + k));
        }
        return x;
    }

    private Object userCome(Req r) {
        JsonObject o = need("orders", r.p("orderId"), "订单不存在");
        if (!"1".equals(s(o, "dealStatus"))) {
            return result("0", "该订单已上客或已失效");
        }
        boolean matched = false;
        for (String k : PHONES) {
            String full = r.p("fullContact" + k);
            String miss = s(o, "missContact" + k);
            if ("1".equals(r.p("codeContent")) && !miss.isEmpty() && full.length() == 11) {
                if (!full.matches(miss.replace("*", "\\d"))) {
                    return result("0", "客户手机号不正确");
                }
                matched = true;
                o.addProperty("fullContact" + k, full);
            }
        }
        if ("1".equals(r.p("codeContent")) && !matched) {
            return result("0", "请至少补全一个手机号");
        }
        if (!r.p("name").trim().isEmpty()) {
            o.addProperty("clientName", r.p("name"));
        }
        o.addProperty("dealStatus", "2");
        o.addProperty("boardingPlane", now());
        o.addProperty("updateDate", now());
        return result("1", "上客成功");
    }

    // ---- notices

    private List<JsonObject> notices(JsonObject me) {
        return all("notices").stream().filter(n -> s(n, "userId").isEmpty() || s(n, "userId").equals(id(me)))
                .sorted(desc("releaseDate")).collect(Collectors.toList());
    }

    private void markRead(JsonObject n, JsonObject me) {
        if (!has(n, "readBy", id(me))) {
            n.getAsJsonArray("readBy").add(id(me));
        }
    }

    // ---- stores, projects, signs

    private JsonObject cities(String table) {
        JsonArray rows = new JsonArray();
        all("cities").stream().filter(c -> all(table).stream().anyMatch(x -> s(x, "cityId").equals(s(c, "cityId"))))
                .forEach(rows::add);
        return obj("rows", rows);
    }

    private boolean inPlace(JsonObject x, Req r) {
        return (r.p("cityId").isEmpty() || r.p("cityId").equals(s(x, "cityId")))
                && (r.p("areaId").isEmpty() || r.p("areaId").equals(s(x, "areaId")))
                && s(x, "name").contains(r.p("name"));
    }

    private Object queryStoreList(Req r) {
        String loc = r.p("location");
        // Nearest first when the phone's location is known, else the latest changed first.
        Comparator<JsonObject> order = dist(loc, "0,0") < 0 ? desc("updateDate")
                : Comparator.comparingDouble(st -> dist(loc, s(st, "lnglat")));
        return page(all("stores").stream()
                .filter(st -> inPlace(st, r) && (!"1".equals(r.p("collect")) || has(st, "followers", id(r.me))))
                .sorted(order).map(st -> storeRow(st, r.me, loc)).collect(Collectors.toList()), r.p("current"), r.p("size"));
    }

    private JsonObject storeRow(JsonObject st, JsonObject me, String location) {
        JsonObject x = pick(st, "id", "name", "addr", "address", "companyName", "dutyName", "telphone", "lnglat", "storeType");
        x.addProperty("collect", has(st, "followers", id(me)) ? "1" : "0");
        double d = dist(location, s(st, "lnglat"));
        x.addProperty("distance", d < 0 ? "" : distance(d));
        JsonArray chips = new JsonArray();
        for (JsonObject p : all("projects")) {
            JsonObject sg = signOf(st, p);
            if (sg != null) {
                chips.add(obj("name", s(p, "name"), "type", "3".equals(status(sg)) ? "3"
                        : s(sg, "userId").equals(id(me)) ? "1" : "2"));
            }
        }
        x.add("signProsDtos", chips);
        all("projects").stream().filter(p -> !"2".equals(status(signOf(st, p)))).findFirst()
                .ifPresent(p -> x.add("ableSignProject", obj("projectId", id(p), "projectName", s(p, "name"))));
        return x;
    }

    private Object storeDetail(Req r) {
        JsonObject st = need("stores", r.p("id"), "门店不存在");
        JsonObject x = st.deepCopy();
        x.remove("followers");
        x.addProperty("collect", has(st, "followers", id(r.me)) ? "1" : "0");
        x.addProperty("storeCreator", realname(s(st, "creatorId")));
        JsonArray signed = new JsonArray();
        all("projects").stream().filter(p -> signOf(st, p) != null)
                .forEach(p -> signed.add(merge(projectRow(p), signView(st, p, r.me))));
        x.add("projectList", signed);
        return x;
    }

    private Object insertStore(Req r) {
        JsonObject b = r.body == null ? new JsonObject() : r.body;
        String[][] required = {{"name", "请填写门店名称"}, {"storeType", "请选择门店类型"}, {"addr", "请填写详细地址"},
                {"lnglat", "请在地图上选择门店位置"}, {"adCode", "请在地图上选择门店位置"}};
        for (String[] q : required) {
            failIf(s(b, q[0]).trim().isEmpty(), q[1]);
        }
        failIf(all("stores").stream().anyMatch(st -> s(st, "name").equals(s(b, "name"))), "门店名称已存在");
        JsonObject st = new JsonObject();
        for (String k : STORE_FIELDS) {
            st.addProperty(k, s(b, k));
        }
        int n = ++seq;
        st.addProperty("id", "s" + n);
        st.addProperty("storeCode", String.format("MD%04d", n));
        st.addProperty("creatorId", id(r.me));
        st.addProperty("createDate", now());
        st.addProperty("updateDate", now());
        JsonArray followers = new JsonArray();
        followers.add(id(r.me));
        st.add("followers", followers);
        place(st);
        insert("stores", st);
        JsonObject x = pick(st, "id", "name", "companyName", "telphone", "dutyName");
        JsonElement project = storeRow(st, r.me, "").get("ableSignProject");
        if (project != null) {
            x.add("project", project);
        }
        return x;
    }

    private Object updateStore(Req r) {
        JsonObject b = r.body == null ? new JsonObject() : r.body;
        JsonObject st = need("stores", s(b, "id"), "门店不存在");
        for (String k : STORE_FIELDS) {
            if (b.has(k) && !b.get(k).isJsonNull() && !(k.equals("name") && s(b, k).trim().isEmpty())) {
                st.addProperty(k, s(b, k));
            }
        }
        place(st);
        st.addProperty("updateDate", now());
        return "1";
    }

    /** City and area from the store's adCode: the area with that code, else the city sharing its first four digits. */
    private void place(JsonObject st) {
        String ad = s(st, "adCode");
        int best = 0;
        st.addProperty("cityId", "");
        st.addProperty("areaId", "");
        for (JsonObject c : all("cities")) {
            for (JsonElement e : c.getAsJsonArray("areas")) {
                String code = s(e.getAsJsonObject(), "adCode");
                int score = code.equals(ad) ? 2 : ad.length() > 4 && code.startsWith(ad.substring(0, 4)) ? 1 : 0;
                if (score > best) {
                    best = score;
                    st.addProperty("cityId", s(c, "cityId"));
                    st.addProperty("areaId", score == 2 ? s(e.getAsJsonObject(), "areaId") : "");
                }
            }
        }
    }

    private JsonObject projectRow(JsonObject p) {
        JsonObject x = pick(p, "id", "name", "address", "url", "averagePrice", "totalPrice", "commission", "cityId", "areaId");
        all("cities").stream().filter(c -> s(c, "cityId").equals(s(p, "cityId"))).findFirst()
                .ifPresent(c -> x.addProperty("cityName", s(c, "cityName")));
        return x;
    }

    private Object houseDetail(Req r) {
        JsonObject p = need("projects", r.p("id"), "楼盘不存在");
        JsonObject x = p.deepCopy();
        for (String k : new String[]{"albums", "videos", "posters", "collectors"}) {
            x.remove(k);
        }
        x.addProperty("collect", has(p, "collectors", id(r.me)) ? "1" : "0");
        x.addProperty("sginStatus", all("stores").stream().map(st -> signOf(st, p)).anyMatch(sg -> sg != null
                && "2".equals(status(sg)) && s(sg, "userId").equals(id(r.me))) ? "2" : "");
        JsonArray pictures = new JsonArray();
        for (JsonElement g : p.getAsJsonArray("albums")) {
            for (JsonElement pic : g.getAsJsonObject().getAsJsonArray("picCollect")) {
                pictures.add(merge(pick(pic.getAsJsonObject(), "id", "url"), obj("type", "1")));
            }
        }
        x.addProperty("pictureNum", pictures.size());
        JsonArray sections = new JsonArray();
        String[][] kinds = {{"楼盘图片", null, "1"}, {"宣传视频", "videos", "2"}, {"宣传海报", "posters", "1"}};
        for (String[] k : kinds) {
            JsonArray items = k[1] == null ? pictures : new JsonArray();
            if (k[1] != null) {
                p.getAsJsonArray(k[1]).forEach(v -> items.add(merge(v.getAsJsonObject().deepCopy(), obj("type", k[2]))));
            }
            if (items.size() > 0) {
                sections.add(obj("title", k[0], "pcdNum", String.valueOf(items.size()), "pcd", items));
            }
        }
        x.add("pcad", sections);
        return x;
    }

    /** The latest sign of this store for this project, or null. */
    private JsonObject signOf(JsonObject st, JsonObject p) {
        JsonObject last = null;
        for (JsonObject sg : all("signs")) {
            if (s(sg, "storeId").equals(id(st)) && s(sg, "projectId").equals(id(p))) {
                last = sg;
            }
        }
        return last;
    }

    /** "2" signed and valid, "3" expired, "" none. */
    private static String status(JsonObject sg) {
        return sg == null ? "" : s(sg, "validityTimeEnd").compareTo(LocalDate.now().toString()) < 0 ? "3" : "2";
    }

    /** A store is protected for everyone but its creator during its first days. */
    private static boolean isProtected(JsonObject st, JsonObject me) {
        return !s(st, "creatorId").equals(id(me))
                && s(st, "createDate").compareTo(LocalDate.now().minusDays(PROTECT_DAYS).toString()) >= 0;
    }

    private JsonObject signView(JsonObject st, JsonObject p, JsonObject me) {
        JsonObject sg = signOf(st, p);
        boolean mine = sg != null && s(sg, "userId").equals(id(me));
        return obj("signStatus", status(sg), "type", sg == null ? "" : mine ? "0" : "1", "selfFlag", mine ? "1" : "0",
                "serverName", realname(s(sg, "userId")), "protectType", isProtected(st, me) ? "1" : "0",
                "defaultSignStartTime", "2".equals(status(sg)) ? s(sg, "validityTimeStart") : LocalDate.now().toString(),
                "signEndTime", s(sg, "validityTimeEnd"), "validityTimeStart", s(sg, "validityTimeStart"),
                "validityTimeEnd", s(sg, "validityTimeEnd"), "storeCreatorName", realname(s(st, "creatorId")),
                "distributionCompanyName", s(sg, "distributionCompanyName"));
    }

    /** The user's most recently changed store (created or followed) that may still sign this project, or {}. */
    private JsonObject ableStore(JsonObject p, JsonObject me) {
        return all("stores").stream().filter(st -> (s(st, "creatorId").equals(id(me)) || has(st, "followers", id(me)))
                && !"2".equals(status(signOf(st, p))) && !isProtected(st, me)).sorted(desc("updateDate")).findFirst()
                .map(st -> obj("dcId", id(st), "dcName", s(st, "name"), "companyName", s(st, "companyName"),
                        "dutyName", s(st, "dutyName"), "telphone", s(st, "telphone"))).orElse(new JsonObject());
    }

    private Object sign(Req r) {
        JsonObject p = need("projects", r.p("projectId"), "楼盘不存在");
        JsonObject st = need("stores", r.p("distributionCompanyId"), "门店不存在");
        String start = cut(r.p("validityTimeStart"));
        String end = cut(r.p("validityTimeEnd"));
        failIf(start.isEmpty() || end.isEmpty() || end.compareTo(start) < 0, "合同日期不正确");
        failIf(r.files.isEmpty(), "请上传合同照片");
        JsonObject old = signOf(st, p);
        failIf("2".equals(status(old)) && !s(old, "userId").equals(id(r.me)),
                "该门店已由" + realname(s(old, "userId")) + "签约此楼盘");
        failIf(isProtected(st, r.me), "该门店处于" + realname(s(st, "creatorId")) + "的保护期内");
        String signId = "sg" + ++seq;
        JsonArray urls = new JsonArray();
        for (Object[] f : r.files) {
            String name = String.valueOf(f[1]);
            String url = "img/" + signId + "-" + urls.size() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.put(url, (byte[]) f[2]);
            urls.add(url);
        }
        insert("signs", obj("id", signId, "projectId", id(p), "storeId", id(st), "userId", id(r.me),
                "validityTimeStart", start, "validityTimeEnd", end, "companyName", r.p("companyName"),
                "distributionCompanyName", r.p("distributionCompanyName"),
                "dutyName", r.p("dutyName"), "telphone", r.p("telphone"), "createDate", now(), "files", urls));
        for (String k : new String[]{"companyName", "dutyName", "telphone"}) {
            if (!r.p(k).trim().isEmpty()) {
                st.addProperty(k, r.p(k));
            }
        }
        st.addProperty("updateDate", now());
        return "1";
    }

    // ---- follow-ups, clock-in

    private Object followInfo(Req r) {
        JsonObject st = need("stores", r.p("distributionCompanyId"), "门店不存在");
        List<JsonObject> list = all("follows").stream().filter(f -> s(f, "storeId").equals(id(st)))
                .sorted(desc("followTime")).collect(Collectors.toList());
        if (r.params.containsKey("pageNumber") || r.params.containsKey("pageSize")) {
            return page(list.stream().filter(f -> s(f, "followTime").startsWith(r.p("followTime")))
                    .map(f -> merge(pick(f, "id", "followTime", "content", "followType"), obj("followBy", realname(s(f, "userId")))))
                    .collect(Collectors.toList()), r.p("pageNumber"), r.p("pageSize"));
        }
        JsonObject x = pick(st, "name", "addr", "dutyName", "telphone");
        JsonArray records = new JsonArray();
        list.forEach(f -> records.add(pick(f, "followTime", "content")));
        x.add("distributioncompanyfollow", records);
        return x;
    }

    private Object addFollow(Req r) {
        JsonObject st = need("stores", r.p("distributionCompanyId"), "门店不存在");
        failIf(r.p("content").trim().isEmpty(), "请填写跟进内容");
        String time = r.p("followTime");
        time = time.isEmpty() ? now() : time.length() == 10 ? time + now().substring(10) : time;
        insert("follows", obj("id", "f" + ++seq, "storeId", id(st), "userId", id(r.me),
                "content", r.p("content"), "followTime", time, "followType", r.p("followType")));
        return "1";
    }

    private Object clock(Req r, boolean save) {
        JsonObject st = need("stores", r.p("companyId"), "门店不存在");
        double d = dist(r.p("lnglat"), s(st, "lnglat"));
        failIf(d < 0, "定位失败，请重试");
        boolean inside = d <= CLOCK_RADIUS_M;
        JsonObject c = obj("clockType", inside ? "1" : "2", "addr", inside ? s(st, "addr") : "距" + s(st, "name") + distance(d),
                "lnglat", r.p("lnglat"), "clockDateStr", now());
        if (save) {
            c.addProperty("id", "k" + ++seq);
            c.addProperty("storeId", id(st));
            c.addProperty("userId", id(r.me));
            insert("clocks", c);
        }
        return c;
    }

    // ---- small helpers

    private List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject find(String table, String id) {
        return all(table).stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject need(String table, String id, String message) {
        JsonObject o = find(table, id);
        failIf(o == null, message);
        return o;
    }

    private JsonObject userByPhone(String phone) {
        return all("users").stream().filter(u -> s(u, "phone").equals(phone)).findFirst().orElse(null);
    }

    private String realname(String userId) {
        JsonObject u = find("users", userId);
        return u == null ? "" : s(u, "realname");
    }

    private static void failIf(boolean condition, String message) {
        if (condition) {
            throw new Fail("500", message);
        }
    }

    private void insert(String table, JsonObject o) {
        db.getAsJsonArray(table).add(o);
    }

    private static boolean has(JsonObject o, String arrayKey, String value) {
        return o.has(arrayKey) && o.getAsJsonArray(arrayKey).contains(new JsonPrimitive(value));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String id(JsonObject o) {
        return s(o, "id");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String cut(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static Comparator<JsonObject> desc(String key) {
        return Comparator.comparing((JsonObject o) -> s(o, key)).reversed();
    }

    /** Values become JSON strings, except an Integer (the int fields itemType, layoutType, pictureNum). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Integer ? new JsonPrimitive((Integer) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, s(src, k));
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static JsonObject result(String code, String msg) {
        return obj("code", code, "result", code, "msg", msg);
    }

    private static JsonObject page(List<JsonObject> list, String current, String size) {
        int c = number(current, 1);
        int n = number(size, 20);
        JsonArray rows = new JsonArray();
        list.stream().skip((long) (c - 1) * n).limit(n).forEach(rows::add);
        return obj("rows", rows, "total", String.valueOf(list.size()), "current", String.valueOf(c),
                "size", String.valueOf(n), "pages", String.valueOf((list.size() + n - 1) / n));
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Metres between two "lng,lat" points, or -1 when either is not a point. */
    private static double dist(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(p[1].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[1].trim()));
            double dLng = Math.toRadians(Double.parseDouble(q[0].trim()) - Double.parseDouble(p[0].trim()));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String distance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    private JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) {
            o.add("data", absolute(data));
        }
        return o;
    }

    /** Stored image paths ("img/...") become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> en.setValue(absolute(en.getValue())));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("img/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** A solid 64x64 PNG whose colour follows the name, for every seeded picture. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static final class Req {
        final Map<String, String> params;
        final JsonObject body;
        final List<Object[]> files;
        final String uuid;
        final JsonObject me;

        Req(Map<String, String> params, JsonObject body, List<Object[]> files, String uuid, JsonObject me) {
            this.params = params;
            this.body = body;
            this.files = files;
            this.uuid = uuid;
            this.me = me;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
