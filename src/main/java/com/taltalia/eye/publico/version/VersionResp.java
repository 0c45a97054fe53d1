/*
 * Maps an XML document rooted at <response> onto plain objects with the Simple XML framework: the
 * response holds a header and a content element, and content may hold a config element. Every
 * element is optional and every @Root is non-strict, so unknown elements are skipped and missing
 * ones leave fields at their defaults.
 */
package com.taltalia.eye.publico.version;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The update server's answer to a version check: a header, and the newest version with its update
 * priority, description, download URL and the device-type config file.
 */
@Root(name = "response", strict = false)
public class VersionResp {
    /**
     * Null when the response has no <header> element, so callers must check before use.
     */
    @Element(name = "header", required = false)
    private Header header;
    @Element(name = "content", required = false)
    private Content content;

    public Header getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "header", strict = false)
    public static class Header {
        @Element(name = "code", required = false)
        private int code;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * An Integer, so a missing <priority> gives null rather than 0, letting callers tell no
         * priority apart from a zero one.
         */
        @Element(name = "priority", required = false)
        private Integer priority;
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "description", required = false)
        private String description;
        @Element(name = "url", required = false)
        private String url;
        @Element(name = "config", required = false)
        private Config config;

        public Integer getPriority() {
            return priority;
        }

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public Config getConfig() {
            return config;
        }
    }

    @Root(name = "config", strict = false)
    public static class Config {
        /**
         * Unlike Content.version this is an int parsed from the element, and it reads 0 when
         * <version> is absent.
         */
        @Element(name = "version", required = false)
        private int version;
        @Element(name = "url", required = false)
        private String url;
        @Element(name = "picture_url", required = false)
        private String pictureUrl;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
