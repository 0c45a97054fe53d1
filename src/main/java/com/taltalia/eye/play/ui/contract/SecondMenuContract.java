package com.taltalia.eye.play.ui.contract;

/** Contract of the preview screen's second-level menu (window count, stream, PTZ, light...). */
public interface SecondMenuContract {
    interface View {
        /** Shows the one panel asked for: 0 window count, 1 stream, 2 PTZ, 3 smart light, 4 alarm light, 5 IoT. */
        void showSecondMenuView(int which);

        /** Checks the stream radio (1 main, 2 sub, 3 third) without switching the stream. */
        void refreshSecondMenuStream(int which);

        /** Enables the smart-light radios: entries auto, open, close. */
        void refreshSecondMenuLight(int which, boolean[] lightSupport);
    }
}
