package com.taltalia.publico.utils;

import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import java.util.List;

/** Turns a device's description of an attached sub-device into the SDK's entity. */
public final class QvDeviceHelper {
    private static final QvDeviceHelper INSTANCE = new QvDeviceHelper();

    private QvDeviceHelper() {
    }

    public static QvDeviceHelper getInstance() {
        return INSTANCE;
    }

    /** From a JSON reply; online tells whether the sub-device answered. */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean bean, boolean online) {
        if (bean == null) {
            return null;
        }
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        info.setId(bean.getId());
        info.setName(bean.getName());
        info.setType(bean.getType());
        info.setOnline(online);
        return info;
    }

    /** From an XML reply: the first sub-device listed, or null when there is none. */
    public QvDeviceAttachmentInfo getDeviceAttachmentInfoEx(GetDeviceAttachmentResp.Body body) {
        List<GetDeviceAttachmentResp.Attachment> list = body.getContent() == null ? null : body.getContent().getAttachment();
        if (list == null || list.isEmpty()) {
            return null;
        }
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        info.setId(list.get(0).getId());
        info.setName(list.get(0).getName());
        info.setType(list.get(0).getType());
        info.setOnline(true);
        return info;
    }
}
