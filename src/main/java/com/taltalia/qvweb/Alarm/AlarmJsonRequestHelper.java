/*
 * Builds the request bodies for alarm and message commands. Each builder pairs a header from
 * initHeader, stamped with the command string plus the SDK-wide client identity and session, with
 * a command-specific content object inside a JsonEnvelope; getSimpleRequest produces a header with
 * no content. Header values are read from SDKVariates and VERSION each time a request is built, so
 * those must be set first. Nothing here sends a request; callers serialize and transmit the
 * result.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.Alarm.bean.json.JsonAlarmSimpleRequest;
import com.taltalia.qvweb.Alarm.bean.json.request.AlarmAppCallReqContent;
import com.taltalia.qvweb.Alarm.bean.json.request.AlarmQueryConfigV2Content;
import com.taltalia.qvweb.Alarm.bean.json.request.AlarmSetAppCallAlarmRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.json.request.JsonEnvelope;
import com.taltalia.qvweb.Alarm.bean.json.request.JsonHeader;
import com.taltalia.qvweb.Alarm.bean.message.request.MessageOperateRequest;
import com.taltalia.qvweb.Alarm.bean.message.request.MessageQueryRequest;
import com.taltalia.qvweb.Alarm.bean.message.request.RecordStatisticRequest;
import com.taltalia.qvweb.Alarm.bean.request.AlarmQueryDeviceContent;
import com.taltalia.qvweb.device.entity.QvAlarmClientConfigV2Info;
import com.taltalia.qvweb.device.entity.QvAppCallAlarmInfo;
import com.taltalia.qvweb.device.entity.QvSetAppCallAlarmRecordStateInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmJsonRequestHelper {
    /**
     * Mutable and empty until assigned; copied into every header at build time.
     */
    public static String VERSION = "";
    /**
     * Placed as the first header field of every request.
     */
    public static final String FLAG = "tdkcloud";

    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    //消息列表
    public static final String COMMAND_GET_MESSAGE_LIST = "client-get-message-list";
    //查询录像统计
    public static final String COMMAND_QUERY_RECORD_STATISTIC = "client-query-record-statistic";
    //设置消息状态
    public static final String COMMAND_SET_MESSAGE_STATE = "client-set-message-state";
    //删除消息
    public static final String COMMAND_DELETE_MESSAGE = "client-delete-message";
    //设置告警参数 client-update-config-v2
    public static final String COMMAND_ALARM_SET_PUSH_RES_STATUS_V2 = "client-update-config-v2";
    //获取告警参数 client-query-config-v2
    public static final String COMMAND_ALARM_GET_PUSH_RES_STATUS_V2= "client-query-config-v2";
    //设备告警查询
    private static final String COMMAND_CLIENT_QUERY_DEV_V2 = "client-query-dev-v2";
    //设备告警更新
    private static final String COMMAND_CLIENT_UPDATE_DEV_V2 = "client-update-dev-v2";
    //客户端呼叫告警
    private static final String COMMAND_CLIENT_APP_CALL = "client-app-call";
    //设置录像状态
    private static final String COMMAND_CLIENT_SET_RECORD_STATE = "client-set-record-state";

    /**
     * State change and delete send the same body shape, a one-record list holding the message id,
     * and differ only in the command.
     */
    public static JsonEnvelope<MessageOperateRequest> getSetMessageStateReq(long messageId) {
        MessageOperateRequest request = new MessageOperateRequest(listOf(new MessageOperateRequest.Record(messageId)));
        return new JsonEnvelope<>(initHeader(COMMAND_SET_MESSAGE_STATE), request);
    }

    public static JsonEnvelope<MessageOperateRequest> getDeleteMessageReq(long messageId) {
        MessageOperateRequest request = new MessageOperateRequest(listOf(new MessageOperateRequest.Record(messageId)));
        return new JsonEnvelope<>(initHeader(COMMAND_DELETE_MESSAGE), request);
    }

    /**
     * The cursor is parsed from lastId after trimming: " 1234 " gives 1234, while null, blank or
     * non-numeric text such as "abc" falls back to 0.
     */
    public static JsonEnvelope<MessageQueryRequest> getQueryMessageListReq(int limit, int minCount, String lastId) {
        long lastCursor = 0;
        if (lastId != null && !lastId.trim().isEmpty()) {
            try {
                lastCursor = Long.parseLong(lastId.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        MessageQueryRequest request = new MessageQueryRequest(limit, minCount, lastCursor);
        return new JsonEnvelope<>(initHeader(COMMAND_GET_MESSAGE_LIST), request);
    }

    public static JsonEnvelope<RecordStatisticRequest> getQueryRecordStatisticReq(int vendorType) {
        RecordStatisticRequest request = new RecordStatisticRequest(vendorType);
        return new JsonEnvelope<>(initHeader(COMMAND_QUERY_RECORD_STATISTIC), request);
    }

    /**
     * Conversion to the wire content is left to the info object; a null argument throws
     * NullPointerException here.
     */
    public static JsonEnvelope<AlarmQueryConfigV2Content> setAppAlarmPushConfigV2(QvAlarmClientConfigV2Info qvAlarmClientConfigV2Info) {
        return new JsonEnvelope<>(initHeader(COMMAND_ALARM_SET_PUSH_RES_STATUS_V2), qvAlarmClientConfigV2Info.toAlarmQueryConfigV2Content());
    }

    public static JsonEnvelope<AlarmAppCallReqContent> sendAppCallAlarm(QvAppCallAlarmInfo qvAppCallAlarmInfo) {
        // Content is built by the AlarmJsonContentHelper singleton, as for the record-state
        // request below.
        return new JsonEnvelope<>(initHeader(COMMAND_CLIENT_APP_CALL), AlarmJsonContentHelper.INSTANCE.getAppCallAlarmContent(qvAppCallAlarmInfo));
    }

    public static JsonEnvelope<AlarmSetAppCallAlarmRecordStateReqContent> setAppCallAlarmRecordState(QvSetAppCallAlarmRecordStateInfo qvAppCallAlarmInfo) {
        return new JsonEnvelope<>(initHeader(COMMAND_CLIENT_SET_RECORD_STATE), AlarmJsonContentHelper.INSTANCE.getSetAppCallAlarmRecordStateContent(qvAppCallAlarmInfo));
    }

    /**
     * Returns a raw JsonEnvelope; query and update take the same content type and differ only in
     * the command.
     */
    public static JsonEnvelope getAlarmSettingsQueryV2(AlarmQueryDeviceContent content) {
        return new JsonEnvelope<>(initHeader(COMMAND_CLIENT_QUERY_DEV_V2), content);
    }

    public static JsonEnvelope setAlarmSettingsQueryV2(AlarmQueryDeviceContent content) {
        return new JsonEnvelope<>(initHeader(COMMAND_CLIENT_UPDATE_DEV_V2), content);
    }

    /**
     * Header-only request for commands that carry no content.
     */
    public static JsonAlarmSimpleRequest getSimpleRequest(String command) {
        JsonHeader head = initHeader(command);
        return new JsonAlarmSimpleRequest(head);
    }

    /**
     * Returns a new mutable ArrayList holding just the one item.
     */
    static private <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    static public JsonHeader initHeader(String command) {
        // Client type and app id are converted to strings; client id and OEM id pass through as
        // they are.
        JsonHeader.Client client = new JsonHeader.Client(
                SDKVariates.ALARM_CLIENT_ID,
                String.valueOf(SDKVariates.CLIENT_TYPE),
                SDKVariates.OEM_ID,
                String.valueOf(SDKVariates.APP_ID)
        );
        // The numeric field is always 0 and the string after the session id always empty for
        // headers built here.
        return new JsonHeader(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "", client);
    }
}
