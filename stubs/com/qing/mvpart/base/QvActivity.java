package com.qing.mvpart.base;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for MVPArt's base activity: starting screens by class, with a hook to fill the intent. */
public abstract class QvActivity extends AppCompatActivity {

    public interface IntentCallBack {
        void onStart(Intent intent);
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, IntentCallBack callBack) {
        Intent intent = new Intent(this, cls);
        callBack.onStart(intent);
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    @SuppressWarnings("deprecation")
    public void startActivityForResult(Class<?> cls, int requestCode, IntentCallBack callBack) {
        Intent intent = new Intent(this, cls);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
    }
}
