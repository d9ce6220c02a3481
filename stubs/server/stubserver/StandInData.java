// Stands in for the data behind the maker's repair-order server and its account lookup service
// (accounts, departments, groups, places, devices, fault types, parts, orders), which can't be had
// here. Loaded from the classpath resource /seed.json (stubs/data/seed.json) and changed in memory
// by StandInServer. Test and start code only.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StandInData {

    /** 部门、分组、特殊工单类型、库房、配件类别、设备（parent = 地点 id） */
    static class Item {
        String id, name, parent = "";
    }

    /** 区域（一级位置）和它的地点 */
    static class Area {
        String id, name;
        List<Item> places = new ArrayList<>();
    }

    /** 故障大类和它的小类 */
    static class FaultGroup {
        String id, name;
        List<Item> items = new ArrayList<>();
    }

    static class Part {
        String id, name, model, unit, price, room, kind;
        int stock;
    }

    static class Account {
        String id, phone, password, name, duty, department, group = "", state = "1", clientId = "";
        List<String> qx = new ArrayList<>();
    }

    static class Log {
        long time;
        String text;

        Log(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    /** 工单；state 1 未派工 2 维修中 3 待评价 4 配件处理 5 已完结。时间为秒，种子文件里写“启动前多少分钟” */
    static class Order {
        int id, state = 1, rejects;
        String orderid, reporter = "", reporterName = "", department = "", area = "", place = "", reason = "", remark = "",
                phone = "", rlevel = "3", zhuangtai = "未修好", work = "", special = "", specialNote = "", youping = "",
                evaluation = "", rejection = "", evaluator = "";
        long create, appointment, pg, jiedan, end, pj;
        List<String> repairers = new ArrayList<>(), gzFiles = new ArrayList<>(), wcFiles = new ArrayList<>();
        List<Map<String, Object>> faults = new ArrayList<>();
        Map<String, Integer> parts = new LinkedHashMap<>();
        List<Log> logs = new ArrayList<>();
    }

    List<Item> departments, groups, specials, rooms, kinds, devices;
    List<Area> areas;
    List<FaultGroup> faultTypes;
    List<Part> parts;
    List<Account> accounts;
    List<Order> orders;
    int lastId;

    static StandInData load(Gson gson) {
        StandInData data = gson.fromJson(new InputStreamReader(
                StandInData.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), StandInData.class);
        long now = System.currentTimeMillis() / 1000;
        for (Order o : data.orders) {
            o.create = ago(now, o.create);
            o.pg = ago(now, o.pg);
            o.jiedan = ago(now, o.jiedan);
            o.end = ago(now, o.end);
            o.pj = ago(now, o.pj);
            o.orderid = StandInServer.orderNo(o);
            o.logs.add(new Log(o.create, o.reporterName + " 提交报修"));
            if (o.pg > 0) o.logs.add(new Log(o.pg, "派工给 " + data.names(o.repairers)));
            if (o.jiedan > 0) o.logs.add(new Log(o.jiedan, data.names(o.repairers) + " 接单"));
            if (o.end > 0) o.logs.add(new Log(o.end, data.names(o.repairers) + " 提交维修过程：" + o.zhuangtai));
            if (o.pj > 0) o.logs.add(new Log(o.pj, o.evaluator + " 评价"));
            data.lastId = Math.max(data.lastId, o.id);
        }
        return data;
    }

    private static long ago(long now, long minutes) {
        return minutes > 0 ? now - minutes * 60 : 0;
    }

    Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts) if (a.phone.equals(phone)) return a;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (String.valueOf(o.id).equals(id)) return o;
        return null;
    }

    Part part(String id) {
        for (Part p : parts) if (p.id.equals(id)) return p;
        return null;
    }

    static String name(List<Item> list, String id) {
        for (Item i : list) if (i.id.equals(id)) return i.name;
        return "";
    }

    Item place(String id) {
        for (Area a : areas) for (Item p : a.places) if (p.id.equals(id)) return p;
        return null;
    }

    /** 区域-地点，例如 “教学楼-201教室” */
    String location(Order o) {
        String area = "";
        for (Area a : areas) if (a.id.equals(o.area)) area = a.name;
        Item place = place(o.place);
        return place == null ? area : area + "-" + place.name;
    }

    String names(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            Account a = account(id);
            names.add(a == null ? "" : a.name);
        }
        return String.join(",", names);
    }
}
