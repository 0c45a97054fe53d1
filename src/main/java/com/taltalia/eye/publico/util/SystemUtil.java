/*
 * Static helpers used across the app UI. They cover device and package info, MIME-type checks by
 * file extension, disk-cache key hashing and image loading through Glide with a placeholder. They
 * also set compound-drawable switch and arrow icons that follow layout direction, restart the app,
 * drive vibration, opt views out of force dark, log view geometry and run two biometric prompt
 * flows. The methods keep no state of their own; some without a Context parameter take resources
 * and services from the QvBaseApp instance. The biometric methods turn the result code from
 * QvBiometricUtil.checkBiometric into calls on one of two callback interfaces.
 */
package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.core.R;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统/工具类
 */

public class SystemUtil {

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context context) {
        // Reads the per-device id from Settings.Secure and logs it before returning it unchanged.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LogUtil.i("ANDROID_ID", "androidId:" + androidId);
        return androidId;
    }

    /**
     * 获取APP的版本号
     *
     * @param context 上下文对象
     * @return APP的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays 1 when the package lookup fails, so callers always get a usable number.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取MimeType
     *
     * @param url url中含有的文件拓展名信息
     * @return MimeType
     */
    public static String getMimeType(String url) {
        String type;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * 获取Mp4视频缩略图
     *
     * @param filePath 视频文件路径
     * @return 缩略图
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        // MINI_KIND asks for the small thumbnail size; the platform returns null when the video
        // cannot be decoded.
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * Hash图片路径
     *
     * @param key 要Hash的图片路径
     * @return Hash后的图片路径
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 turns any path into a fixed 32-character hex name usable as a file name, with
            // the bytes taken in the platform default charset. If the algorithm is unavailable,
            // the decimal String.hashCode is used instead.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 将字节数组转换为16进制字符串
     *
     * @param bytes 待转换的字节数组
     * @return 转换后的字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255 before formatting, so byte -1
            // becomes "ff" rather than "ffffffff". Single digits get a leading zero, so 10 becomes
            // "0a" and each byte yields exactly two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 判断Mine类型是否是图片类型
     *
     * @param url 包含文件拓展名信息的URL
     * @return 是图片类型返回true
     */
    public static boolean isImageFileUri(String url) {
        String mimeType = getMimeType(url);
        //noinspection SimplifiableIfStatement
        if (mimeType != null && mimeType.startsWith("image/")) {
            return true;
        }
        return false;
    }

    /**
     * 判断Mine类型是否是视频类型
     *
     * @param url 包含文件拓展名信息的URL
     * @return 是视频类型返回true
     */
    public static boolean isVideoFileUri(String url) {
        String mimeType = getMimeType(url);
        //noinspection SimplifiableIfStatement
        if (null != mimeType && mimeType.startsWith("video/")) {
            return true;
        }
        return false;
    }

    /**
     * 根据路径加载图片
     *
     * @param view 显示图片的ImageView
     * @param path 图片的路径
     */
    public static void SetImage(ImageView view, String path) {
        // The shorter overloads all end in the five-argument version, filling in the view's own
        // context, the default cover drawable and no blur.
        SetImage(view.getContext(), view, path, false);
    }


    public static void SetImage(ImageView view, int defaultimageID, String path) {
        SetImage(view.getContext(), view, path, defaultimageID, false);
    }

    public static void SetImage(Context context, ImageView imageView, String path) {
        SetImage(context, imageView, path, false);
    }
    public static void SetImage(Context context, ImageView imageView, String path, boolean needBlur) {
        SetImage(context, imageView, path, R.drawable.device_cover_default, needBlur);
    }

    public static void SetImage(Context context, ImageView imageView, String path, int defaultimageID, boolean needBlur) {
        // The same drawable serves as both placeholder and error image, and SIZE_ORIGINAL makes
        // Glide decode at the source size instead of the view size.
        final RequestOptions options = new RequestOptions().placeholder(defaultimageID).error(defaultimageID)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        if (needBlur) {
            // Blur is added to the shared options, so it also applies to the default image loaded
            // when the file is missing.
            options.transform(new GaussianBlurTransformation());
        }
        File file = new File(path);
        // A missing file shows the default image, centre-cropped, instead of attempting a load
        // that cannot succeed.
        if (!file.exists()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LogUtil.i("file not exist: " + path);
            Glide.with(context)
                    .load(defaultimageID)
                    .apply(options)
                    .into(imageView);
            return;
        }
        
        // FIT_XY stretches the real image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Keying the cache on the modification time makes Glide reload when the file at the same
        // path is rewritten, instead of reusing the old cached bitmap.
        options.signature(new ObjectKey(file.lastModified()));
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * setTextViewSwitchState:(设置按钮开关图标). <br>
     *
     * @param alarmBtn
     * @param state
     */
    public static void setTextViewSwitchState(TextView alarmBtn, boolean state) {
        if (alarmBtn == null) {
            return;
        }
        Drawable drawable;
        if (state)
            drawable = QvBaseApp.getInstance().getResources()
                    .getDrawable(R.drawable.alarmmangement_btn_on);
        else
            drawable = QvBaseApp.getInstance().getResources()
                    .getDrawable(R.drawable.alarmmangement_btn_off);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes on the right in left-to-right layouts and on the left in right-to-left
        // ones, so it always sits at the end of the text.
        if (RtlUtils.isRTL()) {
            alarmBtn.setCompoundDrawables(drawable, null, null, null);
        } else {
            alarmBtn.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * setTextViewEndIcon:(设置TextView尾部Icon). <br>
     */
    public static void setTextViewEndIcon(TextView textView, int res) {
        if (textView == null) {
            return;
        }
        Drawable feedbackArrow = QvBaseApp.getInstance().getResources()
                .getDrawable(res);
        // Same bounds and end-side placement as setTextViewSwitchState, applied to any drawable
        // resource.
        feedbackArrow.setBounds(0, 0, feedbackArrow.getMinimumWidth(),
                feedbackArrow.getMinimumHeight());
        if (RtlUtils.isRTL()) {
            textView.setCompoundDrawables(feedbackArrow, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, feedbackArrow, null);
        }
    }

    /**
     * 去除回车
     */
    public static String removeLineFeed(String input) {
        // Only \n is removed and \r stays, so "a\r\nb" becomes "a\rb". Null or empty input gives
        // an empty string, never null.
        if (!TextUtils.isEmpty(input)) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(input);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * 重启应用
     *
     * @param activity 需要重启的类
     */
    public static void restartApp(Activity activity) {
        restartApp(activity,StartActivity.class);
    }

    /**
     * 重启应用
     *
     * @param activity 需要重启的类
     * @param clazz 用于重启的类
     */
    public static void restartApp(Activity activity,Class<?> clazz) {

        // Login flags are cleared first so the relaunched app starts logged out.
        SpUtil.getInstance().setIsLogin(false);
        SpUtil.getInstance().setLocalLogin(false);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 1 before the process goes away.
        notificationManager.cancel(1);
        Intent intent = new Intent(activity, clazz);
        // NEW_TASK with CLEAR_TASK drops the current back stack, so clazz becomes the root of a
        // fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The start request is already handed to the system when this process is killed, so the
        // new activity comes up in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 震动milliseconds毫秒
     *
     * @param milliseconds
     */
    public static void vibrate(long milliseconds) {
        Context context = QvBaseApp.getInstance();
        vibrate(context, milliseconds);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Skips devices without vibration hardware.
        if (vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }

    // pattern为自定义的震动时间的数组
    public static void vibrate(Context context, long[] pattern, int isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            // pattern alternates off and on durations in milliseconds, starting with a delay.
            // isRepeat is the index in pattern to repeat from, or -1 to play the pattern once.
            vib.vibrate(pattern, isRepeat);
        }
    }

    public static void virateCancle(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops whatever vibration is running, including a repeating pattern.
        vibrator.cancel();
    }

    /**
     * 给指定的View列表设置不进行强制变黑
     *
     * @param views 需要设置的view的列表
     */
    public static void setForceDarkNotAllowed(View... views) {
        if (views == null) return;
        // setForceDarkAllowed exists only from Android 10 (API 29), so older versions return
        // without touching the views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setForceDarkAllowed(false);
            }
        }
    }

    /**
     * 获取调用者的堆栈信息
     */
    public static StackTraceElement getCallerStackTraceElement() {
        // The fixed index picks a frame a set number of calls above the stack capture. Which
        // method it names therefore depends on how many calls lie in between, as with the extra
        // call through showViewInfo.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * 根据堆栈信息生成日志标签，格式为 类名.方法名(L:行号)
     */
    private static String generateTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        return String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
    }

    /**
     * 打印View的位置和尺寸信息
     */
    public static void showViewInfo(View view) {
        // Position values are relative to the parent and reflect the last layout pass, so calling
        // this before layout logs zeros.
        LogUtil.i(generateTag(getCallerStackTraceElement()),
                "View Info:  left = " + view.getLeft()
                        + " right = " + view.getRight()
                        + " top = " + view.getTop()
                        + " bottom = " + view.getBottom()
                        + " x = " + view.getX()
                        + " y = " + view.getY()
                        + " translation x = " + view.getTranslationX()
                        + " translation y = " + view.getTranslationY()
                        + " width = " + view.getWidth()
                        + " height = " + view.getHeight());
    }


    /**
     * Callbacks for requestBiologicalVerify: success, the negative button, lockout with a message
     * resource, and any other failure with a message.
     */
    public interface BiometricVerifyCallBack {
        void onSuccess();

        void onTextClick();

        void onLockout(int resId);

        void onFail(String msg);
    }

    /**
     * Callbacks for requestBiologicalStartActivityVerify; besides the four shared events it also
     * reports missing enrolment and cancellation, which the other flow handles itself.
     */
    public interface BiometricVerifyStartActivityCallBack {
        void onSuccess();

        void onTextClick();

        void onLockout(int resId);

        void onFail(String msg);

        void onNoBiometric();

        void onBiometricCancel();
    }

    /**
     * 用于应用生物识别结果返回操作，需要跳出设置页的情况
     */
    public static void requestBiologicalStartActivityVerify(QvBiometricUtil biometricUtil, boolean showPINByDefault, BiometricVerifyStartActivityCallBack callBack) {
        // showPINByDefault only chooses the label of the prompt's negative button: the
        // password-entry text or plain cancel.
        requestBiologicalStartActivityVerify(biometricUtil, showPINByDefault ? R.string.key_unlock_input_password : R.string.key_cancel, callBack);
    }

    public static void requestBiologicalStartActivityVerify(QvBiometricUtil biometricUtil, int cancelTextResId, BiometricVerifyStartActivityCallBack callBack) {
        String title = biometricUtil.getActivity().getString(R.string.key_biological_verify_hint);
        String subtitle = "";
        String cancel = biometricUtil.getActivity().getString(cancelTextResId);
        // Success ends the flow; otherwise the result code picks exactly one callback, including
        // for cancellation, so the caller always hears back.
        biometricUtil.checkBiometric(title, subtitle, cancel, (isSuccess, resultCode) -> {
            if (isSuccess) {
                callBack.onSuccess();
                return;
            }
            switch (resultCode) {
                // 尝试次数过多，锁死
                case BiometricPrompt.ERROR_LOCKOUT:
                    callBack.onLockout(R.string.key_request_too_frequent);
                    break;
                // 硬件不可用
                case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                    callBack.onFail(biometricUtil.getActivity().getString(R.string.K9943_FeatureIsntAvailable));
                    break;
                case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                    callBack.onTextClick();
                    break;
                // Missing enrolment is passed to the caller rather than shown here, unlike in
                // requestBiologicalVerify.
                case BiometricPrompt.ERROR_NO_BIOMETRICS:
                    callBack.onNoBiometric();
                    break;
                case BiometricPrompt.ERROR_CANCELED:
                case BiometricPrompt.ERROR_USER_CANCELED:
                    callBack.onBiometricCancel();
                    break;
                default:
                    // 未知错误
                    callBack.onFail(biometricUtil.getActivity().getString(R.string.key_verify_fail));
            }
        });
    }

    public static void requestBiologicalVerify(QvBiometricUtil biometricUtil, boolean showPINByDefault, BiometricVerifyCallBack callBack) {
        requestBiologicalVerify(biometricUtil, showPINByDefault ? R.string.key_unlock_input_password : R.string.key_cancel, callBack);
    }

    /**
     * Variant for flows that stay on the current screen: missing enrolment shows an info dialog
     * here, cancellation ends silently without any callback, and unknown codes have the numeric
     * code appended to the failure message.
     */
    public static void requestBiologicalVerify(QvBiometricUtil biometricUtil, int cancelTextResId, BiometricVerifyCallBack callBack) {
        String title = biometricUtil.getActivity().getString(R.string.key_biological_verify_hint);
        String subtitle = "";
        String cancel = biometricUtil.getActivity().getString(cancelTextResId);
        biometricUtil.checkBiometric(title, subtitle, cancel, (isSuccess, resultCode) -> {
            if (isSuccess) {
                callBack.onSuccess();
                return;
            }

            switch (resultCode) {
                // 尝试次数过多，锁死
                case BiometricPrompt.ERROR_LOCKOUT:
                    callBack.onLockout(R.string.key_request_too_frequent);
                    break;
                // 新增一个验证方式
                case BiometricPrompt.ERROR_NO_BIOMETRICS:
                    MyDialog2.Builder
                            .GenerateInfoDialog(biometricUtil.getActivity(), R.string.key_biological_verify_none_enrolled)
                            .show();
                    break;
                case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                    callBack.onTextClick();
                    break;
                // 验证被取消
                case BiometricPrompt.ERROR_CANCELED:
                case BiometricPrompt.ERROR_USER_CANCELED:
                    break;
                default:
                    // 未知错误
                    callBack.onFail(biometricUtil.getActivity().getString(R.string.key_verify_fail) + ": " + resultCode);
            }
        });
    }
}
