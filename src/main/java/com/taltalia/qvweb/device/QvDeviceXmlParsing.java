/*
 * Parses one XML page of a recording search with the JDK DOM parser and appends its file entries
 * to a caller-owned QvSearchMedia, so calling readRecordList once per page with the same object
 * builds up one result. The helpers first and text find the first element of a name anywhere below
 * a parent and read its trimmed text, falling back to a given default when no such element exists.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads one page of a device's recording list:
 * {@code <response><body><error>0</error><content><more>1</more><file><start>2024-05-01 10:00:00</start>
 * <end>2024-05-01 10:10:00</end><stream>1</stream><type>normal</type><name>..</name></file>...}.
 */
public final class QvDeviceXmlParsing {
    private QvDeviceXmlParsing() {
    }

    /**
     * Adds the page's files to searchMedia: every file to its file list, and each to the main (1)
     * or sub (2) stream list. The result is the device's error code, or 0 with the "more pages"
     * flag (0 when this was the last page).
     */
    public static QvResult<Integer> readRecordList(QvDevice device, QvSearchMedia searchMedia, InputStream in) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        Element body = first(document.getDocumentElement(), "body");
        // A missing body gives -7, and so does a body without an error element; error text that is
        // not a number throws NumberFormatException out of the method.
        int error = body == null ? -7 : Integer.parseInt(text(body, "error", "-7"));
        if (error != 0) {
            return new QvResult<>(error, null);
        }
        Element content = first(body, "content");
        if (content == null) {
            // No content means no files and no further pages, so the result is success with more =
            // 0.
            return new QvResult<>(0, 0);
        }
        // getElementsByTagName searches all descendants, not only direct children, so file
        // elements nested deeper inside content are picked up as well.
        NodeList files = content.getElementsByTagName("file");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            // A missing stream counts as 1; any value other than 2, such as 0 or 3, also lands in
            // the main list below.
            int stream = Integer.parseInt(text(file, "stream", "1"));
            QvMediaFile mediaFile = new QvMediaFile(new QvDateTime(text(file, "start", null)), new QvDateTime(text(file, "end", null)),
                    stream, text(file, "type", ""), text(file, "name", ""));
            searchMedia.getFileList().add(mediaFile);
            if (stream == 2) {
                // The stream lists may still be null on a fresh QvSearchMedia and are created on
                // first use, while getFileList() is used without such a check and must already be
                // non-null.
                if (searchMedia.getSubStreamFileList() == null) {
                    searchMedia.setSubStreamFileList(new ArrayList<>());
                }
                searchMedia.getSubStreamFileList().add(mediaFile);
            } else {
                if (searchMedia.getMainStreamFileList() == null) {
                    searchMedia.setMainStreamFileList(new ArrayList<>());
                }
                searchMedia.getMainStreamFileList().add(mediaFile);
            }
        }
        // Example: with more set to 1 the result is (0, 1), so the caller asks for another page;
        // with no more element it is (0, 0).
        return new QvResult<>(0, Integer.parseInt(text(content, "more", "0")));
    }

    private static Element first(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String text(Element parent, String name, String fallback) {
        Element element = first(parent, name);
        return element == null ? fallback : element.getTextContent().trim();
    }
}
