/*
 * Builds the bottom control bar of a live-preview screen: a horizontally scrolling strip of action
 * icons, second-level panels for window count, stream, smart light, PTZ and a four-channel IoT
 * menu, and a set of popup windows. Clicks, radio changes and touches go to the parent
 * PreviewFragmentQv and its presenter PreviewPresenterQv, which are looked up lazily and cached.
 * The presenter reports state back through a SimpleOperationListener that this fragment creates
 * and registers on the parent, and that listener repaints icons and toggles visibility. The focus,
 * aperture, preset, PTZ, red-blue light/siren and fish-eye popups share one PopupWindow field that
 * is rebuilt each time one is shown. setIsIot must be called before onCreateView, because initView
 * reads isFourIot once to pick which capture, record, sound, mic and rotate views the fields point
 * at.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.FishEyeBean;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.play.publico.widget.PresetPicker;
import com.taltalia.eye.play.ui.adapter.FishEyeSupportTypeAdapter;
import com.taltalia.eye.play.ui.contract.BottomMenuContract;
import com.taltalia.eye.play.ui.presenter.PreviewPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnMenuScrollListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ClickViewUtil;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.MenuScrollPanel;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fragment is its own click, touch, global-layout, menu-scroll and preset-picker listener, so
 * onClick, onTouch, onGlobalLayout, onScroll and onScrollCompleted receive events from many views
 * and popups and tell them apart by view id.
 */
