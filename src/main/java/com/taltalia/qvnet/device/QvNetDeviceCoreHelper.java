package com.taltalia.qvnet.device;

/**
 * Maps the error codes a device's CGI returns to the SDK's own codes. The named cases are the
 * pairs HttpDeviceManager also uses where it maps a code itself (-3/-4 to -10007, -15 to -10030,
 * -27 to -10042, 101 to -10036); any other code n becomes -20000 - |n|, a range kept apart from
 * the device's own codes and from the cloud's (-10001 to -10005).
 */
public final class QvNetDeviceCoreHelper {
    private QvNetDeviceCoreHelper() {
    }

    public static int convertCgiError(int cgiError) {
        switch (cgiError) {
            case 0:
                return 0;
            case -3:
            case -4:
                return -10007;
            case -15:
                return -10030;
            case -27:
                return -10042;
            case 101:
                return -10036;
            default:
                return -20000 - Math.abs(cgiError);
        }
    }
}
