/*
 * Holds the values the SDK is started with, and IClientCoreProcessor hands one instance of it
 * over. Each setter only stores its value, with no check. A field never set keeps Java's default:
 * null for the strings and 0 for the port.
 */
package com.taltalia.eye.sdk.base.entity.param;

/** The SDK's start parameters: its servers, OEM ids, and the folders for snapshots, recordings and thumbnails. */
public class SdkInitParam {
    private String serverAddress;
    /**
     * The setter keeps this field's own spelling, so it is setiServerPort, not setIServerPort.
     */
    private int iServerPort;
    private String hsServerAddress;
    private String oemIds;
    private String albumPath;
    private String videoPath;
    private String qv_thumbnailPath;

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setiServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }

    public void setHsServerAddress(String hsServerAddress) {
        this.hsServerAddress = hsServerAddress;
    }

    public void setOemIds(String oemIds) {
        this.oemIds = oemIds;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setQv_thumbnailPath(String qv_thumbnailPath) {
        this.qv_thumbnailPath = qv_thumbnailPath;
    }
}
