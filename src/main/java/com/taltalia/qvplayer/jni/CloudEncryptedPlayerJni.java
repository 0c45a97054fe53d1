/*
 * Declares the Java entry points into the native "live_player" library for an encrypted cloud
 * media player. A player is created with a listener and is then identified by the returned long
 * handle, which every later player call takes as its first argument. Opening a remote URL or local
 * file, playback control, buffering, cache and key setup all act on that handle. The media-key
 * lookup and image decryption need no handle. Most calls return an int status whose meaning is
 * defined natively.
 */
package com.taltalia.qvplayer.jni;

public class CloudEncryptedPlayerJni {

    static {
        // Loading in the static initializer resolves the native symbols before any method can run;
        // if the library is absent, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("live_player");
    }

    /**
     * The returned long is an opaque native handle; the delete, start, open, seek and state calls
     * identify the player only by it.
     */
    public static native long cloudEncryptedPlayerCreate(Object listener);
    public static native int cloudEncryptedPlayerDelete(long handle);
    public static native int cloudEncryptedPlayerStart(long handle);
    public static native int cloudEncryptedPlayerStop(long handle);
    public static native int cloudEncryptedPlayerListen(long handle, boolean start);
    public static native int cloudEncryptedPlayerSetVolume(long handle, int volume);

    public static native int cloudEncryptedPlayerOpenRemote(long handle, String url, boolean playMode);
    public static native int cloudEncryptedPlayerOpenLocal(long handle, String filePath, boolean playMode);

    public static native int cloudEncryptedPlayerPause(long handle);
    public static native int cloudEncryptedPlayerResume(long handle);
    public static native int cloudEncryptedPlayerSeekMs(long handle, long targetMs);

    /**
     * All four limits are counted in frames, not bytes or milliseconds.
     */
    public static native int cloudEncryptedPlayerSetBufferConfig(long handle,
                                                                  int maxBufferFrames,
                                                                  int bufferStartFrames,
                                                                  int bufferResumeFrames,
                                                                  int minFrames);
    public static native int cloudEncryptedPlayerSetCachePath(long handle, String cachePath);

    /**
     * The media key is passed as a hex string together with the device and channel codes.
     */
    public static native int cloudEncryptedPlayerSetKey(long handle,
                                                        String cloudMediaKeyHex,
                                                        String cloudDeviceCode,
                                                        String cloudChannelCode);

    // 获取播放状态
    public static native long[] cloudEncryptedPlayerGetState(long handle);

    // 获取播放进度
    public static native long[] cloudEncryptedPlayerGetProgressEx(long handle);

    // 获取 CloudMediaKey
    public static native String cloudEncryptedGetMediaKey(String cloudDeviceCode, String cloudChannelCode);

    // 解密图片数据，无需 CloudPlayer 实例
    public static native byte[] cloudEncryptedDecryptImage(String keyHex, String cloudDeviceCode, byte[] imageData);
}
