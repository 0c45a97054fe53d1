package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support library's Fragment, which arouter-api 1.5.2 names (Gradle's jetifier
 * would rewrite it to AndroidX). ARouter checks fragment routes against it; nothing extends it.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
