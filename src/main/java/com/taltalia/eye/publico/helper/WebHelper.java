/*
 * Builds a local asset address from the app's language folder and a file name, then opens it with
 * a title in the web page screen.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;
import android.content.Intent;

import com.taltalia.core.R;
import com.taltalia.core.ui.activity.WebCommonActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.LanguageUtil;

/** Opens the user agreement and the privacy policy, shipped as texts in the assets. */
public final class WebHelper {
    private WebHelper() {
    }

    public static void showUserAgreement(Context context) {
        show(context, "ServiceAgreement", R.string.account_service_agreement);
    }

    public static void showPrivacyPolicy(Context context) {
        // An AppConfig flag picks the custom privacy text or the neutral one.
        show(context, AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY ? "PrivacyPolicy" : "PrivacyPolicy_neutral",
                R.string.taltalia_key_Privacy_Policy);
    }

    private static void show(Context context, String fileName, int titleRes) {
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra("intent_target_url", "file:///android_asset/text/"
                + LanguageUtil.getAssetsProtocolSupportLanguage() + "/" + fileName + ".html");
        // The title goes as a string resource id, not as text.
        intent.putExtra("intent_title", titleRes);
        context.startActivity(intent);
    }
}
