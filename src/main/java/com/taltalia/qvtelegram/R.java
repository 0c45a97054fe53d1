package com.taltalia.qvtelegram;

public final class R {
    private R() {
        // Prevent instantiation
    }

    /**
     * String resources
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820961;
    }

    /**
     * Style resources
     */
    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131886102;
        public static final int AppTheme = 2131886103;
    }
}
