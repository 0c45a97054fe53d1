package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for the old support library's ActivityOptionsCompat that arouter-api 1.5.2 names. */
public class ActivityOptionsCompat {
    public Bundle toBundle() {
        return null;
    }
}
