package com.taltalia.qvweb.userauth.bean.json.response;

/** A device's JSON reply about its sub-devices; ContentBean describes one. */
public class GetSubDeviceListResp {

    public static class ContentBean {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
