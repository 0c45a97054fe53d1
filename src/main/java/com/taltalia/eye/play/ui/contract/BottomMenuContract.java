package com.taltalia.eye.play.ui.contract;

/** Contract of the preview screen's bottom menu strip. */
public interface BottomMenuContract {
    /** The strip itself; the parent fragment drives it through its public methods. */
    interface View {
    }
}