public class BottomMenuPanel extends Fragment implements BottomMenuContract.View,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, View.OnTouchListener,
        OnMenuScrollListener, PresetNumberPicker.OnScrollListener {
    /**
     * Base number of icon slots that measureChild uses to split the landscape screen width; one
     * slot is added when the PTZ button is moved into the bar. For example, a 2340 px landscape
     * width with the extra slot gives 2340 / 12 = 195 px per icon.
     */
    private static final int MENU_ITEM_DEFAULT_COUNT = 11;
    private PopupWindow mPopWindow;
    @Deprecated
    private boolean isAllPlay = false;
    /**
     * Created in onCreateView after the views are bound and handed to the parent, so presenter
     * callbacks can reach this fragment's views; each callback touches views that initView or a
     * popup has already found.
     */
    private SimpleOperationListener operationListener;
    public static int lastWndNum = 4;
    private RadioButton rbOne, rbFour, rbNine, rbSixteen;
    private RadioGroup rgWindow;
    /**
     * ivRedBlueLight, ivAlarmVoice, menuClose and the three fish-eye mount icons live inside popup
     * layouts, so they stay null until the matching popup has been built by initPopupWindow; code
     * that uses them checks for null first or runs only from that popup.
     */
    public ImageView menuAllPlay, menuAllClose, ivMic, ivLight, ivStream, ivSound, ivRecord, ivRealTimeOrFluent, ivCorridor,
            ivAlarmOutput, ivScreenRotate, menuLightVoice, menuPrivacyMode, menuFlip, ivRedBlueLight, ivAlarmVoice, ivPreviewFisheyeMountMode1,
            ivPreviewFisheyeMountMode2, ivPreviewFisheyeMountMode3, menuHumanTrack, menuFishEye, menuClose;
    /**
     * Scrolling strip whose single child row is resized by measureChild; its scroll position
     * drives onScroll and the left and right arrow hints.
     */
    private MenuScrollPanel hsView;
    private RecyclerView rvFishView;
    private int currentStream = 0;
    /**
     * Index values accepted by showSecondMenuView, each selecting one second-level panel;
     * MENU_TYPE_WINDOW is swapped for MENU_TYPE_FOUR_IOT when isFourIot is set.
     */
    public static final int MENU_TYPE_WINDOW = 0x0;
    public static final int MENU_TYPE_STREAM = 0x1;
    public static final int MENU_TYPE_PTZ = 0x2;
    public static final int MENU_TYPE_SMART_LIGHT = 0x3;
    public static final int MENU_TYPE_ALARM_LIGHT_VOICE = 0x4;
    public static final int MENU_TYPE_FOUR_IOT = 0x5;
    /**
     * Full width of the strip's content row. It is first read as a measured width in onCreateView
     * and then replaced by the laid-out width in onGlobalLayout; onScroll compares it with
     * hsWidth.
     */
    private int contentWidth;
    /**
     * Visible width of the strip, known only after the first layout pass; until then it is zero,
     * which onScroll's RTL branch treats as the not-yet-laid-out case.
     */
    private int hsWidth;
    /**
     * Ten dp converted to pixels in onCreateView; onScroll uses it as the slack near each end of
     * the strip before an arrow hint changes.
     */
    private int PADDING_10;
    private RelativeLayout functionLayout;
    private LinearLayout llStreamGroup, llMenuSecondLight, windowGroup, llMenuFourIot;
    LinearLayout llCloudGroup, llCloudGroupIot;
    private ImageView ivSelectChannel, ivCapture;
    private CheckBox ivFocalLength, ivNearfocus, ivAperture, ivPreset;
    private ImageView ivAdd, ivReduce, ivCollect, ivFaceRecognition, ivPtz, ivPlayBack;
    private ImageView leftPull, rightPull;
    private View mView;
    View popView;
    private RadioButton rbMainStream, rbSubStream, rbThirdStream, rbPTZHint;
    private RadioGroup rgStreamGroup, rgLightGroup, rgPtzControl;
    private RadioButton rbAutoLight, rbOpenLight, rbCloseLight;
    /**
     * Device id used for DeviceManager lookups when capturing, recording and changing fish-eye
     * settings, and as the first half of the PTZ enable-state key in showSecondMenuView.
     */
    public String cId = "";
    /**
     * Local on/off flags for the red-blue light and the siren; popup clicks flip them before
     * sending a command, and enableRedBlueLight overwrites them from device data.
     */
    private boolean isOpenLight;
    private boolean isOpenAlarmVoice;
    private boolean screenRotate = false;
    private Button btnPresetDele, btnPresetGoto, btnPresetSet;
    private TextView rbPTZPreset, cbPTZMore, rbPTZGuardPosition, rbPTZCollect;

    /**
     * Picker inside the preset popup; set only after that popup is built, and read by
     * onScrollCompleted to update presetPos.
     */
    private PresetPicker presetPicker;
    private Button tvAllPlay, tvAllStop;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Cached parent fragment and presenter, filled on first use by getParent and getParentP so
     * repeated calls don't repeat the lookup.
     */
    private PreviewFragmentQv parentFragment;
    private PreviewPresenterQv parentPresenter;
    private MyPtzControllerView mpcView;

    /**
     * Landscape PTZ toggle: a menu_ptz click flips it before calling horizationalPtz, showPtzView
     * forces it to true, and dismissPopupWindow clears it.
     */
    private boolean isShowPtzView;
    /**
     * Adapter and backing list for the fish-eye mode grid; switchFishEyeModel clears and refills
     * the same list each time, so list positions match what the adapter shows.
     */
    private FishEyeSupportTypeAdapter fishEyeBeanAdapter = new FishEyeSupportTypeAdapter();
    private List<FishEyeBean> fishEyeBeanList = new ArrayList<>();
    /**
     * Fish-eye settings of the current channel, stored by showFishEyeView before the fish-eye
     * popup is built; mount-mode clicks update its mountMode value in place.
     */
    private DeviceFishEyeSettingResp.Body.Content.Channel fishEyeData;
    private boolean isFourIot = false;

    /**
     * Maps the window-count radio buttons to 1, 4, 9 or 16 windows. Choosing one window makes the
     * stream icon clickable and paints it from the current player's stream (1 main, 2 sub, 3
     * third). Choosing more than one marks clickManyWindow, greys the icon through
     * updateStreamIcon, and asks the presenter to restore its window-count menu.
     */
    public RadioGroup.OnCheckedChangeListener windowNumChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkId) {
            if (checkId == R.id.bt_one) {
                // The presenter switch runs only when the button really is checked, so a change
                // event for a button that is not selected does not resize the grid.
                if (rbOne.isChecked())
                    getParentP().windowNumChangeSwitch(1);
                getParentP().clickManyWindow = false;
                ivStream.setClickable(true);
                // With no current player, the sub-stream icon is shown as the default.
                if (getParentP().getCurrentPc() != null) {
                    int streamType = getParentP().getCurrentPc().getStream();
                    switch (streamType) {
                        case 1:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                            break;
                        case 2:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                            break;
                        case 3:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                            break;
                    }
                } else {
                    ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                }
            } else if (checkId == R.id.bt_four) {
                if (rbFour.isChecked())
                    getParentP().windowNumChangeSwitch(4);
                getParentP().clickManyWindow = true;
                updateStreamIcon();
                getParentP().restoreWindowNumSwitchMenu();
            } else if (checkId == R.id.bt_nine) {
                if (rbNine.isChecked())
                    getParentP().windowNumChangeSwitch(9);
                getParentP().clickManyWindow = true;
                updateStreamIcon();
                getParentP().restoreWindowNumSwitchMenu();
            } else if (checkId == R.id.bt_sixteen) {
                if (rbSixteen.isChecked())
                    getParentP().windowNumChangeSwitch(16);
                getParentP().clickManyWindow = true;
                updateStreamIcon();
                getParentP().restoreWindowNumSwitchMenu();
            }
        }
    };

    /**
     * Recolours the stream labels and then asks the presenter to switch to stream 1, 2 or 3.
     * refreshSecondMenuStream detaches this listener while it sets the radio, so syncing from the
     * device does not send a switch back.
     */
    public RadioGroup.OnCheckedChangeListener streamChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.preview_rb_main_stream) {
                setRbStatusColor(1);
                getParentP().streamSwitch(1);
            } else if (checkedId == R.id.preview_rb_sub_stream) {
                setRbStatusColor(2);
                getParentP().streamSwitch(2);
            } else if (checkedId == R.id.preview_rb_third_stream) {
                setRbStatusColor(3);
                getParentP().streamSwitch(3);
            }
        }
    };
    /**
     * Sends the smart-light mode chosen in the second-level menu: close is 0, open is 1, auto is
     * 2. These are the same values operateLight and refreshSecondMenuLight use for their icons and
     * checks.
     */
    public RadioGroup.OnCheckedChangeListener lightChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.preview_rb_close_light) {
                getParentP().smartLightSwitch(0);
            } else if (checkedId == R.id.preview_rb_open_light) {
                getParentP().smartLightSwitch(1);
            } else if (checkedId == R.id.preview_rb_auto_light) {
                getParentP().smartLightSwitch(2);
            }
        }
    };
    /**
     * True only while a popup exists and is on screen; used so dismiss and uncheck steps run only
     * when something is showing.
     */
    private boolean isShowPopWindow() {
        return mPopWindow != null && mPopWindow.isShowing();
    }

    /**
     * Keeps the four PTZ lens CheckBoxes mutually exclusive: when one becomes checked, its popup
     * opens and the other three are unchecked. Those uncheck calls arrive here again with
     * isChecked false, so they do nothing and cannot loop.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
            if (arg0 == ivFocalLength) {
                if (ivFocalLength.isChecked()) {
                    showPopupWindow(R.layout.play_pop_focus_length);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (arg0 == ivNearfocus) {
                if (ivNearfocus.isChecked()) {
                    showPopupWindow(R.layout.play_pop_nearfocus);
                    ivFocalLength.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (arg0 == ivAperture) {
                if (ivAperture.isChecked()) {
                    showPopupWindow(R.layout.play_pop_aperture);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (arg0 == ivPreset) {
                if (ivPreset.isChecked()) {
                    showPopupWindow(R.layout.play_pop_preset);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                }
            }
        }
    };

    /**
     * Only the rb_ptz_hint button reacts; it switches the parent into its PTZ mode view.
     * showSecondMenuView re-attaches this listener after it sets the radio, so its own setChecked
     * call does not trigger it.
     */
    public RadioGroup.OnCheckedChangeListener ptzControlListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_ptz_hint) {
                getParent().switchPtzModeView(true);
            }
        }
    };

    /**
     * Returns false whenever no parent is attached, so callers can ask before the fragment is
     * nested.
     */
    public boolean isPtzMode() {
        return isParentAttached() && PlayWindowHelper.isPtzMode(getPlayWindow());
    }

    public boolean isDigitalZoomMode() {
        return isParentAttached() && PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    private boolean isParentAttached() {
        return getParent() != null;
    }

    /**
     * Returns null when there is no parent. Callers such as operateStreamType and
     * showSecondMenuView dereference the result directly, so they rely on the parent being
     * attached.
     */
    public PlayWindow getPlayWindow() {
        return !isParentAttached() ? null : getParent().getP().getPlayWindow();
    }

    /**
     * Paints the stream icon while more than one window is shown: only four-channel IoT devices
     * keep it clickable with normal artwork, and others get the disabled artwork for the same
     * stream. For example, stream 2 on a non-IoT device shows live_btn_sub_stream_disable and
     * cannot be clicked. With no current player, the sub-stream artwork for the mode is used.
     */
    private void updateStreamIcon() {
        ivStream.setClickable(isFourIot);
        if (getParentP().getCurrentPc() != null) {
            int streamType = getParentP().getCurrentPc().getStream();
            switch (streamType) {
                case 1:
                    if (isFourIot) {
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                    } else {
                        ivStream.setImageResource(R.drawable.live_btn_main_stream_disable);
                    }
                    break;
                case 2:
                    if (isFourIot) {
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                    } else {
                        ivStream.setImageResource(R.drawable.live_btn_sub_stream_disable);
                    }
                    break;
                case 3:
                    if (isFourIot) {
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                    } else {
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream_unpress);
                    }
                    break;
            }
        } else {
            if (isFourIot) {
                ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
            } else {
                ivStream.setImageResource(R.drawable.live_btn_sub_stream_disable);
            }
        }
    }

    /**
     * Unchecks all four lens buttons; called from outside to clear the PTZ toolbar without opening
     * or closing any popup.
     */
    public void resetPtzButtonState() {
        ivFocalLength.setChecked(false);
        ivNearfocus.setChecked(false);
        ivAperture.setChecked(false);
        ivPreset.setChecked(false);
    }

    /**
     * Highlights one of the three stream labels and paints the other two white; values other than
     * 1, 2 and 3 leave the colours as they were.
     */
    private void setRbStatusColor(int rbStream) {
        if (rbStream == 1) {
            rbMainStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
            rbSubStream.setTextColor(getResources().getColor(R.color.white));
            rbThirdStream.setTextColor(getResources().getColor(R.color.white));
        } else if (rbStream == 2) {
            rbMainStream.setTextColor(getResources().getColor(R.color.white));
            rbSubStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
            rbThirdStream.setTextColor(getResources().getColor(R.color.white));
        } else if (rbStream == 3) {
            rbMainStream.setTextColor(getResources().getColor(R.color.white));
            rbSubStream.setTextColor(getResources().getColor(R.color.white));
            rbThirdStream.setTextColor(getResources().getColor(R.color.playback_top_indicator_selected_color));
        }
    }

    /**
     * When the fragment is recreated from saved state, a transaction hides it at once. Commit is
     * asynchronous, so the hide takes effect after this method returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.commit();
        }
    }

    /**
     * Order matters here: the view is inflated, the parent and presenter caches are filled,
     * initView binds the views, and only then does addListener attach listeners to them.
     * operationListener is built after both, so every view it touches already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.play_bottom_menu, container, false);
        // These calls have no use for their result; they only fill the parent and presenter caches
        // before the views need them.
        getParent();
        getParentP();
        getParent().setBottomLayout((RelativeLayout) mView);
        PADDING_10 = ConvertUtils.dp2px(getActivity(), 10);
        initView();
        addListener();
        // A one-shot global-layout listener collects the real strip widths that onScroll needs,
        // since they are zero before the first layout.
        vto = hsView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        operationListener = new SimpleOperationListener() {
            @Override
            public void enableivMic(boolean enable) {
                ivMic.setEnabled(enable);
            }

            @Override
            public void operateMic(boolean leftsue) {
                if (leftsue) {
                    ivMic.setImageResource(R.drawable.live_btn_talk_pre);
                } else {
                    ivMic.setImageResource(R.drawable.play_selector_playback_btn_talk);
                }
            }

            @Override
            public void enableRedBlueLight(HashMap<Integer, Integer> alarmLightAndVoiceData) {
                if (null == ivRedBlueLight || null == ivAlarmVoice) {
                    return;
                }
                if (null == alarmLightAndVoiceData) {
                    return;
                }
                // The red-blue value is used when the fill-light mode is 3; otherwise the
                // fill-light value is used when the red-blue state is 3; if neither holds, the
                // light icon is hidden. The get(...) != null checks come first because unboxing a
                // null Integer in the == 3 comparison would throw.
                if (alarmLightAndVoiceData.containsKey(2) && alarmLightAndVoiceData.get(2) != null && alarmLightAndVoiceData.get(4) != null && alarmLightAndVoiceData.get(4) == 3) {
                    isOpenLight = alarmLightAndVoiceData.get(2) == 0;
                    setRedBlueLightEnableShow(isOpenLight);
                    if (alarmLightAndVoiceData.get(2) == 3) {
                        ivRedBlueLight.setVisibility(View.GONE);
                    } else {
                        ivRedBlueLight.setVisibility(View.VISIBLE);
                    }
                } else if (alarmLightAndVoiceData.containsKey(4) && alarmLightAndVoiceData.get(4) != null && alarmLightAndVoiceData.get(2) != null && alarmLightAndVoiceData.get(2) == 3) {
                    isOpenLight = alarmLightAndVoiceData.get(4) == 0;
                    setRedBlueLightEnableShow(isOpenLight);
                    if (alarmLightAndVoiceData.get(4) == 3) {
                        ivRedBlueLight.setVisibility(View.GONE);
                    } else {
                        ivRedBlueLight.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivRedBlueLight.setVisibility(View.GONE);
                }
                // The siren icon follows key 3 alone and is hidden when the key is missing or its
                // value is 3.
                if (alarmLightAndVoiceData.containsKey(3) && alarmLightAndVoiceData.get(3) != null) {
                    isOpenAlarmVoice = alarmLightAndVoiceData.get(3) == 0;
                    setAlarmVoiceEnableShow(isOpenAlarmVoice);
                    if (alarmLightAndVoiceData.get(3) == 3) {
                        ivAlarmVoice.setVisibility(View.GONE);
                    } else {
                        ivAlarmVoice.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivAlarmVoice.setVisibility(View.GONE);
                }
            }

            @Override
            public void operateWhichCheck(int checkId) {
                switch (checkId) {
                    case 1:
                        rbOne.setChecked(true);
                        break;
                    case 4:
                        rbFour.setChecked(true);
                        break;
                    case 9:
                        rbNine.setChecked(true);
                        break;
                    case 16:
                        rbSixteen.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void operateCloseOrPlay(boolean isAllStop) {
                if (isAllStop) {
                    tvAllStop.setVisibility(View.VISIBLE);
                    tvAllPlay.setVisibility(View.GONE);
                    if (isFourIot) {
                        menuAllClose.setVisibility(View.VISIBLE);
                        menuAllPlay.setVisibility(View.GONE);
                    }
                } else {
                    tvAllPlay.setVisibility(View.VISIBLE);
                    tvAllStop.setVisibility(View.GONE);
                    if (isFourIot) {
                        menuAllPlay.setVisibility(View.VISIBLE);
                        menuAllClose.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void operateSound(boolean leftsue) {
                // A true argument shows the pressed listen artwork while audio is on; false
                // restores the selector.
                if (leftsue) {
                    ivSound.setImageResource(R.drawable.live_btn_listen_pre);
                } else {
                    ivSound.setImageResource(R.drawable.play_selector_bottom_sound);
                }
            }

            @Override
            public void operateLight(int type) {
                switch (type) {
                    case 0:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_close);
                        break;
                    case 1:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_manual);
                        break;
                    case 2:
                        ivLight.setImageResource(R.drawable.play_selector_bottom_light_auto);
                        break;
                }
            }

            @Override
            public void operateCloudMode(boolean mpcView) {
                if (mpcView) {
                    ivPtz.setImageResource(R.drawable.live_btn_zoom_pre);
                } else {
                    ivPtz.setImageResource(R.drawable.play_selector_bottom_cloud);
                }
            }

            @Override
            public void operateCorridorMode(boolean mode) {
                if (mode) {
                    ivCorridor.setImageResource(R.drawable.play_selector_bottom_corridormode);
                } else {
                    ivCorridor.setImageResource(R.drawable.play_selector_bottom_tilemode);
                }
            }

            @Override
            public void operateRecord(boolean leftsue) {
                if (leftsue) {
                    ivRecord.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    ivRecord.setImageResource(R.drawable.play_selector_playback_btn_record);
                }
            }

            @Override
            public void enableSmartLight(boolean enable) {
                ivLight.setEnabled(enable);
            }

            @Override
            public void enableLightAndVoice(boolean enable) {
                if (enable) {
                    menuLightVoice.setVisibility(View.VISIBLE);
                } else {
                    menuLightVoice.setVisibility(View.GONE);
                }
            }

            @Override
            public void enableAlarmOut(boolean enable) {
                ivAlarmOutput.setEnabled(enable);
            }

            @Override
            public void showFlipImageView(boolean isShow) {
                if (isShow) {
                    menuFlip.setVisibility(View.VISIBLE);
                } else {
                    menuFlip.setVisibility(View.GONE);
                }
            }

            @Override
            public void enableFlipImage(boolean flip) {
                if (flip) {
                    menuFlip.setImageResource(R.drawable.play_selector_preview_btn_fliping_open);
                } else {
                    menuFlip.setImageResource(R.drawable.play_selector_preview_btn_fliping_close);
                }
            }

            @Override
            public void enablePrivacyMode(boolean privacy) {
                if (privacy) {
                    menuPrivacyMode.setImageResource(R.drawable.preview_privacy_mode_pre);
                } else {
                    menuPrivacyMode.setImageResource(R.drawable.play_selector_bottom_privacy_mode);
                }
            }

            @Override
            public void operateSetAlarmOutMode(QvAlarmOut alarmOut) {
                getParentP().setAlarmOutConfig(alarmOut);
            }

            @Override
            public void showPrivacyMode(boolean show) {
                if (show) {
                    menuPrivacyMode.setVisibility(View.VISIBLE);
                } else {
                    menuPrivacyMode.setVisibility(View.GONE);
                }
            }

            @Override
            public void enablePlayback(boolean isEnable) {
                ivPlayBack.setEnabled(isEnable);
            }

            @Override
            public void enableFluent(final boolean isFluent) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivRealTimeOrFluent.setEnabled(isFluent);
                    }
                });
            }

            @Override
            public void enablePtz(boolean isPtz) {
                ivPtz.setEnabled(isPtz);
                if (!isPtz) {
                    try {
                        getParent().showPtzModeSwitchView(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void operateStreamType(int type) {
                if (getPlayWindow().getWindowNum() == 1) {
                    ivStream.setClickable(true);
                    switch (type) {
                        case 1:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                            break;
                        case 2:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                            break;
                        case 3:
                            ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                            break;
                    }
                } else {
                    updateStreamIcon();
                }
            }

            @Override
            public void showHumanTrack(boolean isShow) {
                if (isShow) {
                    menuHumanTrack.setVisibility(View.VISIBLE);
                } else {
                    menuHumanTrack.setVisibility(View.GONE);
                }
            }

            @Override
            public void enableHumanTrack(boolean humanTracking) {
                if (humanTracking) {
                    menuHumanTrack.setImageResource(R.drawable.preview_human_track_pre);
                } else {
                    menuHumanTrack.setImageResource(R.drawable.play_selector_bottom_human_track);
                }
            }

            @Override
            public void showFishEyeView(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
                fishEyeData = channel;
                showPopupWindow(R.layout.play_preview_view_fish_eye_menu);
            }

            @Override
            public void showFishEyeEnable(boolean enable) {
                if (enable == true && ScreenUtils.isPortrait(getContext())) {
                    menuFishEye.setVisibility(View.VISIBLE);
                } else {
                    menuFishEye.setVisibility(View.GONE);
                }
            }
        };
        // Hands the now-built listener to the parent, so presenter updates reach these views from
        // here on.
        getParent().setOperationListener(operationListener);

        initMenu();
        // After the rows are sized, the measured content width is read. In RTL layouts the strip
        // is scrolled to its far end so it starts at the reading edge; the scroll is posted so it
        // runs on a later pass of the UI loop, once hsView is attached.
        measureChild();
        contentWidth = hsView.getChildAt(0).getMeasuredWidth();
        if (ScreenUtils.isRTL() && contentWidth != 0)
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    hsView.scrollTo(contentWidth, 0);
                }
            });
        return mView;
    }

    @Override
    public void onGlobalLayout() {
        hsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        contentWidth = hsView.getChildAt(0).getWidth();
        hsWidth = hsView.getWidth();
    }

    /**
     * Wires the window-count group and the strip icons. rbFour is checked before the group
     * listener is attached, so the default four-window selection does not call
     * windowNumChangeSwitch.
     */
    private void addListener() {
        rbOne = mView.findViewById(R.id.bt_one);
        rbFour = mView.findViewById(R.id.bt_four);
        rbFour.setChecked(true);
        rbNine = mView.findViewById(R.id.bt_nine);
        rbSixteen = mView.findViewById(R.id.bt_sixteen);
        rgWindow = mView.findViewById(R.id.window_group);
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);

        // These listeners go to whichever views initView left in the fields, which are the *_iot
        // views when isFourIot is set; onClick accepts both id variants.
        tvAllPlay.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        hsView.setScrollListener(this);
        ivCapture.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivScreenRotate.setOnClickListener(this);
        menuLightVoice.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivStream.setOnClickListener(this);
        ivAlarmOutput.setOnClickListener(this);
        ivRealTimeOrFluent.setOnClickListener(this);
        ivCorridor.setOnClickListener(this);
        // If the parent lookup returned null, it is retried straight from getParentFragment before
        // the listener is registered.
        if (getParent() == null)
            parentFragment = (PreviewFragmentQv) getParentFragment();
        getParent().setOperationListener(operationListener);
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    /**
     * Lazy cached lookup of the enclosing fragment; it returns null when not nested. The cast
     * throws ClassCastException if the parent is of another type.
     */
    private PreviewFragmentQv getParent() {
        if (parentFragment == null)
            return parentFragment = (PreviewFragmentQv) getParentFragment();
        return parentFragment;
    }

    /**
     * Lazy cached presenter lookup; it needs getParent to be non-null on first use.
     */
    private PreviewPresenterQv getParentP() {
        if (parentPresenter == null)
            return parentPresenter = getParent().getP();
        return parentPresenter;
    }

    /**
     * Finds and wires every view in the bar and hands the window, direction, bottom and function
     * layouts to the parent. The base capture, record, sound, mic and rotate views are looked up
     * first, so the IoT branch can hide them before the fields are pointed at their IoT twins.
     */
    private void initView() {
        rbMainStream = mView.findViewById(R.id.preview_rb_main_stream);
        rbSubStream = mView.findViewById(R.id.preview_rb_sub_stream);
        rbThirdStream = mView.findViewById(R.id.preview_rb_third_stream);
        rgStreamGroup = mView.findViewById(R.id.preview_rg_stream_group);
        llStreamGroup = mView.findViewById(R.id.preview_ll_menu_second_stream);
        ivCollect = mView.findViewById(R.id.preview_iv_menu_collect);

        rbAutoLight = mView.findViewById(R.id.preview_rb_auto_light);
        rbOpenLight = mView.findViewById(R.id.preview_rb_open_light);
        rbCloseLight = mView.findViewById(R.id.preview_rb_close_light);
        rgLightGroup = mView.findViewById(R.id.preview_rg_smart_light_group);
        llMenuSecondLight = mView.findViewById(R.id.preview_ll_menu_second_smart_light);

        ivFaceRecognition = mView.findViewById(R.id.preview_iv_menu_face_recognition);
        llMenuFourIot = mView.findViewById(R.id.preview_ll_menu_second_four_iot);
        ivPtz = mView.findViewById(R.id.menu_ptz);
        ivCollect.setOnClickListener(this);
        ivPlayBack = mView.findViewById(R.id.preview_btn_menu_jump_playback);
        ivPlayBack.setOnClickListener(this);
        ivFaceRecognition.setOnClickListener(this);
        ivPtz.setOnClickListener(this);

        hsView = mView.findViewById(R.id.hscroll_layout);

        leftPull = mView.findViewById(R.id.leftpull);
        rightPull = mView.findViewById(R.id.rightpull);
        ivCapture = mView.findViewById(R.id.menu_capture);
        ivRecord = mView.findViewById(R.id.menu_record);
        ivSound = mView.findViewById(R.id.menu_sound);
        ivMic = mView.findViewById(R.id.menu_mic);
        ivScreenRotate = mView.findViewById(R.id.iv_screen_rotate);
        menuLightVoice = mView.findViewById(R.id.menu_light_voice);
        menuFishEye = mView.findViewById(R.id.menu_fish_eye);
        // In pad mode the rotate button is hidden.
        if (AppVariate.isPadMode) {
            ivScreenRotate.setVisibility(View.GONE);
        } else {
            ivScreenRotate.setVisibility(View.VISIBLE);
        }

        ivStream = mView.findViewById(R.id.menu_stream);
        ivLight = mView.findViewById(R.id.menu_smartLight);
        ivAlarmOutput = mView.findViewById(R.id.menu_alarmOutput);
        ivRealTimeOrFluent = mView.findViewById(R.id.menu_realtime_or_fluent);
        ivCorridor = mView.findViewById(R.id.menu_corridorMode);
        windowGroup = mView.findViewById(R.id.menu_second_home);
        ivFocalLength = mView.findViewById(R.id.bt_focal_length);
        ivFocalLength.setOnClickListener(this);
        ivNearfocus = mView.findViewById(R.id.bt_nearfocus);
        ivNearfocus.setOnClickListener(this);
        ivAperture = mView.findViewById(R.id.bt_large_aperture);
        ivAperture.setOnClickListener(this);
        ivPreset = mView.findViewById(R.id.bt_preset);
        ivPreset.setOnClickListener(this);
        menuFishEye.setOnClickListener(this);
        llCloudGroup = mView.findViewById(R.id.menu_second_direction);
        llCloudGroupIot = mView.findViewById(R.id.menu_second_direction_iot);
        rgPtzControl = mView.findViewById(R.id.rg_ptz_control);
        rbPTZHint = mView.findViewById(R.id.rb_ptz_hint);
        rbPTZPreset = mView.findViewById(R.id.rb_preset_hint);
        cbPTZMore = mView.findViewById(R.id.cb_more_hint);
        rbPTZGuardPosition = mView.findViewById(R.id.rb_ptz_guard_position);
        rbPTZCollect = mView.findViewById(R.id.rb_ptz_collect);
        rbPTZGuardPosition.setOnClickListener(this);
        rbPTZCollect.setOnClickListener(this);
        cbPTZMore.setOnClickListener(this);
        rbPTZPreset.setOnClickListener(this);

        tvAllPlay = mView.findViewById(R.id.bt_all_play);
        tvAllPlay.setVisibility(View.GONE);
        tvAllStop = mView.findViewById(R.id.bt_all_close);
        functionLayout = mView.findViewById(R.id.parent_function_layout);
        ivSelectChannel = mView.findViewById(R.id.menu_select_channel);
        ivSelectChannel.setOnClickListener(this);

        menuFlip = mView.findViewById(R.id.menu_flip);
        menuFlip.setOnClickListener(this);
        menuAllClose = mView.findViewById(R.id.menu_all_close);
        menuAllClose.setOnClickListener(this);
        menuAllPlay = mView.findViewById(R.id.menu_all_play);
        menuAllPlay.setVisibility(View.GONE);
        menuAllPlay.setOnClickListener(this);
        menuHumanTrack = mView.findViewById(R.id.menu_human_track);
        menuHumanTrack.setOnClickListener(this);
        menuPrivacyMode = mView.findViewById(R.id.menu_privacy_mode);
        menuPrivacyMode.setOnClickListener(this);
        LogUtil.e("BottomMenuPanel", "===557=isIot==" + isFourIot);
        // For four-channel IoT devices, the standard capture, record, sound, mic, rotate, channel,
        // light and alarm-output icons are hidden. Five fields are then rebound to the IoT row's
        // views, so addListener and the callbacks act on those. Light and alarm output get no IoT
        // replacement.
        if (isFourIot) {
            ivCapture.setVisibility(View.GONE);
            ivRecord.setVisibility(View.GONE);
            ivSound.setVisibility(View.GONE);
            ivMic.setVisibility(View.GONE);
            ivScreenRotate.setVisibility(View.GONE);
            ivSelectChannel.setVisibility(View.GONE);
            ivLight.setVisibility(View.GONE);
            ivAlarmOutput.setVisibility(View.GONE);
            ivCapture = mView.findViewById(R.id.menu_capture_iot);
            ivRecord = mView.findViewById(R.id.menu_record_iot);
            ivSound = mView.findViewById(R.id.menu_sound_iot);
            ivMic = mView.findViewById(R.id.menu_mic_iot);
            ivScreenRotate = mView.findViewById(R.id.iv_screen_rotate_iot);
        } else {
            // Non-IoT devices hide flip, all-play, all-close and human tracking;
            // operateCloseOrPlay and showFlipImageView keep those twins untouched unless isFourIot
            // is set.
            menuFlip.setVisibility(View.GONE);
            menuAllClose.setVisibility(View.GONE);
            menuAllPlay.setVisibility(View.GONE);
            menuHumanTrack.setVisibility(View.GONE);
        }
        getParent().setWindowLayout(windowGroup);
        getParent().setDirectionLayout(llCloudGroup);
        getParent().setBottomLayout((RelativeLayout) mView);
        getParent().setFunctionLayout(functionLayout);
        ivFaceRecognition.setVisibility(View.GONE);
        // The PTZ button is in the bottom bar only when the app configuration moves it there;
        // measureChild adds a slot in the same case.
        ivPtz.setVisibility(AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM ? View.VISIBLE : View.GONE);
        // Default stream labels; showSecondMenuView replaces the first two and hides the third for
        // multi-IoT devices.
        rbMainStream.setText(getString(R.string.key_main_code_stream));
        rbSubStream.setText(getString(R.string.key_video_encode_substream));
        rbThirdStream.setText(getString(R.string.key_video_encode_thirdstream));
    }

    /**
     * Gives every item of the strip the same width and sets the row to that width times the slot
     * count. Portrait shows five slots per screen width, so the row overflows and scrolls;
     * landscape fits all slots on one screen. For example, portrait at 1080 px with 12 slots gives
     * 216 px each and a 2592 px row. Integer division drops the remainder, and every child is
     * sized whether visible or not.
     */
    private void measureChild() {
        int index;
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int menuCount = MENU_ITEM_DEFAULT_COUNT;
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            menuCount = menuCount + 1;
        }
        int pre;
        LogUtil.i("screen  is portrait: " + ScreenUtils.isPortrait(getActivity()));
        if (ScreenUtils.isPortrait(getActivity())) {
            pre = screenWidth / 5;
        } else {
            pre = screenWidth / menuCount;
        }
        int totalWidth = pre * menuCount;
        LogUtil.i("screen  prewidth: " + pre + "  totalwidth: " + totalWidth);
        ViewGroup child = (ViewGroup) hsView.getChildAt(0);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.width = totalWidth;
        child.setLayoutParams(params);
        int childCount = child.getChildCount();
        for (index = 0; index < childCount; index++) {
            View childable = child.getChildAt(index);
            params = childable.getLayoutParams();
            params.width = pre;
            childable.setLayoutParams(params);
        }
    }

    /**
     * Inflates a fresh view for the requested layout, binds that layout's controls, then dismisses
     * any previous popup and replaces mPopWindow with a new one sized for the layout. The null
     * checks near the end test fields that keep their value from earlier popups, so the add/reduce
     * and preset wiring runs whenever those fields are non-null.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @SuppressWarnings("deprecation")
    private void initPopupWindow(int layout) {
        popView = LayoutInflater.from(getActivity()).inflate(layout, null);
        // Each lens popup binds its own add and reduce buttons to the same two fields; the touch
        // listener attached below turns a press into a start command and a release into a stop
        // command.
        if (layout == R.layout.play_pop_focus_length) {
            ivAdd = popView.findViewById(R.id.add_focal_length);
            ivReduce = popView.findViewById(R.id.reduce_focal_length);
        } else if (layout == R.layout.play_pop_nearfocus) {
            ivAdd = popView.findViewById(R.id.add_focus);
            ivReduce = popView.findViewById(R.id.reduce_focus);
        } else if (layout == R.layout.play_pop_aperture) {
            ivAdd = popView.findViewById(R.id.add_aperture);
            ivReduce = popView.findViewById(R.id.reduce_aperture);
        } else if (layout == R.layout.play_pop_preset) {
            presetPicker = popView.findViewById(R.id.presetPicker);
            btnPresetDele = popView.findViewById(R.id.btn_presetDete);
            btnPresetSet = popView.findViewById(R.id.btn_presetSet);
            btnPresetGoto = popView.findViewById(R.id.btn_presetGoto);
        } else if (layout == R.layout.play_preview_view_red_blue_light_menu) {
            // The red-blue popup reads the player and channel of the currently selected window;
            // either may be null, and then the icons keep their layout defaults.
            final int currentPosition = getParentP().getPlayWindow().getCurrentPosition();
            QvPlayerCore pc = getParentP().getVideoPlayer().getQvPc(currentPosition);
            final SubChannel subChannel = getParentP().getVideoPlayer().getChannel(currentPosition);
            ivAlarmVoice = popView.findViewById(R.id.iv_alarm_voice);
            ivRedBlueLight = popView.findViewById(R.id.iv_red_blue_light);
            menuClose = popView.findViewById(R.id.menu_close);
            if (subChannel != null) {
                // The red-blue icon is shown when exactly one of the red-blue state and the
                // fill-light mode equals 3. For example, red-blue 0 with fill 3 shows it, while
                // both 3 or both 0 hide it.
                if ((subChannel.getRedAndBuleLightState() != 3) && (subChannel.getFillLightMode() == 3)) {
                    ivRedBlueLight.setVisibility(View.VISIBLE);
                } else if ((subChannel.getFillLightMode() != 3) && (subChannel.getRedAndBuleLightState() == 3)) {
                    ivRedBlueLight.setVisibility(View.VISIBLE);
                } else {
                    ivRedBlueLight.setVisibility(View.GONE);
                }
                // The siren icon shows unless the siren state equals 3.
                if (subChannel.getSirenState() != 3) {
                    ivAlarmVoice.setVisibility(View.VISIBLE);
                } else {
                    ivAlarmVoice.setVisibility(View.GONE);
                }
            }

            menuClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopupWindow();
                }
            });
            // Flips the local light flag, then commands whichever light source is not 3: key 2 for
            // red-blue or key 4 for fill light, with 0 when turning on and 1 when turning off. For
            // example, red-blue 1, fill 3 and a flag going from false to true sends
            // setLightAlarmState(2, 0).
            ivRedBlueLight.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      isOpenLight = !isOpenLight;
                                                      if (subChannel != null) {
                                                          if (isOpenLight) {
                                                              if ((subChannel.getRedAndBuleLightState() != 3) && (subChannel.getFillLightMode() == 3)) {
                                                                  getParent().getCurrentPc().setLightAlarmState(2, 0);
                                                              } else if ((subChannel.getFillLightMode() != 3) && (subChannel.getRedAndBuleLightState() == 3)) {
                                                                  getParent().getCurrentPc().setLightAlarmState(4, 0);
                                                              }
                                                          } else {
                                                              if ((subChannel.getRedAndBuleLightState() != 3) && (subChannel.getFillLightMode() == 3)) {
                                                                  getParent().getCurrentPc().setLightAlarmState(2, 1);
                                                              } else if ((subChannel.getFillLightMode() != 3) && (subChannel.getRedAndBuleLightState() == 3)) {
                                                                  getParent().getCurrentPc().setLightAlarmState(4, 1);
                                                              }
                                                          }
                                                      }
                                                  }
                                              }

            );
            // Siren clicks are ignored while the current player is talking, and the flag flips
            // only when a command is actually sent, so the icon and the device stay in step.
            ivAlarmVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getParent() && null != getParent().getP() && null != getParent().getP().getCurrentPc() && !getParent().getP().getCurrentPc().isTalking()) {
                        isOpenAlarmVoice = !isOpenAlarmVoice;
                        if (isOpenAlarmVoice) {
                            getParent().getCurrentPc().setLightAlarmState(3, 0);
                        } else {
                            getParent().getCurrentPc().setLightAlarmState(3, 1);
                        }
                    }
                }
            });
            // Passes the channel's current states to the parent using keys 2 (red-blue light), 3
            // (siren) and 4 (fill-light mode), the same keys enableRedBlueLight reads.
            if (null != pc && null != subChannel) {
                HashMap<Integer, Integer> alarmLightAndVoiceData = new HashMap<>();
                alarmLightAndVoiceData.put(2, subChannel.getRedAndBuleLightState());
                alarmLightAndVoiceData.put(3, subChannel.getSirenState());
                alarmLightAndVoiceData.put(4, subChannel.getFillLightMode());
                getParent().setRedBlueLightStatus(alarmLightAndVoiceData);
            }
        } else if (layout == R.layout.play_preview_view_fish_eye_menu) {
            ivPreviewFisheyeMountMode1 = popView.findViewById(R.id.iv_preview_fisheye_mount_mode1);
            ivPreviewFisheyeMountMode2 = popView.findViewById(R.id.iv_preview_fisheye_mount_mode2);
            ivPreviewFisheyeMountMode3 = popView.findViewById(R.id.iv_preview_fisheye_mount_mode3);
            rvFishView = popView.findViewById(R.id.rv_fish_view);
            menuClose = popView.findViewById(R.id.menu_close);
            menuClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            switchFishEyeModel(fishEyeData);
            ivPreviewFisheyeMountMode1.setOnClickListener(this);
            ivPreviewFisheyeMountMode2.setOnClickListener(this);
            ivPreviewFisheyeMountMode3.setOnClickListener(this);
        } else if (layout == R.layout.play_ptz_view) {
            TextView tvPtzReSet = popView.findViewById(R.id.tv_text_ptz_reSet);
            popView.findViewById(R.id.ln_ptz).setVisibility(View.GONE);
            menuClose = popView.findViewById(R.id.menu_close);
            mpcView = popView.findViewById(R.id.mpc_view);
            mpcView.setVisibility(View.VISIBLE);
            getParent().initPtzController(mpcView);
            TextView rbPtzGuardPosition = popView.findViewById(R.id.rb_ptz_guard_position);
            TextView rbPtzCollect = popView.findViewById(R.id.rb_ptz_collect);
            TextView rbPreset = popView.findViewById(R.id.rb_preset_hint);
            menuClose.setVisibility(View.GONE);
            String deviceState = "";
            int p = getParentP().getPlayWindow().getCurrentPosition();
            QvPlayerCore pc = getParentP().getVideoPlayer().getQvPc(p);
            Device device = null;
            // With no player in the current window, device stays null and every device-specific
            // branch below is skipped; the enable-state key is then built from the empty default.
            if (pc != null) {
                deviceState = pc.getCid() + ":" + pc.getChannelNo();
                device = DeviceManager.getDevice(pc.getCid());
            }
            List<Integer> enableState = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceState);
            if (device != null) {
                // Multi-four-IoT devices with PTZ get all four entries and a speed button but no
                // middle button. Single IoT devices with PTZ get the same entries without a speed
                // button, and their reset entry is greyed and disabled when recalibration is not
                // supported.
                if (device.isMultiFourIotForCategory() && device.getDeviceAbility().isSupportPtz()) {
                    LogUtil.e("BottomMenuPanel", "===989==" + "nearfocusView");
                    rbPtzGuardPosition.setVisibility(View.VISIBLE);
                    rbPtzCollect.setVisibility(View.VISIBLE);
                    tvPtzReSet.setVisibility(View.VISIBLE);
                    rbPreset.setVisibility(View.VISIBLE);
                    mpcView.setHaveMiddleBtn(false);
                    mpcView.setHaveSpeedBtn(true);

                } else if (device.isIotDevice() && device.getDeviceAbility().isSupportPtz()) {
                    tvPtzReSet.setVisibility(View.VISIBLE);
                    rbPtzGuardPosition.setVisibility(View.VISIBLE);
                    rbPreset.setVisibility(View.VISIBLE);
                    rbPtzCollect.setVisibility(View.VISIBLE);
                    if (!device.getDeviceAbility().isSupportPtzReSet()) {
                        tvPtzReSet.setEnabled(false);
                        tvPtzReSet.setTextColor(getResources().getColor(R.color.grey));

                    } else {
                        tvPtzReSet.setEnabled(true);
                    }
                    mpcView.setHaveMiddleBtn(false);
                    mpcView.setHaveSpeedBtn(false);
                }
            }

            // Guard position goes straight to the channel's stored preset when one is loaded;
            // otherwise the parent shows the dialog that lists all presets. A null channel does
            // nothing.
            rbPtzGuardPosition.setOnClickListener(v -> {
                LogUtil.e("BottomMenuPanel", "==885=" + "rbPtzGuardPosition==");
                int windowNum = getParentP().getPlayWindow().getCurrentPosition();
                SubChannel channel = getParentP().getVideoPlayer().getChannelMap().get(windowNum);
                if (channel != null) {
                    if (channel.presetBean != null) {
                        getParentP().setPreset(getParent().getCurrentPc(), channel.presetBean);
                    } else {
                        getParent().showPTZPresetAllInfoDialog(getParent().getCurrentPc());
                    }
                }
            });
            rbPtzCollect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getParent().showAddPresetDialog(getParent().getCurrentPc());
                }
            });

            rbPreset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getParentP().getPTZPresetAllInfo(getParent().getCurrentPc(), 0);
                }
            });

            tvPtzReSet.setOnClickListener(v -> getParent().showCalibrationDialog());

            // The close button is hidden, but if clicked it replays a click on the PTZ menu
            // button, which toggles PTZ off through onClick.
            menuClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ivPtz.callOnClick();
                }
            });

            // For PTZ-capable IoT devices, the controller is shown and the parent is switched into
            // PTZ mode view along with the popup.
            if (device != null) {
                if (device.isMultiFourIotForCategory() && device.getDeviceAbility().isSupportPtz()) {
                    mpcView.setVisibility(View.VISIBLE);
                    getParent().switchPtzModeView(true);
                } else if (device.isIotDevice() && device.getDeviceAbility().isSupportPtz()) {
                    mpcView.setVisibility(View.VISIBLE);
                    getParent().switchPtzModeView(true);
                }
                // Guard position is greyed and unclickable for single IoT devices outside the
                // four-channel and multi-IoT cases. For AOV devices it depends on the enable-state
                // list: items 1 and 2 both equal to 1 enable it; item 1 being 3 or 4 with item 2
                // equal to 1 greys guard, collect and preset. The size > 2 test guards the get(2)
                // call.
                if (!isFourIot && !device.isMultiIotForCategory()) {
                    if (device.isIotDevice()) {
                        rbPtzGuardPosition.setAlpha(0.3f);
                        rbPtzGuardPosition.setClickable(false);
                    }
                } else if (device.getDeviceAbility().isAovDevice()) {
                    if (enableState != null && enableState.size() > 2 && enableState.get(1) == 1 && enableState.get(2) == 1) {
                        rbPtzGuardPosition.setAlpha(1f);
                        rbPtzGuardPosition.setClickable(true);
                        rbPTZHint.setChecked(true);
                    } else if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 3 || enableState.get(1) == 4) && enableState.get(2) == 1) {
                        rbPtzGuardPosition.setAlpha(0.3f);
                        rbPtzGuardPosition.setClickable(false);
                        rbPtzCollect.setAlpha(0.3f);
                        rbPtzCollect.setClickable(false);
                        rbPreset.setAlpha(0.3f);
                        rbPreset.setClickable(false);
                    }
                } else {
                    rbPtzGuardPosition.setAlpha(1f);
                    rbPtzGuardPosition.setClickable(true);
                }
            }
        }

        // Both buttons must have been bound, by this or an earlier popup, before the press and
        // release listener is attached.
        if (null != ivAdd && null != ivReduce) {
            ivAdd.setOnTouchListener(this);
            ivReduce.setOnTouchListener(this);
        }
        if (null != presetPicker && null != btnPresetDele && null != btnPresetGoto && null != btnPresetSet) {
            presetPicker.setOnScrollListener(this);
            // The preset picker always opens at number zero; presetPos changes only after a scroll
            // completes.
            presetPicker.setNumber("000");
            btnPresetSet.setOnClickListener(this);
            btnPresetDele.setOnClickListener(this);
            btnPresetGoto.setOnClickListener(this);
        }
        // The old window is dismissed before the reference is replaced; otherwise it would stay on
        // screen with nothing left to close it.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        // Sizes per layout: PTZ takes half the screen width and the height minus twice the strip
        // height, the preset popup takes half the width, red-blue and fish-eye take the full width
        // and close on outside taps, and lens popups take five-eighths. For example, 2340 by 1080
        // with a 150 px strip gives a 1170 by 780 PTZ popup.
        if (layout == R.layout.play_ptz_view) {
            int popWidth = (int) (AppVariate.getScreenWidth() * (4 / 8f));
            int popHeight = AppVariate.getScreenHeight() - 2 * hsView.getMeasuredHeight();
            mPopWindow = new PopupWindow(popView, popWidth, popHeight);
        } else if (layout == R.layout.play_pop_preset) {
            int popWidth = (int) (AppVariate.getScreenWidth() * (4 / 8f));
            mPopWindow = new PopupWindow(popView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (layout == R.layout.play_preview_view_red_blue_light_menu || layout == R.layout.play_preview_view_fish_eye_menu) {
            int popWidth = AppVariate.getScreenWidth();
            mPopWindow = new PopupWindow(popView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutSideDimiss();
        } else {
            int popWidth = (int) (AppVariate.getScreenWidth() * (5 / 8f));
            mPopWindow = new PopupWindow(popView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Lays out the supported fish-eye modes in a three-column grid. One bean is added for each
     * non-null support0 to support5, in that order and skipping gaps, with its pressed artwork
     * when it equals the current mode. TextUtils.equals handles null. For example, only support0
     * and support2 present gives two items, and tapping position 1 sends support2.
     */
    private void switchFishEyeModel(DeviceFishEyeSettingResp.Body.Content.Channel fishEyeData) {
        rvFishView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        if (null == fishEyeBeanAdapter) {
            fishEyeBeanAdapter = new FishEyeSupportTypeAdapter();
        }
        rvFishView.setAdapter(fishEyeBeanAdapter);
        fishEyeBeanList.clear();
        if (null != fishEyeData.fishEye.fisheyeMode.support0) {
            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support0);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye1_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye1_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }
        if (null != fishEyeData.fishEye.fisheyeMode.support1) {
            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support1);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye2_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye2_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }

        if (null != fishEyeData.fishEye.fisheyeMode.support2) {
            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support2);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye3_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye3_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }
        if (null != fishEyeData.fishEye.fisheyeMode.support3) {

            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support3);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye4_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye4_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }
        if (null != fishEyeData.fishEye.fisheyeMode.support4) {
            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support4);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye5_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye5_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }
        if (null != fishEyeData.fishEye.fisheyeMode.support5) {
            FishEyeBean fishEyeBean = new FishEyeBean();
            fishEyeBean.setFisheyeMode(fishEyeData.fishEye.fisheyeMode.support5);
            if (TextUtils.equals(fishEyeData.fishEye.fisheyeMode.value, fishEyeBean.getFisheyeMode())) {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye6_pre);
            } else {
                fishEyeBean.setImageViewId(R.drawable.btn_preview_fisheye6_n);
            }
            fishEyeBeanList.add(fishEyeBean);
        }

        fishEyeBeanAdapter.setNewData(fishEyeBeanList);
        // Repeated taps are filtered by ClickViewUtil.isMoreClick. When FEMReboot is 1, a
        // confirmation dialog must be accepted before the mode is sent. Either way, the request
        // carries cId, the channel id, the mount mode as a string and the chosen mode, and then
        // the popup closes.
        fishEyeBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                                          if (!ClickViewUtil.isMoreClick(view)) {
                                                              if (fishEyeData.fishEye.fisheyeMode.FEMReboot == 1) {
                                                                  MyDialog2 dialog = new MyDialog2(getContext());
                                                                  dialog.setMessage(R.string.key_fish_eye_message);
                                                                  dialog.setPositiveClickListener(R.string.key_ok, () -> {
                                                                      dialog.dismiss();
                                                                      getParentP().setDeviceFisheyeState(cId, fishEyeData.id, String.valueOf(fishEyeData.fishEye.mountMode.value), fishEyeBeanList.get(position).getFisheyeMode());
                                                                      dismissPopupWindow();
                                                                  });
                                                                  dialog.setNegativeClickListener(R.string.key_cancel, () -> dialog.dismiss());
                                                                  dialog.show();
                                                              } else {
                                                                  getParentP().setDeviceFisheyeState(cId, fishEyeData.id, String.valueOf(fishEyeData.fishEye.mountMode.value), fishEyeBeanList.get(position).getFisheyeMode());
                                                                  dismissPopupWindow();
                                                              }
                                                          }
                                                      }
                                                  }
        );

        // mount mode: 1 ceiling, 2 wall, 3 desktop
        switch (fishEyeData.fishEye.mountMode.value) {
            // Highlights the icon of the current mount mode and shows the other two as normal;
            // values outside 1 to 3 leave all three icons unchanged.
            case 1:
                ivPreviewFisheyeMountMode1.setImageResource(R.drawable.btn_preview_fisheye_mount_mode1_pre);
                ivPreviewFisheyeMountMode2.setImageResource(R.drawable.btn_preview_fisheye_mount_mode2_n);
                ivPreviewFisheyeMountMode3.setImageResource(R.drawable.btn_preview_fisheye_mount_mode3_n);
                break;
            case 2:
                ivPreviewFisheyeMountMode1.setImageResource(R.drawable.btn_preview_fisheye_mount_mode1_n);
                ivPreviewFisheyeMountMode2.setImageResource(R.drawable.btn_preview_fisheye_mount_mode2_pre);
                ivPreviewFisheyeMountMode3.setImageResource(R.drawable.btn_preview_fisheye_mount_mode3_n);
                break;
            case 3:
                ivPreviewFisheyeMountMode1.setImageResource(R.drawable.btn_preview_fisheye_mount_mode1_n);
                ivPreviewFisheyeMountMode2.setImageResource(R.drawable.btn_preview_fisheye_mount_mode2_n);
                ivPreviewFisheyeMountMode3.setImageResource(R.drawable.btn_preview_fisheye_mount_mode3_pre);
                break;
        }
    }

    /**
     * Must be called only after mPopWindow has been constructed, as initPopupWindow does. The
     * background drawable is set together with outside-touchable so taps outside the popup close
     * it.
     */
    public void setOutSideDimiss() {
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Always clears the landscape PTZ flag, even when nothing is showing. The lens buttons are
     * unchecked only when a popup was really dismissed; those uncheck events reach changeListener
     * with isChecked false and open nothing.
     */
    public void dismissPopupWindow() {
        isShowPtzView = false;
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
            ivFocalLength.setChecked(false);
            ivNearfocus.setChecked(false);
            ivAperture.setChecked(false);
            ivPreset.setChecked(false);
        }
    }

    /**
     * initPopupWindow has already replaced the window, so the check below normally finds the new
     * window not yet showing. Placement: PTZ at the left edge; preset at the top, offset to 160 dp
     * above Constants.gridBottomPos; red-blue and fish-eye at the bottom; other popups 80 dp above
     * gridBottomPos. Preset and lens backgrounds are drawn at alpha 100 of 255.
     */
    public void showPopupWindow(int layout) {
        initPopupWindow(layout);
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
        }
        if (layout == R.layout.play_ptz_view) {
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        } else if (layout == R.layout.play_pop_preset) {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(), 160f));
        } else if (layout == R.layout.play_preview_view_red_blue_light_menu || layout == R.layout.play_preview_view_fish_eye_menu) {
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(), 80f));
        }
    }

    private void initMenu() {
    }

    /**
     * Remeasures the row, then shows the arrow hints for the scroll position. Landscape RTL hides
     * both, and landscape LTR switches on the start threshold only. In portrait LTR, for example,
     * a 2592 px row, a 1080 px strip and a 30 px pad give: scrollX 10 shows right only, 500 shows
     * both, 1490 shows left only. Portrait RTL mirrors this, and zero widths before layout show
     * the right arrow.
     */
    @Override
    public void onScroll(int scrollX) {
        measureChild();
        if (!ScreenUtils.isPortrait(getActivity())) {
            if (ScreenUtils.isRTL()) {
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.GONE);
            } else {
                if (scrollX < PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                } else {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            }
        } else {
            if (!ScreenUtils.isRTL()) {
                if (scrollX < PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            } else {
                if (scrollX < PADDING_10) {
                    if (scrollX == 0 && contentWidth == 0 && hsWidth == 0) {
                        leftPull.setVisibility(View.GONE);
                        rightPull.setVisibility(View.VISIBLE);
                    } else {
                        leftPull.setVisibility(View.VISIBLE);
                        rightPull.setVisibility(View.GONE);
                    }
                } else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Landscape PTZ entry point. It does nothing unless a device is found and the current player
     * is playing, and it restarts the preview layout's timeout. When the toggle is on, it picks
     * the check by device kind in this order: VSU, multi-four IoT, multi IoT, single IoT; passing
     * the check opens the PTZ popup and enables PTZ in the presenter. When the toggle is off, it
     * closes the popup and PTZ mode.
     */
    private void horizationalPtz() {
        Device device = getParentP().getVideoPlayer().getDevice(getPlayWindow().getCurrentPosition());
        if (device == null)
            return;
        // 4: playing
        if (getParentP().getCurrentPc().getPlayerState() != 4)
            return;
        getParent().getLlPreviewLayout().disposableTimeout();
        if (isShowPtzView) {
            String deviceState = getParentP().getCurrentPc().getCid() + ":" + getParentP().getCurrentPc().getChannelNo();
            List<Integer> enableState = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceState);
            // VSU devices are allowed when no enable-state entry exists or item 2 equals 1, and
            // they switch PTZ mode without a popup; any other state shows the unsupported toast.
            if (device.isVsuDevice()) {
                if (enableState != null && enableState.size() > 2 && enableState.get(2) == 1) {
                    getParentP().ptzModeSwitch();
                } else if (enableState == null) {
                    getParentP().ptzModeSwitch();
                } else {
                    ToastUtils.showS(R.string.key_unsupport_ptz);
                }
            } else if (device.isMultiFourIotForCategory() && device.getDeviceAbility().isSupportPtz()) {
                // For four-channel devices, presets are fetched with argument -1 after opening the
                // popup when the channel has none loaded yet, so the guard-position entry can use
                // them.
                SubChannel channel = getParentP().getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
                if (device.getDeviceAbility().isAovDevice()) {
                    if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 1) && (enableState.get(2) == 1)) {
                        showPopupWindow(R.layout.play_ptz_view);
                        getParentP().ptzModeSwitch();
                        if (channel != null && channel.presetBean == null) {
                            getParentP().getPTZPresetAllInfo(getParentP().getCurrentPc(), -1);
                        }
                    } else if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 3 || enableState.get(1) == 4) && enableState.get(2) == 1) {
                        showPopupWindow(R.layout.play_ptz_view);
                        getParentP().ptzModeSwitch();
                    } else {
                        ToastUtils.showS(R.string.key_unsupport_ptz);
                    }
                } else {
                    if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 1) && (enableState.get(2) == 1)) {
                        showPopupWindow(R.layout.play_ptz_view);
                        getParentP().ptzModeSwitch();
                        if (channel != null && channel.presetBean == null) {
                            getParentP().getPTZPresetAllInfo(getParentP().getCurrentPc(), -1);
                        }
                    } else {
                        ToastUtils.showS(R.string.key_unsupport_ptz);
                    }
                }

            } else if (device.isMultiIotForCategory() && device.getDeviceAbility().isSupportPtz()) {
                // Multi-IoT devices need an enable-state list with item 2 equal to 1; otherwise
                // the toast is shown and nothing opens.
                if (enableState == null || enableState.size() <= 2 || enableState.get(2) != 1) {
                    ToastUtils.showS(R.string.key_unsupport_ptz);
                    return;
                }
                showPopupWindow(R.layout.play_ptz_view);
                getParentP().ptzModeSwitch();
            } else if (device.isIotDevice() && device.getDeviceAbility().isSupportPtz()) {
                showPopupWindow(R.layout.play_ptz_view);
                getParentP().ptzModeSwitch();
            } else {
                ToastUtils.showS(R.string.key_unsupport_ptz);
            }
        } else {
            dismissPopupWindow();
            getParentP().closePtzModeSwitch();
        }
    }

    @Override
    public void onScrollStateChange(PresetNumberPicker view, int scrollState) {
    }

    @Override
    public void onScrollCompleted() {
        presetPos = Integer.valueOf(presetPicker.getNumber());
    }

    private int presetPos = 0;
    private static final int PTZ_CMD_SET_PRESET = 8;
    private static final int PTZ_CMD_DELETE_PRESET = 9;
    private static final int PTZ_CMD_GOTO_PRESET = 39;

    /**
     * Every click first refreshes the parent's delay. The four lens buttons are handled before the
     * click filter, so they are never filtered. For every other view, a true result from
     * ClickFilter.filter stops the click, except that a capture click still calls
     * currentPcIsPlaying.
     */
    @Override
    public void onClick(View view) {
        getParent().refreshDelay();
        int clickId = view.getId();
        if (clickId == R.id.bt_focal_length) {
            if (ivFocalLength.isChecked()) {
                showPopupWindow(R.layout.play_pop_focus_length);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            } else {
                if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        } else if (clickId == R.id.bt_nearfocus) {
            if (ivNearfocus.isChecked()) {
                showPopupWindow(R.layout.play_pop_nearfocus);
                ivFocalLength.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            } else {
                if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        } else if (clickId == R.id.bt_large_aperture) {
            if (ivAperture.isChecked()) {
                showPopupWindow(R.layout.play_pop_aperture);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivPreset.setChecked(false);
            } else {
                if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        } else if (clickId == R.id.bt_preset) {
            // IoT devices switch the parent's PTZ mode view off instead of opening the preset
            // popup; a null device ignores the click.
            Device device = getParentP().getVideoPlayer().getDevice(getPlayWindow().getCurrentPosition());
            if (device == null) {
                return;
            }
            boolean isIotDevice = device.isIotDevice();
            if (ivPreset.isChecked()) {
                if (isIotDevice) {
                    getParent().switchPtzModeView(false);
                } else {
                    showPopupWindow(R.layout.play_pop_preset);
                }
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
            } else {
                if (isIotDevice) {
                    getParent().switchPtzModeView(false);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                } else if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        }
        if (ClickFilter.filter(view.getId())) {
            if (view.getId() == R.id.menu_capture || view.getId() == R.id.menu_capture_iot) {
                getParentP().currentPcIsPlaying();
            }
            return;
        }
        int id = view.getId();
        // Capture and record act on every player at once for four-channel or multi-IoT devices,
        // and only on the current one otherwise. Snapshot results are shown through the parent's
        // picture dialog.
        if (id == R.id.menu_capture || id == R.id.menu_capture_iot) {
            Device snapDevice = DeviceManager.getDevice(cId);
            if (snapDevice != null) {
                // 适配iot设备
                if (isFourIot || snapDevice.isMultiIotForCategory()) {
                    ConcurrentHashMap<Integer, QvPlayerCore> qvPcHashMap = getParent().getVideoPlayer().getQvPcMap();
                    getParentP().snapshotSwitchMultiPc(snapDevice.getCid(), qvPcHashMap, pic -> getParent().showPicDialog(pic, PlayWindowBaseFragmentQv.listener));
                } else {
                    getParentP().snapshotSwitch(snapDevice.getCid(), pic -> getParent().showPicDialog(pic, PlayWindowBaseFragmentQv.listener));
                }
            }
        } else if (id == R.id.menu_record || id == R.id.menu_record_iot) {
            Device recordDevice = DeviceManager.getDevice(cId);
            if (recordDevice != null) {
                // 适配iot设备
                if (isFourIot || recordDevice.isMultiIotForCategory()) {
                    getParentP().recordSwitchMulti(recordDevice.getCid(), getParent().getVideoPlayer().getQvPcMap());
                } else {
                    // 适配AVI设备，不支持的，给出提示
                    QvPlayerCore pc = getParent().getVideoPlayer().getQvPc(getParentP().getPlayWindow().getCurrentPosition());
                    if (null != pc) {
                        if (pc.isAvi()) {
                            ToastUtils.showS(getString(R.string.key_device_video_not_support));
                            return;
                        }
                        getParentP().recordSwitch(recordDevice.getCid());
                    }
                }
            }
        } else if (id == R.id.menu_stream) {//切换码流
            // Per the existing note, state 4 means playing; the stream menu and the flip below act
            // only then.
            if (getParentP().getCurrentPc().getPlayerState() == 4) {
                getParentP().streamMenuSwitch();
            }
        } else if (id == R.id.menu_sound || id == R.id.menu_sound_iot) {
            getParentP().audioSwitch();
        } else if (id == R.id.menu_mic || id == R.id.menu_mic_iot) {
            getParentP().talkSwitch();
        } else if (id == R.id.menu_smartLight) {
            getParentP().smartLightMenuSwitch();
        } else if (id == R.id.menu_alarmOutput) {
            getParentP().alarmOutputSwitch();
        } else if (id == R.id.menu_corridorMode) {
            getParentP().corridorModeSwitch();
        } else if (id == R.id.bt_all_close || id == R.id.menu_all_close) {
            getParentP().allStopSwitch(true, false);
        } else if (id == R.id.bt_all_play || id == R.id.menu_all_play) {
            getParentP().allPlaySwitch();
        } else if (id == R.id.btn_presetDete) {
            // Each preset button sends presetPos with its own command byte, and the success
            // message is shown right after the call, without waiting for a device reply.
            getParentP().execPtzPresetCmd((byte) 10, presetPos);
            getParent().showMessage(R.string.taltalia_key_deletesuccess);
        } else if (id == R.id.btn_presetSet) {
            getParentP().execPtzPresetCmd((byte) 9, presetPos);
            getParent().showMessage(R.string.general_setup_succeed);
        } else if (id == R.id.btn_presetGoto) {
            getParentP().execPtzPresetCmd((byte) 11, presetPos);
            getParent().showMessage(R.string.key_successful_operation);
        } else if (id == R.id.preview_iv_menu_collect) {//收藏
            getParentP().collectSwitch();
        } else if (id == R.id.preview_btn_menu_jump_playback) {
            if (isFourIot) {
                getParentP().previewJumpPlaybackSwitchChannel(getParent().getVideoPlayer().getChannelMap());
            } else {
                getParentP().previewJumpPlaybackSwitchChannel();
            }
        } else if (id == R.id.preview_iv_menu_face_recognition) {//人脸识别
            getParentP().faceMenuSwitch();
        } else if (id == R.id.menu_ptz) {
            // In portrait the PTZ button runs verticalPtz each time. In landscape it flips
            // isShowPtzView first, so a second tap closes the popup through horizationalPtz.
            if (ScreenUtils.isPortrait(QvBaseApp.getInstance())) {
                verticalPtz();
            } else {
                isShowPtzView = !isShowPtzView;
                horizationalPtz();

            }
        } else if (id == R.id.menu_select_channel) {
            getParent().jumpToSelectChannelView(ChoiceMode.SINGLE);
        } else if (id == R.id.menu_realtime_or_fluent) {
            getParentP().switchPlaybackMode(getParent().getCurrentPc());
        } else if (id == R.id.iv_screen_rotate || id == R.id.iv_screen_rotate_iot) {
            // Rotating to landscape also disables automatic orientation on the parent; both
            // directions ask the parent to refresh the screen.
            if (ScreenUtils.isPortrait(QvBaseApp.getInstance())) {
                ScreenUtils.setLandscape(getActivity());
                getParent().setOrientationDisable();
            } else {
                ScreenUtils.setPortrait(getActivity());
            }
            getParent().setRefreshScreen(true);
        } else if (id == R.id.menu_light_voice) {
            getParentP().alarmVoiceLightSwitch();
        } else if (id == R.id.menu_fish_eye) {
            getParentP().queryDeviceFisheyeState(cId);
        } else if (id == R.id.iv_preview_fisheye_mount_mode1) {
            // A mount-mode click does nothing if that mode is already current. Otherwise it
            // updates fishEyeData in place, sends the new mount mode with an empty fish-eye mode
            // string, and closes the popup.
            if (fishEyeData.fishEye.mountMode.value != 1) {
                fishEyeData.fishEye.mountMode.value = 1;
                getParentP().setDeviceFisheyeState(cId, fishEyeData.id, String.valueOf(fishEyeData.fishEye.mountMode.value), "");
                dismissPopupWindow();
            }
        } else if (id == R.id.iv_preview_fisheye_mount_mode2) {
            if (fishEyeData.fishEye.mountMode.value != 2) {
                fishEyeData.fishEye.mountMode.value = 2;
                getParentP().setDeviceFisheyeState(cId, fishEyeData.id, String.valueOf(fishEyeData.fishEye.mountMode.value), "");
                dismissPopupWindow();
            }
        } else if (id == R.id.iv_preview_fisheye_mount_mode3) {
            if (fishEyeData.fishEye.mountMode.value != 3) {
                fishEyeData.fishEye.mountMode.value = 3;
                getParentP().setDeviceFisheyeState(cId, fishEyeData.id, String.valueOf(fishEyeData.fishEye.mountMode.value), "");
                dismissPopupWindow();
            }
        } else if (id == R.id.menu_human_track) {
            getParentP().humanTrackSwitch();
        } else if (id == R.id.cb_more_hint) {
            getParent().showCalibrationDialog();
        } else if (id == R.id.menu_flip) {
            if (getParentP().getCurrentPc().getPlayerState() == 4) {
                getParentP().videoFlipSwitch();
            }
        } else if (id == R.id.rb_ptz_guard_position) {
            // Same behaviour as the guard-position entry in the PTZ popup: the stored preset when
            // loaded, otherwise the preset list dialog.
            SubChannel channel = getParentP().getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (channel == null) {
                return;
            }
            if (channel.presetBean != null) {
                getParentP().setPreset(getParent().getCurrentPc(), channel.presetBean);
            } else {
                getParent().showPTZPresetAllInfoDialog(getParent().getCurrentPc());
            }
        } else if (id == R.id.rb_ptz_collect) {
            getParent().showAddPresetDialog(getParent().getCurrentPc());
        } else if (id == R.id.rb_preset_hint) {
            getParentP().getPTZPresetAllInfo(getParent().getCurrentPc(), 0);
        } else if (id == R.id.menu_privacy_mode) {
            getParentP().privacyModeSwitch();
        }
    }

    /**
     * Runs the PTZ flow one second later on the rotate button's handler. True forces the landscape
     * toggle on before horizationalPtz, so it always opens rather than toggles; false runs the
     * portrait flow.
     */
    public void showPtzView(boolean isPtz) {
        ivScreenRotate.postDelayed(() -> {
            if (isPtz) {
                isShowPtzView = true;
                horizationalPtz();
            } else {
                verticalPtz();
            }
        }, 1000);

    }

    /**
     * Portrait PTZ entry point. It has the same playing and device checks as horizationalPtz and
     * the same enable-state rules, but it initialises the parent's own mpcPtz controller and
     * switches the parent's PTZ mode view instead of opening a popup. There is no toggle: each
     * call tries to turn PTZ on.
     */
    private void verticalPtz() {
        Device device = getParentP().getVideoPlayer().getDevice(getPlayWindow().getCurrentPosition());
        if (device == null)
            return;
        // 4: playing
        if (getParentP().getCurrentPc().getPlayerState() != 4)
            return;
        String deviceState = getParentP().getCurrentPc().getCid() + ":" + getParentP().getCurrentPc().getChannelNo();
        List<Integer> enableState = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceState);
        // The controller is initialised before any mode switch, so it is ready when the parent
        // shows it.
        getParent().initPtzController(getParent().mpcPtz);
        if (device.isVsuDevice()) {
            if (enableState != null && enableState.size() > 2 && enableState.get(2) == 1) {
                getParentP().ptzModeSwitch();
            } else if (enableState == null) {
                getParentP().ptzModeSwitch();
            } else {
                ToastUtils.showS(R.string.key_unsupport_ptz);
            }
        } else if (device.isMultiFourIotForCategory()) {
            SubChannel channel = getParentP().getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (device.getDeviceAbility().isAovDevice()) {
                if (enableState != null && enableState.size() > 2 && enableState.get(1) == 1 && enableState.get(2) == 1) {
                    getParentP().ptzModeSwitch();
                    getParent().switchPtzModeView(true);
                    if (channel != null && channel.presetBean == null) {
                        getParentP().getPTZPresetAllInfo(getParentP().getCurrentPc(), -1);
                    }
                } else if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 3 || enableState.get(1) == 4) && enableState.get(2) == 1) {
                    getParentP().ptzModeSwitch();
                    getParent().switchPtzModeView(true);
                } else {
                    ToastUtils.showS(R.string.key_unsupport_ptz);
                }
            } else {
                if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 1) && enableState.get(2) == 1) {
                    getParentP().ptzModeSwitch();
                    getParent().switchPtzModeView(true);
                    if (channel != null && channel.presetBean == null) {
                        getParentP().getPTZPresetAllInfo(getParentP().getCurrentPc(), -1);
                    }
                } else {
                    ToastUtils.showS(R.string.key_unsupport_ptz);
                }
            }

        } else if (device.isMultiIotForCategory() && device.getDeviceAbility().isSupportPtz()) {
            if (enableState == null || enableState.size() <= 2 || enableState.get(2) != 1) {
                ToastUtils.showS(R.string.key_unsupport_ptz);
                return;
            }
            getParent().switchPtzModeView(true);
            getParentP().ptzModeSwitch();
        } else if (device.isIotDevice() && device.getDeviceAbility().isSupportPtz()) {
            getParent().switchPtzModeView(true);
            getParentP().ptzModeSwitch();
        } else {
            ToastUtils.showS(R.string.key_unsupport_ptz);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Any open popup is dismissed when the fragment stops, so it does not stay over the
        // activity window after the bar is gone.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getParent() == null)
            parentFragment = (PreviewFragmentQv) getParentFragment();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().executeCommand(view, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().executeCommand(view, true);
            default:
                break;
        }
        return true;
    }

    /**
     * Observer taken from hsView in onCreateView to register the one-shot layout listener.
     */
    private ViewTreeObserver vto;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //光感功能
    public void refreshSecondMenuLight(int checkId, boolean isEnables[]) {
        // The listener is detached while the radios are set, so syncing from the device does not
        // send a light command back. isEnables must hold at least three entries, in the order
        // auto, open, close. checkId uses 0 close, 1 open, 2 auto; other values check nothing.
        rgLightGroup.setOnCheckedChangeListener(null);
        rbAutoLight.setEnabled(isEnables[0]);
        rbOpenLight.setEnabled(isEnables[1]);
        rbCloseLight.setEnabled(isEnables[2]);
        switch (checkId) {
            case 0:
                rbCloseLight.setChecked(true);
                break;
            case 1:
                rbOpenLight.setChecked(true);
                break;
            case 2:
                rbAutoLight.setChecked(true);
                break;
        }
        rgLightGroup.setOnCheckedChangeListener(lightChangeListener);
    }

    /**
     * Shows only the panel that matches Index and hides the rest; for four-channel IoT the window
     * panel is replaced by the IoT panel. The IoT PTZ panel appears only in portrait. For the PTZ
     * panel it also enables buttons from the enable-state list, and for the stream panel in
     * single-window mode it syncs the icon and the radio.
     */
    public void showSecondMenuView(@MenuType int Index) {
        if (Index == 0 && isFourIot == true) {
            Index = 5;
        }

        windowGroup.setVisibility(Index == MENU_TYPE_WINDOW ? View.VISIBLE : View.GONE);
        llStreamGroup.setVisibility(Index == MENU_TYPE_STREAM ? View.VISIBLE : View.GONE);
        SubChannel subChannel = getParentP().getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());//适配iot，改为subChannel判断
        if (!isFourIot && (subChannel == null || !subChannel.isIotDevice()) && (subChannel == null || subChannel.getDevice() == null || !subChannel.getDevice().isMultiIotForCategory())) {
            llCloudGroup.setVisibility(Index == MENU_TYPE_PTZ ? View.VISIBLE : View.GONE);
        } else {
            llCloudGroupIot.setVisibility(Index == MENU_TYPE_PTZ && ScreenUtils.isPortrait(QvBaseApp.getInstance()) ? View.VISIBLE : View.GONE);
        }
        // Multi-IoT channels on four-channel devices relabel the first two stream options and hide
        // the third.
        if (isFourIot == true && subChannel != null && subChannel.getDevice() != null && subChannel.getDevice().isMultiIotForCategory() == true && Index == MENU_TYPE_STREAM) {
            rbMainStream.setText(getString(R.string.key_u_hight_code_stream));
            rbSubStream.setText(getString(R.string.key_hight_code_stream));
            rbThirdStream.setVisibility(View.GONE);
        }
        llMenuSecondLight.setVisibility(Index == MENU_TYPE_SMART_LIGHT ? View.VISIBLE : View.GONE);
        llMenuFourIot.setVisibility(Index == MENU_TYPE_FOUR_IOT ? View.VISIBLE : View.GONE);

        // PTZ button states are refreshed only while the play window is in PTZ mode and both the
        // channel and the device can be resolved; otherwise the method returns after the panel
        // visibility is set.
        if (Index == MENU_TYPE_PTZ) {
            PlayWindow mWindow = getParentP().getPlayWindow();
            if (!mWindow.isPtzMode())
                return;
            SubDevice subDevice = getParentP().getVideoPlayer().getChannel(mWindow.getCurrentPosition());
            if (subDevice == null) {
                return;
            }
            Device device = DeviceManager.getDevice(subDevice.getCid());
            if (device == null)
                return;

            String deviceState = cId + ":" + getParentP().getCurrentPc().getChannelNo();
            List<Integer> enableState = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceState);
            if (isFourIot || device.isMultiIotForCategory()) {
                if (device.getDeviceAbility().isAovDevice()) {
                    // For AOV devices, enabling re-attaches ptzControlListener after the radio is
                    // checked, so setting rbPTZHint here does not trigger a mode switch.
                    if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 1) && (enableState.get(2) == 1)) {
                        rbPTZGuardPosition.setAlpha(1f);
                        rbPTZGuardPosition.setClickable(true);
                        rbPTZHint.setChecked(true);
                        rgPtzControl.setOnCheckedChangeListener(null);
                        rgPtzControl.setOnCheckedChangeListener(ptzControlListener);

                    } else if (enableState != null && enableState.size() > 2 && (enableState.get(1) == 3 || enableState.get(1) == 4) && enableState.get(2) == 1) {
                        rbPTZGuardPosition.setAlpha(0.3f);
                        rbPTZGuardPosition.setClickable(false);
                        rbPTZCollect.setAlpha(0.3f);
                        rbPTZCollect.setClickable(false);
                        rbPTZPreset.setAlpha(0.3f);
                        rbPTZPreset.setClickable(false);
                        cbPTZMore.setAlpha(0.3f);
                        cbPTZMore.setClickable(false);
                    }
                } else {
                    rgPtzControl.setOnCheckedChangeListener(null);
                    rgPtzControl.setOnCheckedChangeListener(ptzControlListener);
                    rbPTZGuardPosition.setAlpha(1f);
                    rbPTZGuardPosition.setClickable(true);
                }
            } else if (device.isIotDevice()) {
                rbPTZGuardPosition.setAlpha(0.3f);
                rbPTZGuardPosition.setClickable(false);
            } else {
                // For standard devices, the lens buttons start enabled and are then disabled one
                // by one from the enable-state list: item 4 focal length, 5 near focus, 3
                // aperture, 7 preset, each only when the list is long enough. For example,
                // [0,0,0,0,1,0,0,1] disables focal length and preset.
                device.isQvSingleChannelDevice();
                boolean isIot = device.isIotDevice();
                ivFocalLength.setEnabled(!isIot);
                ivAperture.setEnabled(!isIot);
                ivNearfocus.setEnabled(!isIot);
                ivPreset.setEnabled(true);

                if (enableState == null) {
                    ivFocalLength.setEnabled(!isIot);
                    ivAperture.setEnabled(!isIot);
                    ivNearfocus.setEnabled(!isIot);
                    ivPreset.setEnabled(true);
                }

                if (enableState != null && enableState.size() > 4 && enableState.get(4) == 1) {
                    ivFocalLength.setEnabled(false);
                }

                if (enableState != null && enableState.size() > 5 && enableState.get(5) == 1) {
                    ivNearfocus.setEnabled(false);
                }

                if (enableState != null && enableState.size() > 3 && enableState.get(3) == 1) {
                    ivAperture.setEnabled(false);
                }

                if (enableState != null && enableState.size() > 7 && enableState.get(7) == 1) {
                    ivPreset.setEnabled(false);
                }

            }
        } else if (Index == MENU_TYPE_STREAM && rbOne.isChecked()) {
            refreshStreamType();
            if (getParentP().getCurrentPc() != null) {
                refreshSecondMenuStream(getParentP().getCurrentPc().getStream());
            }
        }
    }

    /**
     * Always uses the enabled artwork for the current stream, or sub-stream when there is no
     * player, whatever the IoT flag.
     */
    private void refreshStreamType() {
        LogUtil.e("BottomMenuPanel", "===1240=" + isFourIot + "===" + ivStream.isClickable());
        if (getParentP().getCurrentPc() != null) {
            int streamType = getParentP().getCurrentPc().getStream();
            switch (streamType) {
                case 1:
                    ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                    break;
                case 2:
                    ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                    break;
                case 3:
                    ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                    break;
            }
        } else {
            ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);

        }
    }

    //码流功能
    public void refreshSecondMenuStream(int streamType) {
        // Detaches streamChangeListener while checking, so matching the device's stream does not
        // call streamSwitch; values outside 1 to 3 change nothing.
        rgStreamGroup.setOnCheckedChangeListener(null);
        switch (streamType) {
            case 1:
                rbMainStream.setChecked(true);
                setRbStatusColor(1);
                break;
            case 2:
                rbSubStream.setChecked(true);
                setRbStatusColor(2);
                break;
            case 3:
                rbThirdStream.setChecked(true);
                setRbStatusColor(3);
                break;
        }
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    public void refreshWndNum(int windowNum) {
        // Detaches the group listener while checking, so syncing the radio does not call
        // windowNumChangeSwitch, unlike operateWhichCheck, which leaves it attached.
        rgWindow.setOnCheckedChangeListener(null);
        switch (windowNum) {
            case 1:
                rbOne.setChecked(true);
                break;
            case 4:
                rbFour.setChecked(true);
                break;
            case 9:
                rbNine.setChecked(true);
                break;
            case 16:
                rbSixteen.setChecked(true);
                break;
        }
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);
    }

    /**
     * Enables or disables the guard-position entry of the second-level PTZ menu; it does not touch
     * the popup's own entry.
     */
    public void showOrEnableGuardPosition(boolean isEnable) {
        rbPTZGuardPosition.setEnabled(isEnable);

    }

    /**
     * Source-only annotation marking showSecondMenuView's argument as one of the MENU_TYPE
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
    }

    /**
     * Opens the red-blue light and siren popup at the bottom of the screen, building its icons
     * from the current channel.
     */
    public void showalarmVoiceLightSwitchView() {
        showPopupWindow(R.layout.play_preview_view_red_blue_light_menu);
    }

    /**
     * Safe to call before the popup exists: it does nothing while ivRedBlueLight is null.
     */
    private void setRedBlueLightEnableShow(boolean isOpenLight) {
        if (ivRedBlueLight != null) {
            if (isOpenLight) {
                ivRedBlueLight.setImageResource(R.drawable.play_red_blue_pre);
            } else {
                ivRedBlueLight.setImageResource(R.drawable.play_red_blue_n);
            }
        }
    }

    /**
     * While the current player is talking, or when any step of the parent, presenter or player
     * chain is null, the siren icon shows the unpressed artwork whatever the state, matching the
     * click handler that ignores siren taps during talk.
     */
    private void setAlarmVoiceEnableShow(boolean isOpen) {
        if (ivAlarmVoice != null) {
            if (isOpen) {
                if (!(null == getParent() || null == getParent().getP() || null == getParent().getP().getCurrentPc() || getParent().getP().getCurrentPc().isTalking())) {
                    ivAlarmVoice.setImageResource(R.drawable.play_voice_pre);
                } else {
                    ivAlarmVoice.setImageResource(R.drawable.play_voice_unpress);
                }
            } else {
                if (!(null == getParent() || null == getParent().getP() || null == getParent().getP().getCurrentPc() || getParent().getP().getCurrentPc().isTalking()))
                    ivAlarmVoice.setImageResource(R.drawable.play_voice_n);
                else {
                    ivAlarmVoice.setImageResource(R.drawable.play_voice_unpress);
                }
            }
        }
    }

    /**
     * Must be called before onCreateView, because initView reads this flag once to choose the IoT
     * view set.
     */
    public void setIsIot(boolean isIot) {
        this.isFourIot = isIot;
    }
}
