/*
 * Stand-in for the native file-transfer SDK's entry (QvFileTransferSDK), which ships only inside the
 * camera maker's native libraries and cannot be had here. A download first reaches the camera at
 * the address the device list gives (a TCP connection to its port); an unknown or unreachable
 * device fails with -1. The file is then computed from what was asked, as the camera would send it:
 * a recording (media type 1) is a stream of the asked channel and span whose size grows with the
 * span's length; a picture (media type 2) is a JPEG of the channel and the time it was taken. The
 * file is written to the cache directory under the asked name, reporting progress as it goes.
 */
package com.taltalia.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.api.QvFileTransListener;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class QvFileTransferSDK {
    private static final QvFileTransferSDK INSTANCE = new QvFileTransferSDK();
    /** Bytes of recording per second of the span asked. */
    private static final int BYTES_PER_SECOND = 2048;
    private static final int CHUNK = 64 * 1024;

    private QvFileTransferSDK() {
    }

    public static QvFileTransferSDK getInstance() {
        return INSTANCE;
    }

    public IQvFileTransfer createDeviceFileDownloader(String uid, String cacheDir, String fileName, QvSearchParam param) {
        return new DeviceFileDownloader(uid, cacheDir, fileName, param);
    }

    private static final class DeviceFileDownloader implements IQvFileTransfer {
        private final String uid;
        private final File target;
        private final QvSearchParam param;
        private volatile QvFileTransListener listener;
        private volatile boolean stopped;
        private Thread worker;

        DeviceFileDownloader(String uid, String cacheDir, String fileName, QvSearchParam param) {
            this.uid = uid;
            this.target = new File(cacheDir, fileName);
            this.param = param;
        }

        @Override
        public void setFileTransListener(QvFileTransListener listener) {
            this.listener = listener;
        }

        @Override
        public synchronized void start() {
            if (worker != null && worker.isAlive()) {
                return;
            }
            stopped = false;
            worker = new Thread(this::download, "file-transfer-" + uid);
            worker.start();
        }

        @Override
        public synchronized void stop() {
            stopped = true;
            if (worker != null) {
                worker.interrupt();
            }
        }

        private void download() {
            QvFileTransListener l = listener;
            if (l != null) {
                l.onStart();
            }
            Device device = DeviceManager.getDevice(uid);
            if (device == null || !reachable(device)) {
                fail(-1);
                return;
            }
            byte[] content = param.getMediaType() == 2 ? picture() : recording();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                fail(-1);
                return;
            }
            long begin = System.currentTimeMillis();
            try (OutputStream out = new FileOutputStream(target)) {
                for (int done = 0; done < content.length; ) {
                    if (stopped) {
                        QvFileTransListener current = listener;
                        if (current != null) {
                            current.onStop();
                        }
                        return;
                    }
                    int length = Math.min(CHUNK, content.length - done);
                    out.write(content, done, length);
                    done += length;
                    QvFileTransListener current = listener;
                    if (current != null) {
                        long elapsed = Math.max(1, System.currentTimeMillis() - begin);
                        current.onTransBitrate((int) (done * 1000L / elapsed));
                        current.onProgress(done, content.length);
                    }
                    Thread.sleep(20);
                }
            } catch (IOException e) {
                fail(-1);
                return;
            } catch (InterruptedException e) {
                QvFileTransListener current = listener;
                if (current != null) {
                    current.onStop();
                }
                return;
            }
            QvFileTransListener current = listener;
            if (current != null) {
                current.onSuccess();
            }
        }

        private void fail(int code) {
            QvFileTransListener current = listener;
            if (current != null) {
                current.onFail(code);
            }
        }

        private static boolean reachable(Device device) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(device.getIp(), device.getPort()), 2000);
                return true;
            } catch (IOException | IllegalArgumentException e) {
                return false;
            }
        }

        /** A header naming channel, span and stream, then the stream's bytes for each second of it. */
        private byte[] recording() {
            long start = param.getStartTime().parseTime();
            long end = param.getEndTime().parseTime();
            int seconds = (int) Math.max(1, (end - start) / 1000);
            String header = "recording " + uid + " channel " + (param.getChNo() + 1) + " stream " + param.getStreamType()
                    + " " + param.getStartTime().parseXml() + " - " + param.getEndTime().parseXml() + "\n";
            byte[] head = header.getBytes(StandardCharsets.UTF_8);
            byte[] content = new byte[head.length + seconds * BYTES_PER_SECOND];
            System.arraycopy(head, 0, content, 0, head.length);
            for (int i = head.length; i < content.length; i++) {
                content[i] = (byte) ((i - head.length) / BYTES_PER_SECOND + start / 1000);
            }
            return content;
        }

        /** The picture the camera took: its channel and time on a dark frame. */
        private byte[] picture() {
            Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(0x26, 0x32, 0x38));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            canvas.drawText(uid + "  CH" + (param.getChNo() + 1), 32, 64, paint);
            canvas.drawText(param.getStartTime().parseXml(), 32, 320, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            bitmap.recycle();
            return out.toByteArray();
        }
    }
}
