/*
 * Builds pipe-delimited log lines for two records, an account charge and a user login, from a
 * fastjson JSONObject plus app, user and device values. Each public method appends its fields in a
 * fixed order to a list, and the position of a field is its column. It then hands the list to log,
 * which joins the fields with the separator, writes empty text for nulls, prints the line to the
 * debug log and returns it. A null input object is treated as empty, so every key-based column
 * comes out empty, or "0" for the integer ones.
 */
package com.dalmeto.ad.analytics.paper.csv;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.beltador.gamelib.utils.TimeUtils;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AdCsvHelper {

    // Fields are appended as they are, without escaping, so anything reading these lines splits
    // them on this character alone.
    private static String SPLIT = "|";

    // Created once when the class loads, on the background executor, and shared by both builders
    // for device values such as the Android id, brand and screen size.
    private static final TLogApi tLogApi = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    // Produces a 23-column charge line. Absent string keys give null, which log turns into empty
    // text. Absent integer keys give "0".
    public static String getChargeString(Context context, JSONObject object) {
        // Swapping in an empty object lets every getString below return null instead of throwing.
        if (object == null) {
            object = new JSONObject();
        }
        List<Object> objects = new ArrayList<>();
        objects.add("AccountCharge");//TLog Keyword
        objects.add("0");//TLog KeyId
        objects.add(TimeUtils.getTLogSendTime(System.currentTimeMillis()));//Time
        objects.add(String.valueOf(DALREMEX.getInstance().getAppId()));//AppId
        objects.add(object.getString("nid"));//Nid
        objects.add(object.getString("roleId"));//RoleId
        objects.add(AppUtil.getVersionName(context));//VersionName
        objects.add(DALREMEX.getInstance().getChannel());//Channel
        objects.add(object.getString("subPlatId"));//SubPlatId
        // The DeviceId and Imei columns both carry the Android id from the shared TLog API.
        objects.add(tLogApi.androidId());//DeviceId
        objects.add("android");//OperSystem
        objects.add(tLogApi.androidId());//Imei
        objects.add(object.getString("zoneId"));//ZoneId
        objects.add(object.getString("serverId"));//ServerId
        objects.add(object.getString("vipLevel"));//VipLevel
        // getIntValue returns 0 for a missing key, so this column reads "0" rather than being
        // empty.
        objects.add(String.valueOf(object.getIntValue("chargeState")));//ChargeState
        objects.add(object.getString("productId"));//ProductId
        objects.add(object.getString("orderId"));//OrderId
        objects.add(object.getString("channelOrderId"));//ChannelOrderId
        objects.add(object.getString("chargeType"));//ChargeType
        objects.add(object.getString("price"));//ChargeMoney
        objects.add(String.valueOf(object.getIntValue("code")));//ErrorCode
        objects.add("0");//IsTest
        return log(objects);
    }

    // Produces a 24-column login line: 21 fixed fields, then three optional event values.
    // Non-string values such as the app id or the constant 2 are written with their toString form.
    public static String getLoginLog(JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        List<Object> objects = new ArrayList<>();
        DALREMEX sdk = DALREMEX.getInstance();
        objects.add("UserLoginMessage");//TLog Keyword
        String eventId = object.getString("eventId");
        // A missing or empty eventId is replaced by a random long from a fresh Random. It can be
        // negative, and it is not unique across calls.
        objects.add(TextUtils.isEmpty(eventId) ? String.valueOf(new Random().nextLong()) : eventId);
        objects.add(tLogApi.currentTime());//Time
        objects.add(sdk.getAppId());//AppId
        objects.add(2);//EventType
        objects.add(sdk.getSubPlatId());//SubPlatId
        // Latitude, Longitude, Mac and VotingId are always empty, but their columns are kept so
        // later positions do not move.
        objects.add("");//VotingId
        objects.add(PCUser.getInstance().getNid());//Nid
        objects.add(BuildConfig.SDK_VERSION);//SdkVersion
        objects.add("android");//OperSystem
        objects.add(tLogApi.brand());//DeviceName
        objects.add(tLogApi.systemVersion());//SystemSoftware
        objects.add(tLogApi.simOperator());//OperatorType
        objects.add(tLogApi.networkType());//NetworkType
        objects.add(tLogApi.width());//ScreenWidth
        objects.add(tLogApi.height());//ScreenHeight
        objects.add(tLogApi.densityDpi());//Density
        objects.add(tLogApi.androidId());//DeviceId
        objects.add("");//Latitude
        objects.add("");//Longitude
        objects.add("");//Mac
        // Each of the three optional values is copied as its raw object, so a number is written in
        // its toString form. A missing key writes empty text and keeps the column count at 24.
        for (String s : new String[]{"eventValue1", "eventValue2", "eventValue3"}) {
            Object value = object.get(s);
            if (value == null) {
                value = "";
            }
            objects.add(value);
        }
        return log(objects);
    }

    // The separator is added only when the builder already holds text, not by field position. A
    // leading empty field would therefore lose a separator, and both callers avoid this by
    // starting with a fixed keyword. For example, ["A", null, "B"] becomes "A||B".
    private static String log(List<?> objects) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : objects) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(SPLIT);
            }
            if (object == null) {
                object = "";
            }
            stringBuilder.append(object);
        }
        String message = stringBuilder.toString();
        AnalyticsLog.d("csv = " + message);
        return message;
    }

}
