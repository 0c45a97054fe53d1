/*
 * Turns a result code into a message from the app's string resources. Zero and each named negative
 * code pick their own fixed text. Any other code gets the generic failure text with the number
 * filled in.
 */
package com.taltalia.eye.sdk.qv.util;

import com.taltalia.core.R;
import com.taltalia.qvlib.base.QvBaseApp;

/** The message shown for an SDK or cloud result code. */
public final class QvSdkErrorUtil {
    /**
     * Only -1 and the run from -10001 to -10009 have their own message in getSdkResult. Any new
     * code added here also needs a case there, or it falls to the generic text.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_ACCOUNT_NOT_EXIST = -10001;
    public static final int ERROR_PASSWORD = -10002;
    public static final int ERROR_ACCOUNT_EXIST = -10003;
    public static final int ERROR_VERIFY_CODE = -10004;
    public static final int ERROR_SESSION = -10005;
    public static final int ERROR_DEVICE_CODE = -10006;
    public static final int ERROR_DEVICE_NOT_EXIST = -10007;
    public static final int ERROR_DEVICE_BOUND = -10008;
    public static final int ERROR_SHARE_CODE = -10009;

    private QvSdkErrorUtil() {
    }

    /**
     * The text is read through the application instance, so it can be called without a screen.
     */
    public static String getSdkResult(int code) {
        int res;
        switch (code) {
            case 0:
                res = R.string.key_operation_success;
                break;
            case ERROR_NETWORK:
                res = R.string.key_network_request_failed;
                break;
            case ERROR_ACCOUNT_NOT_EXIST:
                res = R.string.key_account_not_exist;
                break;
            case ERROR_PASSWORD:
                res = R.string.key_password_error;
                break;
            case ERROR_ACCOUNT_EXIST:
                res = R.string.key_account_exist;
                break;
            case ERROR_VERIFY_CODE:
                res = R.string.key_verify_code_error;
                break;
            case ERROR_SESSION:
                res = R.string.key_session_invalid;
                break;
            case ERROR_DEVICE_CODE:
                res = R.string.key_device_code_error;
                break;
            case ERROR_DEVICE_NOT_EXIST:
                res = R.string.key_sdk_device_no_exist;
                break;
            case ERROR_DEVICE_BOUND:
                res = R.string.key_device_bound_other;
                break;
            case ERROR_SHARE_CODE:
                res = R.string.key_share_code_invalid;
                break;
            // Unknown codes return at once because their text takes the code as a format argument.
            // For example, code 5 gives key_operation_failed formatted with 5, which the plain
            // lookup at the end could not fill in.
            default:
                return QvBaseApp.getInstance().getString(R.string.key_operation_failed, code);
        }
        return QvBaseApp.getInstance().getString(res);
    }
}
