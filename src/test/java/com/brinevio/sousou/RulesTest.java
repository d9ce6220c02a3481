/*
 * Checks fixed inputs against pure rules: GetTimeUtil's conversions between date strings and
 * epoch-second strings, LabelView's mapping of a state code to text and color read through
 * reflection, and how Api builds URLs from a base host. It also covers Api reading a stored host
 * back when its in-memory base is empty. The last test changes Api's shared base and sets it back
 * to sServer's host at the end, so later tests still reach sServer.
 */
package com.brinevio.sousou;

import android.graphics.Color;

import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.utils.HDPreference;
import com.brinevio.sousou.widget.LabelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** Rules the screens rest on: time formats and parsers, LabelView states, Api URLs. */
public class RulesTest extends AppTestBase {

    private static String secs(int y, int m, int d, int h, int min, int s) {
        // Expected values are built in the default time zone, so they match wherever the tests
        // run; the 1-based month is shifted to Calendar's 0-based one, and millis are cut to whole
        // seconds as a string.
        return String.valueOf(new GregorianCalendar(y, m - 1, d, h, min, s).getTimeInMillis() / 1000);
    }

    @Test
    public void timeFormatsAndParsers() throws Exception {
        // the picker's "yyyy-M-d HH:mm" is sent as seconds and shown back the same way
        String picked = GetTimeUtil.ymdhm2Timestamp2("2023-7-5 09:30");
        // An unpadded month and day, as the picker produces, is accepted.
        assertEquals(secs(2023, 7, 5, 9, 30, 0), picked);
        // Formatting the seconds back pads month and day to two digits.
        assertEquals("2023-07-05 09:30", GetTimeUtil.long2StringHHmm2(Long.parseLong(picked)));
        // month steps across year ends
        assertEquals("2022-12", GetTimeUtil.addMonths("2023-01", -1));
        // Adding one month to December rolls into January of the next year, and minus one from
        // January rolls back a year.
        assertEquals("2024-01", GetTimeUtil.addMonths("2023-12", 1));
        // February in leap and common years
        assertEquals(29, GetTimeUtil.getDay(2024, 2));
        assertEquals(28, GetTimeUtil.getDay(2023, 2));
        // 1900 divides by 100 but not by 400, so it is a common year; 2000 divides by 400, so it
        // is a leap year.
        assertEquals(28, GetTimeUtil.getDay(1900, 2));
        assertEquals(29, GetTimeUtil.getDay(2000, 2));
        // the filter's "this month" / "this year" starts: '/' date from getYMDTime1, '/' in the time too
        long july5 = new GregorianCalendar(2023, 6, 5, 15, 0).getTimeInMillis();
        assertEquals("2023/07/05", GetTimeUtil.getYMDTime1(july5));
        // The time part here uses '/' as its separator, and the day or month may be unpadded.
        assertEquals(secs(2023, 7, 1, 0, 0, 0), GetTimeUtil.ymdhms2Timestamp("2023/07/1 00/00/00"));
        assertEquals(secs(2023, 1, 1, 0, 0, 0), GetTimeUtil.ymdhms2Timestamp("2023/1/1 00/00/00"));
        // The end time is the last second, 23:59:59, of the day holding the given millis.
        assertEquals(secs(2023, 7, 5, 23, 59, 59), GetTimeUtil.getEndTime(july5));
        // the ranking's month range
        assertEquals(secs(2024, 2, 1, 0, 0, 0), GetTimeUtil.getStartTimeByDate("2024-02-1"));
        // February 29 is valid because 2024 is a leap year.
        assertEquals(secs(2024, 2, 29, 23, 59, 59), GetTimeUtil.getEndTimeByDate("2024-02-29"));
    }

    @Test
    public void labelViewStates() {
        LabelView label = new LabelView(RuntimeEnvironment.getApplication());
        // Each row holds a state code, the expected text and the expected color; codes 5 and 9
        // give the same text and color.
        Object[][] states = {{"1", "未派工", "#0B9AFA"}, {"2", "维修中", "#FE8F02"}, {"3", "待评价", "#8B8F8E"},
                {"4", "配件处理", "#8B8F8E"}, {"5", "已完结", "#8B8F8E"}, {"9", "已完结", "#8B8F8E"}};
        for (Object[] s : states) {
            label.setStateStr((String) s[0], "紧急");
            // The fields are private, so ReflectionHelpers reads them; the second argument of
            // setStateStr must come back unchanged as the type text.
            assertEquals(s[1], ReflectionHelpers.getField(label, "mStateStr"));
            assertEquals(Color.parseColor((String) s[2]), (int) ReflectionHelpers.getField(label, "stateColor"));
            assertEquals("紧急", ReflectionHelpers.getField(label, "mTypeStr"));
        }
    }

    @Test
    public void apiUrlsFollowTheHosts() {
        Api api = Api.get();
        api.setBASE_URL("10.1.2.3:8080");
        String base = "https://10.1.2.3:8080/api/?module=";
        assertEquals(base + "User&opt=login", api.getLogin());
        assertEquals(base + "Jilu&opt=lists", api.getOrderList());
        assertEquals(base + "Mydb&opt=weizhi_lists", api.getLocation());
        assertEquals(base + "Files&opt=save_img", api.getFile());
        assertEquals(base + "Statistics&opt=user_works", api.getRanking());
        assertEquals(base + "expend&opt=save", api.getSaveParts());
        assertEquals(base + "Kufang&opt=list", api.getRoomList());
        // a fresh start (empty base) reads the stored server back
        ReflectionHelpers.setField(api, "BASE_URL", "");
        // With BASE_URL emptied, the getter falls back to the host stored in HDPreference, which
        // here gives the same base.
        assertEquals(base + "Peijian&opt=list", api.getPartsList());
        // one stored as http:// by an earlier version is asked over https too
        HDPreference.setString(LoginTag.BASE_URL.name(), "http://10.1.2.3:8080/api/?");
        ReflectionHelpers.setField(api, "BASE_URL", "");
        assertEquals(base + "Peijian&opt=list", api.getPartsList());
        // getLoginNew uses sServer's host with a different path, not the base set above.
        assertEquals("https://" + sServer.host() + "/index.php?c=port&m=actionGet_Android_v2_Port&module=Weixin&opt=login_app",
                api.getLoginNew());
        // Api is shared across tests, so its base is pointed back at sServer.
        api.setBASE_URL(sServer.host());
    }
}
