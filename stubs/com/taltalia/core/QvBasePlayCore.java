/*
 * Stand-in for the base class of the native player of the camera SDK (a native library that does
 * not load on this host, and the SDK is not published anywhere). It keeps what every player has:
 * the device it plays from and the way it talks to it. A player speaks to its device (the camera
 * stand-in, stubs/device) by POSTing the device's request envelopes to its CGI at the address the
 * device list gives, and reads the reply's error code and content.
 */
package com.taltalia.core;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** The part of a player every player has: the device it plays from and how it talks to it. */
public class QvBasePlayCore {
    /** The device could not be reached at its address. */
    protected static final int ERR_CONNECT = -47;
    /** The device did not answer in time. */
    protected static final int ERR_TIMEOUT = -2;

    /** Connections, commands and timed work of all players, on daemon threads. */
    protected static final ScheduledExecutorService WORKER = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "player");
        thread.setDaemon(true);
        return thread;
    });
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int READ_TIMEOUT_MS = 5000;

    private static Handler mainHandler;

    protected volatile String ip;
    protected volatile int port;
    private volatile boolean cleanLastView;

    public boolean isCleanLastView() {
        return cleanLastView;
    }

    public void setIsCleanLastView(boolean cleanLastView) {
        this.cleanLastView = cleanLastView;
    }

    /** Runs the work on the main thread, where the app's callbacks expect to be called. */
    protected static synchronized void onMain(Runnable work) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(work);
    }

    /**
     * Sends one envelope ("get.X" or "set.X", the channel, the content's XML) to the device and
     * waits for its reply; call it off the main thread.
     */
    protected Reply request(String command, int channel, String content) {
        return request(ip, port, command, channel, content);
    }

    /** As request(command, channel, content), to the device at that address (where the player was when it asked). */
    protected Reply request(String address, int port, String command, int channel, String content) {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request version=\"1.0\"><command>" + command
                + "</command>" + (channel >= 0 ? "<channel>" + channel + "</channel>" : "")
                + (content != null ? "<content>" + content + "</content>" : "") + "</request>";
        if (address == null || address.isEmpty()) {
            return new Reply(false, ERR_CONNECT, null);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + address + ":" + port + "/cgi-bin/device.cgi").openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            byte[] reply;
            try (InputStream in = connection.getInputStream()) {
                reply = in.readAllBytes();
            }
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            Element response = builder.parse(new ByteArrayInputStream(reply)).getDocumentElement();
            Element replyBody = Reply.child(response, "body");
            int error = Integer.parseInt(Reply.text(replyBody, "error", "-1"));
            return new Reply(true, error, Reply.child(replyBody, "content"));
        } catch (SocketTimeoutException e) {
            return new Reply(false, ERR_TIMEOUT, null);
        } catch (Exception e) {
            return new Reply(false, ERR_CONNECT, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A device's reply: reached tells whether the device answered at all; error is the device's
     * code then, else why it was not reached (ERR_CONNECT, ERR_TIMEOUT).
     */
    protected static final class Reply {
        final boolean reached;
        final int error;
        final Element content;

        private Reply(boolean reached, int error, Element content) {
            this.reached = reached;
            this.error = error;
            this.content = content;
        }

        /** Reached with no error. */
        boolean ok() {
            return reached && error == 0;
        }

        /** The text at a path of element names below the content ("stream/support"), else fallback. */
        String value(String path, String fallback) {
            Element element = content;
            for (String name : path.split("/")) {
                element = element == null ? null : child(element, name);
            }
            return element == null ? fallback : element.getTextContent().trim();
        }

        static Element child(Element parent, String name) {
            if (parent == null) {
                return null;
            }
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                    return (Element) node;
                }
            }
            return null;
        }

        static String text(Element parent, String name, String fallback) {
            Element element = child(parent, name);
            return element == null ? fallback : element.getTextContent().trim();
        }
    }
}
