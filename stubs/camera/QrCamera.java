package camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's camera as a QR scanner (there is no camera on this host): what it sees is
 * the picture file the host points it at. While a scan screen has it open, each picture it is pointed
 * at is read with ZXing, and the text of a QR code found in it goes to the screen.
 */
public final class QrCamera {

    public interface Listener {
        void onScanned(String text);
    }

    private static File picture;
    private static Listener listener;

    private QrCamera() {
    }

    /** The host points the camera at a picture. */
    public static synchronized void pointAt(File file) {
        picture = file;
        deliver();
    }

    /** A scan screen opens the camera; the picture it is pointed at is read at once. */
    public static synchronized void open(Listener scanner) {
        listener = scanner;
        deliver();
    }

    public static synchronized void close() {
        listener = null;
    }

    private static void deliver() {
        if (listener == null || picture == null) {
            return;
        }
        String text = decode(picture);
        if (text != null) {
            listener.onScanned(text);
        }
    }

    /** The text of the QR code in the picture; null when there is none or the file is no picture. */
    static String decode(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            if (image == null) {
                return null;
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            LuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (IOException | ReaderException e) {
            return null;
        }
    }
}
