package com.taltalia.eye.play.ui.view.viewstub;

import com.taltalia.eye.play.publico.widget.CircleWheelView;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.publico.entity.PTZPresetBean;

import java.util.List;

/** The preview screen's handle on a PTZ panel (the one under the grid or the landscape popup's). */
public class PreviewPtzController {
    private final MyPtzControllerView ptzView;

    public PreviewPtzController(MyPtzControllerView ptzView) {
        this.ptzView = ptzView;
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener listener) {
        ptzView.setCircleClickListener(listener);
    }

    public void setPtzOnItemClickListener(MyPtzControllerView.OnItemClickListener listener) {
        ptzView.setOnItemClickListener(listener);
    }

    public void setVisibility(int visibility) {
        ptzView.setVisibility(visibility);
    }

    public void hideDialog() {
        ptzView.hideDialog();
    }

    public void switchPtzMode() {
        ptzView.switchPtzMode();
    }

    public void switchPtzMode(boolean isPtzMode) {
        ptzView.switchPtzMode(isPtzMode);
    }

    public void setHaveSpeedBtn(boolean isShow) {
        ptzView.setHaveSpeedBtn(isShow);
    }

    public void setHaveMiddleBtn(boolean isShow) {
        ptzView.setHaveMiddleBtn(isShow);
    }

    public void exitPresetMode() {
        ptzView.exitPresetMode();
    }

    /** Shows this list of presets in the panel's preset mode. */
    public void setPresetBeanList(List<PTZPresetBean> presetList) {
        ptzView.showPTZPresetGrid(presetList);
    }

    /** Takes these deleted presets out of the panel's list. */
    public void setPresetDeleteBeanList(List<PTZPresetBean> presetList) {
        ptzView.showPTZPresetDelete(presetList);
    }

    public void dataChange() {
        ptzView.dataChange();
    }

    public void setLoading(boolean isShow) {
        ptzView.setLoading(isShow);
    }

    /** Offers the preset tab or not, and redraws the panel. */
    public void setPresetIsShow(boolean isShow) {
        ptzView.setHavePreset(isShow);
        ptzView.showMode();
    }
}
