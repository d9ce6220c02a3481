// Stands in for the maker's repair-order server ("https://<server_ip>/api/?module=..&opt=..", the
// business API of Api.java) and its account lookup service ("/index.php?..&module=Weixin&opt=login_app",
// Api.getLoginNew), which can't be had here. Binds 127.0.0.1 on a free port over HTTPS, answers the
// calls the app makes from the data in StandInData (seed: stubs/data/seed.json), serves uploaded files
// back at /files/<name> and records every request. Test and start code only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.conscrypt.Conscrypt;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private static final String[] BUTTONS = {"", "接单", "派工", "处理", "退单", "删除", "评价", "配件"};
    private static final String[] STATES = {"", "未派工", "维修中", "待评价", "配件处理", "已完结"};
    private static final String[] LEVELS = {"", "紧急", "一般", "正常"};
    private static final String[] GRADES = {"", "非常满意", "满意", "一般"};
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "m4a", "aac", "wav");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp");

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final StandInData mData = StandInData.load(mGson);
    private final HttpsServer mServer;
    private final Map<String, Map<String, String>> mLast = new HashMap<>();
    private final Map<String, Integer> mCount = new HashMap<>();
    /** 上传的文件：id = 下标 + 1，名字 = id.扩展名 */
    private final List<String> mFileNames = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private Map<String, String> mParams;
    private String mRefuseNext;
    private static final char[] PASSWORD = "standin".toCharArray();
    private static File sKeyStore;

    private StandInServer() throws IOException, GeneralSecurityException {
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(sKeyStore, PASSWORD), PASSWORD);
        // Conscrypt, the TLS provider Robolectric puts first while a test runs, also on the server's side
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(keys.getKeyManagers(), null, null);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static StandInServer start() throws Exception {
        useKeyStore();
        return new StandInServer();
    }

    /**
     * This machine's key and self-signed certificate for 127.0.0.1, made once per JVM with the JDK's
     * keytool; the server uses it as its key, and this JVM's trust store is pointed at it, before anything
     * opens a TLS connection, so that the app's HTTPS calls trust it.
     */
    private static synchronized void useKeyStore() throws IOException, InterruptedException {
        sKeyStore = new File(System.getProperty("java.io.tmpdir"), "standin-" + ProcessHandle.current().pid() + ".p12");
        if (!sKeyStore.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", sKeyStore.getPath(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            sKeyStore.deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", sKeyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public String host() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** 最近一次 module/opt 请求的参数（查询串、表单、multipart 文本；文件字段为文件名），没有则 null */
    public synchronized Map<String, String> last(String module, String opt) {
        return mLast.get(module + "/" + opt);
    }

    public synchronized int count(String module, String opt) {
        return mCount.getOrDefault(module + "/" + opt, 0);
    }

    /** 测试用：module/opt 的下一次请求答 returncode 1（服务器拒绝），之后照常 */
    public synchronized void refuseNext(String module, String opt) {
        mRefuseNext = module + "/" + opt;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        try {
            if (path.startsWith("/files/")) {
                out = mFiles.get(path.substring(7));
                code = out == null ? 404 : 200;
            } else {
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
                } else {
                    form(new String(body, UTF_8), p);
                }
                String key = p.get("module") + "/" + p.get("opt");
                mLast.put(key, p);
                mCount.merge(key, 1, Integer::sum);
                mParams = p;
                // 查询服务只在 /index.php，业务接口只在 /api/；refuseNext 指定的接口这一次答失败
                Object answer = key.equals(mRefuseNext) ? err("服务器繁忙")
                        : path.equals("/index.php") == key.equals("Weixin/login_app") ? answer(key, files) : err("未知接口");
                mRefuseNext = key.equals(mRefuseNext) ? null : mRefuseNext;
                out = mGson.toJson(answer).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = null;
        }
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private Object answer(String key, Map<String, byte[]> files) {
        StandInData.Account me = mData.account(g("user_id").isEmpty() ? g("opt_uid") : g("user_id"));
        StandInData.Order order = mData.order(g("id"));
        String who = me == null ? "" : me.name;
        List<Object> rows = new ArrayList<>();
        switch (key) {
            case "Weixin/login_app": {
                StandInData.Account a = mData.byPhone(g("mobile"));
                if (a == null || !a.password.equals(g("true_pass"))) return err("账号或密码错误");
                return ok(list(row("server_ip", host())));
            }
            case "User/login": {
                StandInData.Account a = mData.byPhone(g("username"));
                if (a == null || !a.password.equals(g("password"))) return err("账号或密码错误");
                a.clientId = g("client_id");
                return ok(list(row("user_id", a.id, "username", a.name, "dh", a.phone, "juese", a.duty,
                        "bumen", a.department, "bumen_name", StandInData.name(mData.departments, a.department),
                        "fenzu_id", a.group, "fenzu_name", StandInData.name(mData.groups, a.group),
                        "state_name", stateName(a), "qx", a.qx)));
            }
            case "User/lists":
                for (StandInData.Account a : mData.accounts) {
                    if (a.qx.contains("117") && match("state", a.state) && match("fenzu", a.group)) {
                        rows.add(row("id", a.id, "username", a.name, "dh", a.phone, "juese", a.duty, "juese_name", a.duty,
                                "bumen", StandInData.name(mData.departments, a.department), "fenzu", a.group,
                                "fenzu_name", StandInData.name(mData.groups, a.group), "state", a.state, "state_name", stateName(a)));
                    }
                }
                return ok(rows);
            case "User/update_state":
                if (me == null) return err("用户不存在");
                me.state = g("state");
                return ok(null);
            case "User/update_password": {
                StandInData.Account a = null;
                for (StandInData.Account i : mData.accounts) if (i.name.equals(g("username")) || i.phone.equals(g("username"))) a = i;
                if (a == null) return err("用户不存在");
                if (!a.password.equals(g("old_password"))) return err("原密码错误");
                if (g("new_password").isEmpty()) return err("新密码不能为空");
                a.password = g("new_password");
                return ok(null);
            }
            case "User/exit":
                if (me == null) return err("用户不存在");
                me.clientId = "";
                return ok(null);

            case "Jilu/lists":
                return ok(orderList(me));
            case "Jilu/add": {
                StandInData.Order o = new StandInData.Order();
                o.id = ++mData.lastId;
                o.create = now();
                o.orderid = orderNo(o);
                o.reporter = me == null ? "" : me.id;
                o.reporterName = g("user_name").isEmpty() ? who : g("user_name");
                o.department = g("bumen");
                o.place = g("didian");
                StandInData.Item place = mData.place(o.place);
                o.area = g("quyu").isEmpty() && place != null ? place.parent : g("quyu");
                o.reason = g("yuanyin");
                o.remark = g("beizhu");
                o.phone = g("huifangdh");
                o.rlevel = g("rlevel").isEmpty() ? "3" : g("rlevel");
                o.appointment = secs(g("appointment_time"), 0);
                o.faults = faults(o.faults);
                o.gzFiles = ids(g("gz_file_ids"));
                log(o, o.reporterName + " 提交报修");
                mData.orders.add(o);
                return row("returncode", "0", "finish_id", o.id);
            }
            case "Jilu/con":
                return order == null ? err("工单不存在") : ok(list(detail(order, me)));
            case "Jilu/jiedan":
                if (order == null) return err("工单不存在");
                if (order.state != 1) return err("工单已被接单");
                order.state = 2;
                order.repairers = ids(me == null ? "" : me.id);
                order.jiedan = now();
                log(order, who + " 接单");
                return ok(null);
            case "Jilu/paigong": {
                List<String> users = ids(g("user_ids"));
                if (users.isEmpty()) return err("请选择维修人员");
                for (String id : ids(g("ids"))) {
                    StandInData.Order o = mData.order(id);
                    if (o == null || o.state > 2) return err("工单不能派工");
                    o.state = 2;
                    o.repairers = new ArrayList<>(users);
                    o.pg = now();
                    log(o, who + " 派工给 " + mData.names(users));
                }
                return ok(null);
            }
            case "Jilu/weixiuguocheng": {
                if (order == null) return err("工单不存在");
                if (order.state != 2 && order.state != 4) return err("工单不在维修中");
                if (!ids(g("user_ids")).isEmpty()) order.repairers = ids(g("user_ids"));
                order.zhuangtai = g("zhuangtai").isEmpty() ? "未修好" : g("zhuangtai");
                order.work = g("gongzuomiaoshu");
                order.faults = faults(order.faults);
                order.wcFiles.addAll(ids(g("wc_file_ids")));
                order.special = g("collection");
                order.specialNote = g("collection_note");
                order.jiedan = secs(g("jiedan_time"), order.jiedan);
                // 特殊工单选“继续”时转入配件处理，否则已修好待评价、未修好仍在维修中
                if (!order.special.isEmpty() && "1".equals(g("continue_state"))) {
                    order.state = 4;
                } else {
                    order.state = "已修好".equals(order.zhuangtai) ? 3 : 2;
                }
                order.end = order.state == 3 ? secs(g("end_time"), now()) : 0;
                log(order, who + " 提交维修过程：" + order.zhuangtai);
                return ok(null);
            }
            case "Jilu/weixiuguocheng_fenzu":
                for (StandInData.Item i : mData.groups) if (me != null && i.id.equals(me.group)) rows.add(row("id", i.id, "fenzu", i.name));
                return ok(rows);
            case "Jilu/tuidan":
                if (order == null) return err("工单不存在");
                if (order.state != 2) return err("工单不在维修中");
                order.state = 1;
                order.repairers = new ArrayList<>();
                order.pg = order.jiedan = 0;
                log(order, who + " 退单");
                return ok(null);
            case "Jilu/pingjia":
                if (order == null) return err("工单不存在");
                if (order.state != 3) return err("工单不是待评价");
                if ("2".equals(g("end_state"))) {
                    order.state = 2;
                    order.zhuangtai = "未修好";
                    order.rejection = g("bh_beizhu");
                    order.rejects++;
                    order.end = 0;
                    log(order, who + " 驳回：" + order.rejection);
                } else {
                    order.state = 5;
                    order.youping = g("youping");
                    order.evaluation = g("pingjia_beizhu");
                    order.evaluator = who;
                    order.pj = now();
                    log(order, who + " 评价：" + grade(order.youping));
                }
                return ok(null);
            case "Jilu/del":
                if (order == null) return err("工单不存在");
                mData.orders.remove(order);
                return ok(null);

            case "Mydb/weizhi_lists":
                for (StandInData.Area a : mData.areas) {
                    List<Object> places = new ArrayList<>();
                    for (StandInData.Item i : a.places) places.add(row("didian_id", i.id, "didian_name", i.name, "quyu_id", a.id));
                    rows.add(row("id", a.id, "quyu", a.name, "didian_lists", places));
                }
                return ok(rows);
            case "Mydb/shebei_lists":
                for (StandInData.Item i : mData.devices) if (match("didian_id", i.parent)) rows.add(row("id", i.id, "sb_name", i.name));
                return ok(rows);
            case "Mydb/gzlx_lists":
                for (StandInData.FaultGroup f : mData.faultTypes) {
                    List<Object> items = new ArrayList<>();
                    for (StandInData.Item i : f.items) {
                        items.add(row("gzlx_id", i.id, "gzlx_name", i.name, "gzlx_type_id", f.id, "gzlx_type_name", f.name));
                    }
                    rows.add(row("id", f.id, "gzlx_type", f.name, "gzlx_lists", items));
                }
                return ok(rows);
            case "Mydb/bumn_lists":
                return ok(items(mData.departments, "bumen"));
            case "Mydb/fenzu_lists":
                return ok(items(mData.groups, "fenzu"));
            case "Mydb/collection_lists":
                return ok(items(mData.specials, "collection"));
            case "Peijian/type_list":
                return ok(items(mData.kinds, "type"));
            case "Kufang/list":
                return ok(items(mData.rooms, "kufang"));

            case "Files/save_img": {
                List<String> ids = new ArrayList<>();
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    String name = g(f.getKey());
                    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
                    mFileNames.add((mFileNames.size() + 1) + ext);
                    mFiles.put(mFileNames.get(mFileNames.size() - 1), f.getValue());
                    ids.add(String.valueOf(mFileNames.size()));
                }
                return ids.isEmpty() ? err("没有文件") : row("returncode", "0", "file_ids", String.join(",", ids));
            }

            case "Peijian/list": {
                List<StandInData.Part> hits = new ArrayList<>();
                for (StandInData.Part p : mData.parts) {
                    if (match("kufang", p.room) && match("type", p.kind) && (p.name.contains(g("keyword")) || p.model.contains(g("keyword")))) {
                        hits.add(p);
                    }
                }
                for (StandInData.Part p : page(hits)) {
                    rows.add(row("id", p.id, "proname", p.name, "xinghao", p.model, "danjia", p.price, "kucun", String.valueOf(p.stock),
                            "pjdw", p.unit, "have_num", order == null ? 0 : order.parts.getOrDefault(p.id, 0)));
                }
                return ok(rows);
            }
            case "expend/save": {
                if (order == null) return err("工单不存在");
                // 同一配件出现多次时以最后一次为准；库存按与上次登记的差额增减
                Map<String, Integer> counts = new LinkedHashMap<>();
                List<Map<String, Object>> json = mGson.fromJson(g("peijian_json"), new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> e : json) counts.put(String.valueOf(e.get("key")), new BigDecimal(String.valueOf(e.get("value"))).intValue());
                int total = 0;
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    StandInData.Part p = mData.part(e.getKey());
                    if (p == null) return err("配件不存在");
                    if (e.getValue() - order.parts.getOrDefault(p.id, 0) > p.stock) return err("库存不足：" + p.name);
                }
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    mData.part(e.getKey()).stock -= e.getValue() - order.parts.getOrDefault(e.getKey(), 0);
                    if (e.getValue() > 0) order.parts.put(e.getKey(), e.getValue());
                    else order.parts.remove(e.getKey());
                    total += e.getValue();
                }
                log(order, who + " 登记配件 " + total + " 件");
                return ok(null);
            }

            case "Statistics/user_works":
                return ok(ranking());
            default:
                return err("未知接口");
        }
    }

    /** type 1 我的接单（zhuangtai 未修好/已修好），2 待接单，3 报修列表（117+118 时为我的报修），4 我的报修 */
    private List<Object> orderList(StandInData.Account me) {
        String uid = me == null ? "" : me.id;
        long from = secs(g("datastart"), 0), to = secs(g("dataover"), Long.MAX_VALUE);
        List<StandInData.Order> hits = new ArrayList<>();
        for (StandInData.Order o : mData.orders) {
            boolean show;
            switch (g("type")) {
                case "1":
                    show = o.repairers.contains(uid) && ("已修好".equals(g("zhuangtai")) ? o.state == 3 || o.state == 5 : o.state == 2 || o.state == 4);
                    break;
                case "2":
                    show = o.state == 1;
                    break;
                case "4":
                    show = o.reporter.equals(uid);
                    break;
                default:
                    show = me != null && me.qx.contains("117") && me.qx.contains("118") ? o.reporter.equals(uid) : true;
            }
            // 状态筛选：0 全部 1 未派修 2 维修中 3 待评价 4 已完成
            switch (g("list_type")) {
                case "1": show &= o.state == 1; break;
                case "2": show &= o.state == 2 || o.state == 4; break;
                case "3": show &= o.state == 3; break;
                case "4": show &= o.state == 5; break;
            }
            show &= o.create >= from && o.create <= to && match("select_quyu", o.area) && match("select_didian", o.place)
                    && match("select_bumen", o.department) && (!"1".equals(g("is_pj")) || !o.parts.isEmpty());
            if (show) hits.add(o);
        }
        // 新的在前
        hits.sort((a, b) -> a.create == b.create ? b.id - a.id : Long.compare(b.create, a.create));
        List<Object> rows = new ArrayList<>();
        for (StandInData.Order o : page(hits)) {
            rows.add(row("id", String.valueOf(o.id), "orderid", o.orderid, "vtime", time(o.create), "create_time", String.valueOf(o.create),
                    "baoxiu", o.reporterName, "bumen", StandInData.name(mData.departments, o.department), "quyu", mData.location(o),
                    "didian", o.place, "yuanyin", o.reason, "wxzt", String.valueOf(o.state), "wxzt_name", STATES[o.state],
                    "rlevel", o.rlevel, "rlevel_name", level(o.rlevel), "weixiuyuan", mData.names(o.repairers)));
        }
        return rows;
    }

    private Map<String, Object> detail(StandInData.Order o, StandInData.Account me) {
        List<Object> parts = new ArrayList<>(), logs = new ArrayList<>(), buttons = new ArrayList<>();
        for (Map.Entry<String, Integer> e : o.parts.entrySet()) {
            StandInData.Part p = mData.part(e.getKey());
            parts.add(row("id", p.id, "proname", p.name, "product_num", String.valueOf(e.getValue()), "xinghao", p.model, "danjia", p.price, "pjdw", p.unit));
        }
        for (StandInData.Log l : o.logs) {
            logs.add(row("time_name_d", format("yyyy-MM-dd", l.time), "time_name_h", format("HH:mm", l.time), "content", l.text));
        }
        // 按钮：1 接单 2 派工 3 处理 4 退单 5 删除 6 评价 7 配件，由状态和权限决定
        List<String> qx = me == null ? new ArrayList<>() : me.qx;
        boolean mine = me != null && o.repairers.contains(me.id), reported = me != null && o.reporter.equals(me.id);
        boolean[] allowed = {false,
                o.state == 1 && qx.contains("117"),
                o.state <= 2 && (qx.contains("121") || qx.contains("125")),
                (o.state == 2 || o.state == 4) && mine,
                o.state == 2 && mine,
                o.state == 1 && (reported || qx.contains("124")),
                o.state == 3 && (reported || qx.contains("124")),
                (o.state == 2 || o.state == 4) && mine};
        for (int i = 1; i < allowed.length; i++) if (allowed[i]) buttons.add(row("word", BUTTONS[i], "button_id", i));
        return row("id", String.valueOf(o.id), "orderid", o.orderid, "baoxiu", o.reporterName, "wxzt", String.valueOf(o.state),
                "wxzt_name", STATES[o.state], "rlevel", o.rlevel, "rlevel_name", level(o.rlevel), "create_time", String.valueOf(o.create),
                "vtime", time(o.create), "appointment_time", o.appointment == 0 ? "" : String.valueOf(o.appointment),
                "appointment_time_name", time(o.appointment), "bumen", StandInData.name(mData.departments, o.department),
                "quyu", mData.location(o), "didian", o.place, "yuanyin", o.reason, "beizhu", o.remark,
                "weixiuyuan", mData.names(o.repairers), "weixiuyuan_ids", String.join(",", o.repairers),
                "pg_time_name", time(o.pg), "jiedan_time_name", time(o.jiedan), "end_time", o.end == 0 ? "" : String.valueOf(o.end),
                "end_time_name", time(o.end), "zhuangtai", o.zhuangtai, "gongzuomiaoshu", o.work, "collection", o.special,
                "collection_name", StandInData.name(mData.specials, o.special), "collection_note", o.specialNote,
                "youping", o.youping, "youping_name", grade(o.youping), "pingjia_beizhu", o.evaluation, "bh_beizhu", o.rejection,
                "pj_name", o.evaluator, "pj_time_name", time(o.pj), "faulttype_info", o.faults, "peijian_con", parts,
                "gz_file_ids", String.join(",", o.gzFiles), "wc_file_ids", String.join(",", o.wcFiles),
                "gz_file_mp3_arr", files(o.gzFiles, "mp3"), "gz_file_jpg_arr", files(o.gzFiles, "jpg"), "gz_file_mp4_arr", files(o.gzFiles, "mp4"),
                "wc_file_mp3_arr", files(o.wcFiles, "mp3"), "wc_file_jpg_arr", files(o.wcFiles, "jpg"), "wc_file_mp4_arr", files(o.wcFiles, "mp4"),
                "log", logs, "button_arr", buttons);
    }

    /** 维修员在 datastart..dataover 内完成（待评价或已完结）的工单：数量、好评、工时、得分、完成率、返修率 */
    private List<Object> ranking() {
        long from = secs(g("datastart"), 0), to = secs(g("dataover"), Long.MAX_VALUE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (StandInData.Account a : mData.accounts) {
            if (!a.qx.contains("117")) continue;
            int done = 0, good = 0, open = 0, back = 0;
            double hours = 0;
            for (StandInData.Order o : mData.orders) {
                if (!o.repairers.contains(a.id)) continue;
                if ((o.state == 3 || o.state == 5) && o.end >= from && o.end <= to) {
                    done++;
                    good += "1".equals(o.youping) ? 1 : 0;
                    back += o.rejects > 0 ? 1 : 0;
                    hours += o.jiedan > 0 ? (o.end - o.jiedan) / 3600.0 : 0;
                } else if ((o.state == 2 || o.state == 4) && o.create >= from && o.create <= to) {
                    open++;
                }
            }
            rows.add(row("id", a.id, "username", a.name, "fenzu_name", StandInData.name(mData.groups, a.group), "weixiuliang", done,
                    "youping", good, "working_hours", Math.round(hours * 10) / 10.0, "working_score", done * 10 + good * 5,
                    "wanchenglv", percent(done, done + open), "fanxiulv", percent(back, done)));
        }
        rows.sort((x, y) -> (int) y.get("working_score") - (int) x.get("working_score"));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("xuhao", i + 1);
        return new ArrayList<>(rows);
    }

    private List<Object> files(List<String> ids, String kind) {
        List<Object> rows = new ArrayList<>();
        for (String id : ids) {
            String name = mFileNames.get(Integer.parseInt(id) - 1);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            if (kind.equals(AUDIO.contains(ext) ? "mp3" : VIDEO.contains(ext) ? "mp4" : "jpg")) {
                String url = "https://" + host() + "/files/" + name;
                rows.add(row("file_path", url, "thumb_pic", url, "file_type", kind));
            }
        }
        return rows;
    }

    /** faulttype_info 为 FaultTypeSelect 列表的 JSON；没有传时保持原值 */
    private List<Map<String, Object>> faults(List<Map<String, Object>> old) {
        return g("faulttype_info").isEmpty() ? old : mGson.fromJson(g("faulttype_info"), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private <T> List<T> page(List<T> all) {
        int page = g("page").isEmpty() ? 1 : Integer.parseInt(g("page"));
        int size = g("pagesize").isEmpty() ? 10 : Integer.parseInt(g("pagesize"));
        return all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()));
    }

    private List<Object> items(List<StandInData.Item> list, String nameKey) {
        List<Object> rows = new ArrayList<>();
        for (StandInData.Item i : list) rows.add(row("id", i.id, nameKey, i.name));
        return rows;
    }

    private void log(StandInData.Order o, String text) {
        o.logs.add(new StandInData.Log(now(), text));
    }

    private String g(String key) {
        return mParams.getOrDefault(key, "");
    }

    /** 空筛选值表示不过滤 */
    private boolean match(String key, String value) {
        return g(key).isEmpty() || g(key).equals(value);
    }

    static String orderNo(StandInData.Order o) {
        return "BX" + format("yyyyMMdd", o.create) + String.format("%04d", o.id);
    }

    private static String stateName(StandInData.Account a) {
        return "1".equals(a.state) ? "[在岗]" : "[离岗]";
    }

    private static String level(String rlevel) {
        return rlevel.matches("[1-3]") ? LEVELS[Integer.parseInt(rlevel)] : "";
    }

    private static String grade(String youping) {
        return youping.matches("[1-3]") ? GRADES[Integer.parseInt(youping)] : "";
    }

    private static String percent(int part, int all) {
        return all == 0 ? "0%" : Math.round(part * 100.0 / all) + "%";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** 时间参数为秒；毫秒值也按秒计 */
    private static long secs(String value, long empty) {
        if (value.isEmpty()) return empty;
        long v = Long.parseLong(value.trim());
        return v > 100000000000L ? v / 1000 : v;
    }

    private static String time(long secs) {
        return secs == 0 ? "" : format("yyyy-MM-dd HH:mm", secs);
    }

    private static String format(String pattern, long secs) {
        return new SimpleDateFormat(pattern).format(new Date(secs * 1000));
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        return ids;
    }

    private static Map<String, Object> ok(Object data) {
        return row("returncode", "0", "returnmsg", "成功", "data", data);
    }

    private static Map<String, Object> err(String msg) {
        return row("returncode", "1", "returnmsg", msg);
    }

    private static List<Object> list(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        return row;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data：文本字段进 p，文件字段在 p 里记文件名、内容进 files */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8);
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            p.put(name, file == null ? new String(value, UTF_8) : file);
            if (file != null) files.put(name, value);
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
