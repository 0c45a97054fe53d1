/*
 * Side menu for the live preview screen. It switches between second-level panels: window count,
 * stream type, pan-tilt, smart light, alarm voice with red-blue light, and a compact IoT toolbar.
 * It sends taps to the presenter reached through the attached PreviewFragmentQv. attachFragment
 * must be called before any click, touch or panel switch, because nearly every handler
 * dereferences that fragment and its presenter. Radio-group listeners are detached while buttons
 * are checked from code, so syncing state does not send commands back. The focal length, near
 * focus, aperture and preset checkboxes share one PopupWindow, which is rebuilt for each layout;
 * its plus and minus buttons start a command on press and end it on release through the fragment.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.play.ui.contract.SecondMenuContract;
import com.taltalia.eye.play.ui.presenter.PreviewPresenterQv;
import com.taltalia.eye.play.ui.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SecondMenuContract.View methods showSecondMenuView, refreshSecondMenuStream and
 * refreshSecondMenuLight switch panels and sync their state. The class also listens for its own
 * clicks, for touches on the popup buttons and for preset picker scrolls.
 */
public class VerticalMenuLayout
        extends LinearLayout
        implements SecondMenuContract.View, View.OnClickListener, View.OnTouchListener, PresetNumberPicker.OnScrollListener {

    /**
     * This is static, so it is shared by every instance. It starts at 4, the same count as the
     * four-window button that init checks.
     */
    public static int lastWndNum = 4;
    private static final int MD_SET_PRESET = 8;
    private static final int MD_DELETE_PRESET = 9;
    private static final int MD_GOTO_PRESET = 39;

    /**
     * Local copy of the siren state. enableRedBlueLight sets it to true when map key 3 holds 0,
     * and each alarm voice tap flips it. The command sent is 0 when it is true and 1 when it is
     * false.
     */
    private boolean isOpenAlarmVoice;
    /**
     * Local copy of the red-blue or fill light state. It is set the same way from map key 2 or key
     * 4, and onClick flips it before sending the matching command.
     */
    private boolean isOpenLight;
    private LinearLayout windowGroup;
    private LinearLayout llCloudGroup; //云台
    private LinearLayout llCloudGroupIot; //云台
    RadioGroup rgWindow;
    RadioGroup rgAlarmVoiceLight;
    private ImageView tvAllPlay;
    private ImageView tvAllStop;
    private RadioButton rbOne;
    private RadioButton rbFour;
    private RadioButton rbNine;
    private RadioButton rbSixteen;

    private RadioButton ivRedBlueLight;
    private RadioButton ivAlarmVoice;
    private RadioGroup rgPtzControl;
    private RadioButton rbPTZHint;
    private TextView rbPTZPreset;
    private TextView cbPTZMore;
    private TextView rbPTZGuardPosition;
    private TextView rbPTZCollect;
    /**
     * These popup views stay null until initPopupWindow inflates the layout that holds them. After
     * that they keep pointing at the last views bound, because each inflation overwrites only the
     * fields that match its own layout.
     */
    private PresetPicker presetPicker;
    private ImageView ivAdd;
    private ImageView ivReduce;
    private Button btnPresetDele;
    private Button btnPresetSet;
    private Button btnPresetGoto;

    /**
     * Created in init and handed out through getOperationListener, so outside code can update the
     * play, window and IoT toolbar icons.
     */
    private SimpleOperationListener operationListener;
    private CheckBox ivFocalLength;
    private CheckBox ivNearfocus;
    private CheckBox ivAperture;
    private CheckBox ivPreset;

    /**
     * Set by attachFragment and null until then. getParentP, the popup code and most handlers
     * dereference it.
     */
    private PreviewFragmentQv parent;


    private LinearLayout llStreamLayout;
    private RadioGroup rgStreamGroup;
    private RadioButton rbMainStream;
    private RadioButton rbSubStream;
    private RadioButton rbThirdStream;
    private LinearLayout llMenuSecondLight;
    private LinearLayout llMenuAlarmVoiceLight;
    private LinearLayout llMenuFourIot;
    private RadioGroup rgLightGroup;
    private RadioButton rbAutoLight;
    private RadioButton rbOpenLight;
    private RadioButton rbCloseLight;

    private ImageView menuSoundIot;
    private ImageView menuCaptureIot;
    private ImageView menuMicIot;
    private ImageView menuRecordIot;
    private ImageView menuScreenRotateIot;
    /**
     * Set through setIsIot. It remaps panel 0 to the IoT toolbar, picks the multi-player snapshot
     * and record paths, and keeps the bottom stream button usable in multi-window layouts.
     */
    private boolean isIot = false;


    public VerticalMenuLayout(Context context) {
        super(context);
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no fragment attached, parent is null and this throws NullPointerException, so every
     * caller depends on attachFragment having run.
     */
    private PreviewPresenterQv getParentP() {
        return parent.getP();
    }

    /**
     * Binds the window, pan-tilt, alarm and IoT toolbar views and wires their listeners. It runs
     * from onFinishInflate, after initView. The standard pan-tilt group starts hidden;
     * showSecondMenuView reveals it for non-IoT channels.
     */
    private void init() {
        windowGroup = findViewById(R.id.menu_second_home);
        llCloudGroup = findViewById(R.id.menu_second_direction);
        llCloudGroup.setVisibility(View.GONE);
        llCloudGroupIot = findViewById(R.id.menu_second_direction_iot);

        rgPtzControl = findViewById(R.id.rg_ptz_control);
        rbPTZHint = findViewById(R.id.rb_ptz_hint);
        rbPTZPreset = findViewById(R.id.rb_preset_hint);
        cbPTZMore = findViewById(R.id.cb_more_hint);
        rbPTZGuardPosition = findViewById(R.id.rb_ptz_guard_position);
        rbPTZCollect = findViewById(R.id.rb_ptz_collect);
        rbPTZPreset.setOnClickListener(this);
        cbPTZMore.setOnClickListener(this);
        rbPTZGuardPosition.setOnClickListener(this);
        rbPTZCollect.setOnClickListener(this);

        //通用窗口模式栏
        rgWindow = findViewById(R.id.window_group);
        rgAlarmVoiceLight = findViewById(R.id.preview_rg_alarm_voice_light_group);
        tvAllPlay = findViewById(R.id.bt_all_play);
        // The play-all button starts hidden. operateCloseOrPlay later swaps it with the stop-all
        // button.
        tvAllPlay.setVisibility(GONE);
        tvAllStop = findViewById(R.id.bt_all_close);
        tvAllPlay.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        rbOne = findViewById(R.id.bt_one);
        rbFour = findViewById(R.id.bt_four);
        // The four-window button is checked before wndNumChangeListener is attached, so this
        // initial state triggers no window switch.
        rbFour.setChecked(true);
        rbNine = findViewById(R.id.bt_nine);
        rbSixteen = findViewById(R.id.bt_sixteen);
        rgWindow.setOnCheckedChangeListener(wndNumChangeListener);
        ivAlarmVoice = findViewById(R.id.iv_alarm_voice);
        ivRedBlueLight = findViewById(R.id.iv_red_blue_light);

        // The alarm group gets a check listener and a click listener, and its two buttons also
        // send clicks to onClick, so one tap can reach both paths.
        rgAlarmVoiceLight.setOnCheckedChangeListener(AlarmVoiceLightChangeListener);
        ivRedBlueLight.setOnClickListener(this);
        ivAlarmVoice.setOnClickListener(this);
        rgAlarmVoiceLight.setOnClickListener(this);

        llMenuFourIot = findViewById(R.id.preview_ll_menu_second_four_iot);
        menuSoundIot = findViewById(R.id.menu_sound_iot);
        menuCaptureIot = findViewById(R.id.menu_capture_iot);
        menuMicIot = findViewById(R.id.menu_mic_iot);
        menuRecordIot = findViewById(R.id.menu_record_iot);
        menuScreenRotateIot = findViewById(R.id.iv_screen_rotate_iot);
        menuSoundIot.setOnClickListener(this);
        menuCaptureIot.setOnClickListener(this);
        menuMicIot.setOnClickListener(this);
        menuRecordIot.setOnClickListener(this);
        menuScreenRotateIot.setOnClickListener(this);

        // Callbacks that outside code uses to keep this menu's icons in line with player state.
        // Each one only swaps visibility or an image resource.
        operationListener = new SimpleOperationListener() {
            @Override
            public void operateCloseOrPlay(boolean isStop) {
                if (isStop) {
                    tvAllStop.setVisibility(View.VISIBLE);
                    tvAllPlay.setVisibility(View.GONE);
                } else {
                    tvAllPlay.setVisibility(View.VISIBLE);
                    tvAllStop.setVisibility(View.GONE);
                }
            }

            @Override
            public void operateWhichCheck(int wndNum) {
                switch (wndNum) {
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
            }

            @Override
            public void operateSound(boolean isPlayOpen) {
                if (isPlayOpen) {
                    menuSoundIot.setImageResource(R.drawable.live_btn_listen_pre);
                } else {
                    menuSoundIot.setImageResource(R.drawable.play_selector_bottom_sound);
                }
            }

            @Override
            public void operateMic(boolean isMicOpen) {
                if (isMicOpen) {
                    menuMicIot.setImageResource(R.drawable.live_btn_talk_pre);
                } else {
                    menuMicIot.setImageResource(R.drawable.play_selector_playback_btn_talk);
                }
            }

            @Override
            public void operateRecord(boolean isRecordOpen) {
                if (isRecordOpen) {
                    menuRecordIot.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    menuRecordIot.setImageResource(R.drawable.play_selector_playback_btn_record);
                }
            }
        };

        //ptz面板栏
        ivFocalLength = findViewById(R.id.bt_focal_length);
        ivNearfocus = findViewById(R.id.bt_nearfocus);
        ivAperture = findViewById(R.id.bt_large_aperture);
        ivPreset = findViewById(R.id.bt_preset);
        ivFocalLength.setOnClickListener(this);
        ivNearfocus.setOnClickListener(this);
        ivAperture.setOnClickListener(this);
        ivPreset.setOnClickListener(this);
    }

    /**
     * Inflates the given popup layout and binds its views. For the zoom and focus layouts it
     * attaches press and release handling to the plus and minus buttons; for the preset layout it
     * wires the picker and buttons. It then replaces mPopWindow with a new window. Width is 3/8 of
     * screen width for presets and 5/8 otherwise, so a 1920-pixel screen gives 720 or 1200.
     */
    private void initPopupWindow(int layoutId) {
        popView = LayoutInflater.from(parent.getActivity()).inflate(layoutId, null);
        if (layoutId == R.layout.play_pop_focus_length) {
            ivAdd = popView.findViewById(R.id.add_focal_length);
            ivReduce = popView.findViewById(R.id.reduce_focal_length);
        } else if (layoutId == R.layout.play_pop_nearfocus) {
            ivAdd = popView.findViewById(R.id.add_focus);
            ivReduce = popView.findViewById(R.id.reduce_focus);
        } else if (layoutId == R.layout.play_pop_aperture) {
            ivAdd = popView.findViewById(R.id.add_aperture);
            ivReduce = popView.findViewById(R.id.reduce_aperture);
        } else if (layoutId == R.layout.play_pop_preset) {
            presetPicker = popView.findViewById(R.id.presetPicker);
            btnPresetDele = popView.findViewById(R.id.btn_presetDete);
            btnPresetSet = popView.findViewById(R.id.btn_presetSet);
            btnPresetGoto = popView.findViewById(R.id.btn_presetGoto);
        }
        if (ivAdd != null && ivReduce != null) {
            ivAdd.setOnTouchListener(this);
            ivReduce.setOnTouchListener(this);
        }
        if (presetPicker != null && btnPresetDele != null && btnPresetGoto != null
                && btnPresetSet != null) {
            presetPicker.setOnScrollListener(this);
            // The picker text resets to 000 on each build. presetPos is not changed here, so it
            // keeps the last scrolled value until the next scroll completes.
            presetPicker.setNumber("000");
            btnPresetSet.setOnClickListener(this);
            btnPresetDele.setOnClickListener(this);
            btnPresetGoto.setOnClickListener(this);
        }

        // The old window is dismissed before the field is reassigned, so it is not left on screen
        // with no reference to close it.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        int width;
        if (layoutId == R.layout.play_pop_preset) {
            width = (int) (AppVariate.getScreenWidth() * 3 / 8f);
        } else {
            width = (int) (AppVariate.getScreenWidth() * 5 / 8f);
        }
        // Height wraps the content; width comes from the screen fraction chosen above.
        mPopWindow = new PopupWindow(popView,
                width,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Binds the stream and smart light panel views. It runs before init and setListener, so
     * rgStreamGroup exists when its listener is attached.
     */
    private void initView() {
        llStreamLayout = findViewById(R.id.preview_ll_menu_vertical_stream);
        rgStreamGroup = findViewById(R.id.preview_rg_stream_group);
        rbMainStream = findViewById(R.id.preview_rb_main_stream);
        rbSubStream = findViewById(R.id.preview_rb_sub_stream);
        rbThirdStream = findViewById(R.id.preview_rb_third_stream);
        llMenuSecondLight = findViewById(R.id.preview_ll_menu_vertical_smart_light);
        llMenuAlarmVoiceLight = findViewById(R.id.preview_ll_menu_vertical_alarm_voice_light);
        rgLightGroup = findViewById(R.id.preview_rg_smart_light_group);
        rbAutoLight = findViewById(R.id.preview_rb_auto_light);
        rbOpenLight = findViewById(R.id.preview_rb_open_light);
        rbCloseLight = findViewById(R.id.preview_rb_close_light);
    }

    /**
     * Maps the checked stream button to 1 for main, 2 for sub and 3 for third, and passes the
     * number to the fragment's bottom menu listener, not the presenter. No selection (id -1) falls
     * back to 1.
     */
    private void refreshStreamType() {
        int which = rgStreamGroup.getCheckedRadioButtonId();
        if (which == R.id.preview_rb_main_stream) {
            parent.getBottomMenuOperateListener().operateStreamType(1);
        } else if (which == R.id.preview_rb_sub_stream) {
            parent.getBottomMenuOperateListener().operateStreamType(2);
        } else if (which == R.id.preview_rb_third_stream) {
            parent.getBottomMenuOperateListener().operateStreamType(3);
        } else {
            parent.getBottomMenuOperateListener().operateStreamType(1);
        }
    }

    /**
     * Picks one of three drawables. The unpressed one appears whenever there is no fragment,
     * presenter or current player, or while the player is talking. Otherwise the on or off image
     * follows isOpenAlarm.
     */
    private void setAlarmVoiceEnableShow(boolean isOpenAlarm) {
        if (ivAlarmVoice != null) {
            if (isOpenAlarm) {
                if (parent != null && parent.getP() != null && parent.getP().getCurrentPc() != null && !parent.getP().getCurrentPc().isTalking()) {
                    ivAlarmVoice.setBackground(getContext().getDrawable(R.drawable.play_voice_h_pre));
                } else {
                    ivAlarmVoice.setBackground(getContext().getDrawable(R.drawable.play_voice_h_unpress));
                }
            } else {
                if (parent != null && parent.getP() != null && parent.getP().getCurrentPc() != null && !parent.getP().getCurrentPc().isTalking()) {
                    ivAlarmVoice.setBackground(getContext().getDrawable(R.drawable.play_voice_h_n));
                } else {
                    ivAlarmVoice.setBackground(getContext().getDrawable(R.drawable.play_voice_h_unpress));
                }
            }
        }
    }

    /**
     * Only the stream group is wired here. The smart light group gets lightChangeListener in
     * refreshSecondMenuLight.
     */
    private void setListener() {
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    /**
     * Two images only: pressed style when the light is on, normal when it is off.
     */
    private void setRedBlueLightEnableShow(boolean isOpenLight) {
        if (ivRedBlueLight != null) {
            if (isOpenLight) {
                ivRedBlueLight.setBackground(getContext().getDrawable(R.drawable.play_red_blue_h_pre));
            } else {
                ivRedBlueLight.setBackground(getContext().getDrawable(R.drawable.play_red_blue_h_n));
            }
        }
    }

    /**
     * Must be called before the menu handles any input, because getParentP and the popup code read
     * this field.
     */
    public void attachFragment(PreviewFragmentQv parent) {
        this.parent = parent;
    }

    /**
     * Acts only while the popup is showing. It unchecks all four pan-tilt boxes so none stays
     * checked without its popup.
     */
    public void dismissPopupWindow() {
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
            ivFocalLength.setChecked(false);
            ivNearfocus.setChecked(false);
            ivAperture.setChecked(false);
            ivPreset.setChecked(false);
        }
    }

    /**
     * Reads a state map keyed 2 for red-blue light, 3 for siren and 4 for fill light, the same
     * keys showSecondMenuView builds. A value of 0 means on and 3 hides the button; a null map
     * makes both buttons INVISIBLE, which keeps their space. The red-blue button follows key 2
     * when key 4 is 3, and key 4 when key 2 is 3. Example: {2:0, 3:1, 4:3} shows red-blue on and
     * the siren button off.
     */
    public void enableRedBlueLight(HashMap<Integer, Integer> map) {
        if (ivAlarmVoice != null && ivRedBlueLight != null) {
            if (map == null) {
                ivAlarmVoice.setVisibility(INVISIBLE);
                ivRedBlueLight.setVisibility(INVISIBLE);
                return;
            }

            // The first branch also matches when both keys hold 3, and then hides the button
            // because key 2 is 3. Each null check comes before the == 3 comparison, which unboxes
            // the Integer.
            if (map.containsKey(2) && map.get(2) != null && map.get(4) != null && map.get(4) == 3) {
                boolean isOpenLight = map.get(2) == 0;
                this.isOpenLight = isOpenLight;
                setRedBlueLightEnableShow(isOpenLight);
                if (map.get(2) == 3) {
                    ivRedBlueLight.setVisibility(GONE);
                } else {
                    ivRedBlueLight.setVisibility(VISIBLE);
                }
            } else if (map.containsKey(4) && map.get(4) != null
                    && map.get(2) != null && map.get(2) == 3) {
                boolean isOpenLight = map.get(4) == 0;
                this.isOpenLight = isOpenLight;
                setRedBlueLightEnableShow(isOpenLight);
                if (map.get(4) == 3) {
                    ivRedBlueLight.setVisibility(GONE);
                } else {
                    ivRedBlueLight.setVisibility(VISIBLE);
                }
            } else {
                ivRedBlueLight.setVisibility(INVISIBLE);
            }

            // An absent or null key 3 leaves the alarm button INVISIBLE. Otherwise it is shown
            // unless the value is 3.
            if (map.containsKey(3) && map.get(3) != null) {
                boolean isOpenAlarm = map.get(3) == 0;
                isOpenAlarmVoice = isOpenAlarm;
                setAlarmVoiceEnableShow(isOpenAlarm);
                if (map.get(3) == 3) {
                    ivAlarmVoice.setVisibility(GONE);
                } else {
                    ivAlarmVoice.setVisibility(VISIBLE);
                }
            } else {
                ivAlarmVoice.setVisibility(INVISIBLE);
            }
        }
    }

    public SimpleOperationListener getOperationListener() {
        return operationListener;
    }

    /**
     * False before the first popup is built, because mPopWindow is still null.
     */
    public boolean isShowPopWindow() {
        return mPopWindow != null && mPopWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Every click first calls refreshDelay on the fragment, whether or not it is filtered
        // later.
        parent.refreshDelay();
        int id = view.getId();

        // The four pan-tilt checkboxes are handled first and return early, so ClickFilter never
        // drops them. Checking one opens its popup and unchecks the rest, so only one is ever
        // active. Unchecking one closes the popup if it is showing.
        if (id == R.id.bt_focal_length) {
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
        }

        if (id == R.id.bt_nearfocus) {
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
        }

        if (id == R.id.bt_large_aperture) {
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
        }

        if (id == R.id.bt_preset) {
            if (ivPreset.isChecked()) {
                showPopupWindow(R.layout.play_pop_preset);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
            } else {
                if (isShowPopWindow()) {
                    dismissPopupWindow();
                }
            }
            return;
        }


        // Applies to all the remaining buttons. When ClickFilter.filter returns true for this view
        // id, the click is dropped.
        if (ClickFilter.filter(view.getId())) {
            return;
        }

        if (id == R.id.bt_all_close) {
            getParentP().allStopSwitch(true, false);
        } else if (id == R.id.bt_all_play) {
            getParentP().allPlaySwitch();
        } else if (id == R.id.btn_presetDete) {
            // Delete sends code 10, set sends 9 and go-to sends 11, each with presetPos from the
            // last completed picker scroll. The success message appears as soon as the call
            // returns.
            getParentP().execPtzPresetCmd((byte) 10, presetPos);
            parent.showMessage(R.string.taltalia_key_deletesuccess);
        } else if (id == R.id.btn_presetSet) {
            getParentP().execPtzPresetCmd((byte) 9, presetPos);
            parent.showMessage(R.string.general_setup_succeed);
        } else if (id == R.id.btn_presetGoto) {
            getParentP().execPtzPresetCmd((byte) 11, presetPos);
            parent.showMessage(R.string.key_successful_operation);
        } else if (id == R.id.iv_red_blue_light) {
            // Flips isOpenLight, then sends 0 to turn on or 1 to turn off for whichever light is
            // present. Key 2 is used when red-blue is not 3 and fill light is; key 4 is used in
            // the reverse case. Example: red-blue state 1, fill 3, previously off gives
            // setLightAlarmState(2, 0). If both or neither equals 3, the flag flips but nothing is
            // sent.
            int currentPos = getParentP().getPlayWindow().getCurrentPosition();
            SubChannel channel = getParentP().getVideoPlayer().getChannel(currentPos);
            if (channel == null) return;
            isOpenLight = !isOpenLight;
            if (isOpenLight) {
                if (channel.getRedAndBuleLightState() != 3 && channel.getFillLightMode() == 3) {
                    getParentP().getCurrentPc().setLightAlarmState(2, 0);
                } else if (channel.getFillLightMode() != 3 && channel.getRedAndBuleLightState() == 3) {
                    getParentP().getCurrentPc().setLightAlarmState(4, 0);
                }
            } else {
                if (channel.getRedAndBuleLightState() != 3 && channel.getFillLightMode() == 3) {
                    getParentP().getCurrentPc().setLightAlarmState(2, 1);
                } else if (channel.getFillLightMode() != 3 && channel.getRedAndBuleLightState() == 3) {
                    getParentP().getCurrentPc().setLightAlarmState(4, 1);
                }

            }
        } else if (id == R.id.iv_alarm_voice) {
            // getParent() here is the view hierarchy parent, not the fragment field. The toggle is
            // skipped entirely while the current player is talking, so the flag and the device
            // stay in step.
            if (getParent() != null && getParentP() != null && getParentP().getCurrentPc() != null && !getParentP().getCurrentPc().isTalking()) {
                isOpenAlarmVoice = !isOpenAlarmVoice;

                if (isOpenAlarmVoice) {
                    getParentP().getCurrentPc().setLightAlarmState(3, 0);
                } else {
                    getParentP().getCurrentPc().setLightAlarmState(3, 1);
                }
            }
        } else if (id == R.id.menu_sound_iot) {
            getParentP().audioSwitch();
        } else if (id == R.id.menu_capture_iot) {
            // Resolves the device through its cid, then takes a snapshot. In IoT mode it captures
            // across the fragment's multi-player map; otherwise it captures the single channel.
            // Both paths open the picture dialog with the file path returned.
            int currentPos = getParentP().getPlayWindow().getCurrentPosition();
            SubDevice channel = getParentP().getVideoPlayer().getChannel(currentPos);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }
            if (isIot) {
                ConcurrentHashMap qvPcMap = parent.getVideoPlayer().getQvPcMap();
                getParentP().snapshotSwitchMultiPc(device.getCid(), qvPcMap, filePath -> {
                    parent.showPicDialog(filePath, PlayWindowBaseFragmentQv.listener);
                });
            } else {
                getParentP().snapshotSwitch(device.getCid(), filePath -> {
                    parent.showPicDialog(filePath, PlayWindowBaseFragmentQv.listener);
                });
            }
        } else if (id == R.id.menu_mic_iot) {
            getParentP().talkSwitch();
        } else if (id == R.id.menu_record_iot) {
            int currentPos = getParentP().getPlayWindow().getCurrentPosition();
            SubDevice channel = getParentP().getVideoPlayer().getChannel(currentPos);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            // IoT mode records through the multi-player map. Otherwise it needs a player at the
            // current position, and AVI streams are turned away with a toast before recording
            // starts.
            if (isIot) {
                ConcurrentHashMap qvPcMap = getParentP().getVideoPlayer().getQvPcMap();
                getParentP().recordSwitchMulti(device.getCid(), qvPcMap);
            } else {
                QvPlayerCore qvPc = getParentP().getVideoPlayer().getQvPc(currentPos);
                if (qvPc != null) {
                    if (qvPc.isAvi()) {
                        ToastUtils.showS(getContext().getString(R.string.key_device_video_not_support));
                        return;
                    }
                    getParentP().recordSwitch(device.getCid());
                }
            }

        } else if (id == R.id.iv_screen_rotate_iot) {
            // Toggles between portrait and landscape. Fragment orientation handling is disabled
            // only when switching to landscape, and the screen refresh flag is set both ways.
            if (ScreenUtils.isPortrait(QvBaseApp.getInstance())) {
                ScreenUtils.setLandscape(parent.getActivity());
                parent.setOrientationDisable();
            } else {
                ScreenUtils.setPortrait(parent.getActivity());
            }
            parent.setRefreshScreen(true);
        } else if (id == R.id.cb_more_hint) {
            parent.showCalibrationDialog();
        } else if (id == R.id.rb_ptz_guard_position) {
            // Applies the channel's stored guard preset when it has one. Otherwise it opens the
            // dialog that lists all presets.
            int currentPos = getParentP().getPlayWindow().getCurrentPosition();
            SubChannel channel = getParentP().getVideoPlayer().getChannel(currentPos);
            if (channel == null) return;

            if (channel.presetBean != null) {
                getParentP().setPreset(getParentP().getCurrentPc(), channel.presetBean);
            } else {
                parent.showPTZPresetAllInfoDialog(getParentP().getCurrentPc());
            }
        } else if (id == R.id.rb_ptz_collect) {
            parent.showAddPresetDialog(getParentP().getCurrentPc());
        } else if (id == R.id.rb_preset_hint) {
            // Requests the full preset list for the current player, with 0 as the second argument.
            getParentP().getPTZPresetAllInfo(getParentP().getCurrentPc(), 0);
        }
    }

    /**
     * One popup window shared by all four pan-tilt popups and replaced by every initPopupWindow
     * call.
     */
    private PopupWindow mPopWindow;
    View popView;
    /**
     * Preset number used by the delete, set and go-to buttons. It starts at 0 and changes only
     * when a picker scroll completes.
     */
    private int presetPos = 0;

    /**
     * Builds the window through initPopupWindow, applies alpha 100 out of 255 to the popup
     * background and shows it at the top of the activity's decor view. The vertical offset is
     * Constants.gridBottomPos minus three menu heights for presets and two for the others.
     * Example: gridBottomPos 1000 and height 100 give y 700 or 800.
     */
    public void showPopupWindow(int layoutId) {
        initPopupWindow(layoutId);

        if (isShowPopWindow()) {
            mPopWindow.dismiss();
        }
        if (layoutId == R.layout.play_pop_preset) {
            popView.getBackground().setAlpha(100);
            int height = (int) getResources().getDimension(R.dimen.first_menu_height);
            mPopWindow.showAtLocation(parent.getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - height * 3);
        } else {
            popView.getBackground().setAlpha(100);
            int height = (int) getResources().getDimension(R.dimen.first_menu_height);
            mPopWindow.showAtLocation(parent.getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - height * 2);
        }
    }

    /**
     * Child views exist only after inflation, so binding happens here and not in the constructors.
     * initView must run before setListener, which reads rgStreamGroup.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        init();
        setListener();
    }

    /**
     * Parses the picker text as an integer: 000 gives 0 and 015 gives 15. Text that is not numeric
     * throws NumberFormatException.
     */
    @Override
    public void onScrollCompleted() {
        presetPos = Integer.valueOf(presetPicker.getNumber());
    }

    @Override
    public void onScrollStateChange(PresetNumberPicker picker, int scrollState) {
    }

    /**
     * Press calls executeCommand with false, and release or cancel calls it with true. Handling
     * cancel means a gesture taken away mid-press still gets the closing call. Returning true
     * consumes every event, so these buttons get no click callbacks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parent.refreshDelay();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                parent.executeCommand(v, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.executeCommand(v, true);
                break;
        }
        return true;
    }

    /**
     * Same one-at-a-time popup logic as the checkbox branches in onClick, but it reacts only to
     * checking. Unchecking neither closes nor changes anything.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton == ivFocalLength) {
                if (ivFocalLength.isChecked()) {
                    showPopupWindow(R.layout.play_pop_focus_length);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivNearfocus) {
                if (ivNearfocus.isChecked()) {
                    showPopupWindow(R.layout.play_pop_nearfocus);
                    ivFocalLength.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivAperture) {
                if (ivAperture.isChecked()) {
                    showPopupWindow(R.layout.play_pop_aperture);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivPreset.setChecked(false);
                }
            } else if (compoundButton == ivPreset) {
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
     * For the red-blue id it sends the current isOpenLight state without flipping it, choosing key
     * 2 or 4 the same way as onClick. The second branch flips isOpenAlarmVoice and sends code 3
     * under the same not-talking guard as onClick.
     */
    public RadioGroup.OnCheckedChangeListener AlarmVoiceLightChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
            if (itemId == R.id.iv_red_blue_light) {
                int currentPos = getParentP().getPlayWindow().getCurrentPosition();
                SubChannel channel = getParentP().getVideoPlayer().getChannel(currentPos);
                if (channel == null) return;
                if (isOpenLight) {
                    if (channel.getRedAndBuleLightState() != 3 && channel.getFillLightMode() == 3) {
                        getParentP().getCurrentPc().setLightAlarmState(2, 0);
                    } else if (channel.getFillLightMode() != 3 && channel.getRedAndBuleLightState() == 3) {
                        getParentP().getCurrentPc().setLightAlarmState(4, 0);
                    }
                } else {
                    if (channel.getRedAndBuleLightState() != 3 && channel.getFillLightMode() == 3) {
                        getParentP().getCurrentPc().setLightAlarmState(2, 1);
                    } else if (channel.getFillLightMode() != 3 && channel.getRedAndBuleLightState() == 3) {
                        getParentP().getCurrentPc().setLightAlarmState(4, 1);
                    }

                }
            } else if (itemId == R.id.preview_rb_sub_stream) {
                if (getParent() != null && getParentP() != null && getParentP().getCurrentPc() != null && !getParentP().getCurrentPc().isTalking()) {
                    isOpenAlarmVoice = !isOpenAlarmVoice;

                    if (isOpenAlarmVoice) {
                        getParentP().getCurrentPc().setLightAlarmState(3, 0);
                    } else {
                        getParentP().getCurrentPc().setLightAlarmState(3, 1);
                    }
                }
            }
        }
    };

    /**
     * refresh menu display
     */
    public void refreshWndNum(int wndNum) {
        // The listener is detached so that checking a button from code does not trigger a
        // window-count switch. It is then reattached.
        rgWindow.setOnCheckedChangeListener(null);
        // Counts other than 1, 4, 9 and 16 leave the current button checked.
        switch (wndNum) {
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
        rgWindow.setOnCheckedChangeListener(wndNumChangeListener);
    }

    /**
     * Sends stream number 1, 2 or 3 to the presenter. It is attached in setListener and reattached
     * after refreshSecondMenuStream, so only user taps reach it.
     */
    public RadioGroup.OnCheckedChangeListener streamChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
            if (itemId == R.id.preview_rb_main_stream) {
                getParentP().streamSwitch(1);
            } else if (itemId == R.id.preview_rb_sub_stream) {
                getParentP().streamSwitch(2);
            } else if (itemId == R.id.preview_rb_third_stream) {
                getParentP().streamSwitch(3);
            }
        }
    };

    /**
     * Sends 0 for close, 1 for open and 2 for auto. This matches the numbering
     * refreshSecondMenuLight reads, so a refreshed mode and a tapped mode mean the same thing.
     */
    public RadioGroup.OnCheckedChangeListener lightChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
            if (itemId == R.id.preview_rb_close_light) {
                getParentP().smartLightSwitch(0);
            } else if (itemId == R.id.preview_rb_open_light) {
                getParentP().smartLightSwitch(1);
            } else if (itemId == R.id.preview_rb_auto_light) {
                getParentP().smartLightSwitch(2);
            }
        }
    };

    /**
     * Returns before refreshDelay when the presenter has no view. A single window clears
     * clickManyWindow and keeps the bottom stream button usable. Four, nine or sixteen windows set
     * clickManyWindow; the stream button stays usable only in IoT mode and shows the disabled
     * image otherwise. restoreWindowNumSwitchMenu then runs, but only when the bottom menu and its
     * stream button exist.
     */
    public RadioGroup.OnCheckedChangeListener wndNumChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
            PreviewContractQv.View pv = getParentP().getV();
            if (pv == null) {
                return;
            }
            parent.refreshDelay();
            if (itemId == R.id.bt_one) {
                getParentP().windowNumChangeSwitch(1);
                getParentP().clickManyWindow = false;
                if (pv.getBottomMenu() != null && pv.getBottomMenu().ivStream != null) {
                    pv.getBottomMenu().ivStream.setClickable(true);
                    pv.getBottomMenu().ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                }
            } else if (itemId == R.id.bt_four) {
                getParentP().windowNumChangeSwitch(4);
                getParentP().clickManyWindow = true;
                if (pv.getBottomMenu() != null && pv.getBottomMenu().ivStream != null) {
                    if (isIot) {
                        pv.getBottomMenu().ivStream.setClickable(true);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                    } else {
                        pv.getBottomMenu().ivStream.setClickable(false);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.live_btn_sub_stream_disable);
                    }
                    getParentP().restoreWindowNumSwitchMenu();
                }
            } else if (itemId == R.id.bt_nine) {
                getParentP().windowNumChangeSwitch(9);
                getParentP().clickManyWindow = true;
                if (pv.getBottomMenu() != null && pv.getBottomMenu().ivStream != null) {
                    if (isIot) {
                        pv.getBottomMenu().ivStream.setClickable(true);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                    } else {
                        pv.getBottomMenu().ivStream.setClickable(false);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.live_btn_sub_stream_disable);
                    }
                    getParentP().restoreWindowNumSwitchMenu();

                }
            } else if (itemId == R.id.bt_sixteen) {
                getParentP().windowNumChangeSwitch(16);
                getParentP().clickManyWindow = true;
                if (pv.getBottomMenu() != null && pv.getBottomMenu().ivStream != null) {
                    if (isIot) {
                        pv.getBottomMenu().ivStream.setClickable(true);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                    } else {
                        pv.getBottomMenu().ivStream.setClickable(false);
                        pv.getBottomMenu().ivStream.setImageResource(R.drawable.live_btn_sub_stream_disable);
                    }
                    getParentP().restoreWindowNumSwitchMenu();
                }
            }
        }
    };

    /**
     * Ptz OnCheckedChangeListener
     */
    public RadioGroup.OnCheckedChangeListener ptzControlListener = new RadioGroup.OnCheckedChangeListener() {
        // Both the pan-tilt hint and the preset hint switch the fragment into pan-tilt mode view
        // with true.
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
            if (itemId == R.id.rb_ptz_hint) {
                parent.switchPtzModeView(true);
            } else if (itemId == R.id.rb_preset_hint) {
                parent.switchPtzModeView(true);
            }
        }
    };


    /**
     * Panel codes are 0 window, 1 stream, 2 pan-tilt, 3 smart light, 4 alarm voice and light, and
     * 5 IoT toolbar. In IoT mode, 0 becomes 5. Each panel is VISIBLE only when its code matches,
     * except the two pan-tilt groups, which follow the IoT rule below.
     */
    @Override
    public void showSecondMenuView(int which) {
        if (which == 0 && isIot) {
            which = 5;
        }

        windowGroup.setVisibility(which == 0 ? VISIBLE : GONE);
        llStreamLayout.setVisibility(which == 1 ? VISIBLE : GONE);
        SubChannel subDevice = getParentP().getVideoPlayer().getChannel(getParentP().getPlayWindow().getCurrentPosition());
        // True when the current channel is an IoT device, or its device is in the multi-IoT
        // category. Both tests are false when there is no channel.
        boolean isIoTCategory = (subDevice != null && subDevice.isIotDevice()) || (subDevice != null && subDevice.getDevice() != null && subDevice.getDevice().isMultiIotForCategory());

        // For non-IoT channels the standard pan-tilt group follows code 2. Otherwise the IoT
        // pan-tilt group is hidden and the standard group keeps its previous visibility.
        if (!isIot && !isIoTCategory) {
            llCloudGroup.setVisibility(which == 2 ? VISIBLE : GONE);
        } else {
            llCloudGroupIot.setVisibility(GONE);
        }

        // The third stream button is hidden for multi-IoT devices in IoT mode. Nothing in this
        // class makes it visible again.
        if (isIot && subDevice != null && subDevice.getDevice() != null && subDevice.getDevice().isMultiIotForCategory() && which == 1) {
            rbThirdStream.setVisibility(GONE);
        }

        llMenuSecondLight.setVisibility(which == 3 ? VISIBLE : GONE);
        llMenuAlarmVoiceLight.setVisibility(which == 4 ? VISIBLE : GONE);

        llMenuFourIot.setVisibility(which == 5 ? VISIBLE : GONE);
        // Runs only in pan-tilt mode with a known channel and device. The enable list is looked up
        // by current player cid and channel number joined by a colon. For AOV IoT devices, index 1
        // equal to 1 with index 2 equal to 1 enables the guard button and checks the pan-tilt
        // hint. Index 1 equal to 3 or 4 with index 2 equal to 1 dims the four text buttons to 0.3
        // and makes them unclickable. Lists with three or fewer entries change nothing.
        if (which == 2) {
            PlayWindow pw = getParentP().getPlayWindow();
            if (!pw.isPtzMode()) return;

            SubDevice curDevice = getParentP().getVideoPlayer().getChannel(pw.getCurrentPosition());
            if (curDevice == null) return;

            Device device = DeviceManager.getDevice(curDevice.getCid());
            if (device == null) {
                return;
            }
            String cidChannelStr = getParentP().getCurrentPc().getCid() + ":" + getParentP().getCurrentPc().getChannelNo();
            List<Integer> enableList = (List<Integer>) DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(cidChannelStr);
            if (isIot || device.isMultiIotForCategory()) {
                if (device.getDeviceAbility().isAovDevice()) {
                    // 如果云台是可用的
                    if (enableList != null && enableList.size() > 2 && enableList.get(1) == 1 && enableList.get(2) == 1) {
                        rbPTZGuardPosition.setAlpha(1);
                        rbPTZGuardPosition.setClickable(true);
                        rbPTZHint.setChecked(true);
                    } else if (enableList != null && enableList.size() > 2
                            && (enableList.get(1) == 3 || enableList.get(1) == 4)
                            && enableList.get(2) == 1) {

                        rbPTZGuardPosition.setAlpha(0.3F);
                        rbPTZGuardPosition.setClickable(false);
                        rbPTZCollect.setAlpha(0.3F);
                        rbPTZCollect.setClickable(false);
                        rbPTZPreset.setAlpha(0.3F);
                        rbPTZPreset.setClickable(false);
                        cbPTZMore.setAlpha(0.3F);
                        cbPTZMore.setClickable(false);
                    }
                } else {
                    // Non-AOV IoT devices always get the guard button enabled, while plain IoT
                    // devices get it dimmed and unclickable.
                    rbPTZGuardPosition.setAlpha(1);
                    rbPTZGuardPosition.setClickable(true);
                }
            } else if (device.isIotDevice()) {
                rbPTZGuardPosition.setAlpha(0.3F);
                rbPTZGuardPosition.setClickable(false);
            } else {
                device.isQvSingleChannelDevice();
                boolean isSupportTheStar = device.isIotDevice();
                // isIotDevice() is false on this branch, so all four checkboxes start enabled.
                // Entries equal to 1 then disable focal length (index 4), near focus (index 5),
                // aperture (index 3) and preset (index 7). Example: [0,0,0,0,1,0,0,1] disables
                // focal length and preset.
                ivFocalLength.setEnabled(!isSupportTheStar);
                ivAperture.setEnabled(!isSupportTheStar);
                ivNearfocus.setEnabled(!isSupportTheStar);
                ivPreset.setEnabled(!isSupportTheStar);
                if (enableList == null) {
                    ivFocalLength.setEnabled(!isSupportTheStar);
                    ivAperture.setEnabled(!isSupportTheStar);
                    ivNearfocus.setEnabled(!isSupportTheStar);
                    ivPreset.setEnabled(!isSupportTheStar);
                } else {
                    if (enableList.size() > 4 && enableList.get(4) == 1) ivFocalLength.setEnabled(false);
                    if (enableList.size() > 5 && enableList.get(5) == 1) ivNearfocus.setEnabled(false);
                    if (enableList.size() > 3 && enableList.get(3) == 1) ivAperture.setEnabled(false);
                    if (enableList.size() > 7 && enableList.get(7) == 1) ivPreset.setEnabled(false);
                }
            }
        } else if (which == 1 && rbOne.isChecked()) {
            refreshStreamType();
        } else if (which == 4) {
            int currentPos = getParentP().getPlayWindow().getCurrentPosition();
            QvPlayerCore mQvPc = getParentP().getVideoPlayer().getQvPc(currentPos);
            SubChannel channel = getParentP().getVideoPlayer().getChannel(currentPos);
            if (channel == null) return;

            // The red-blue button shows only when exactly one of red-blue state and fill light
            // mode equals 3. The siren button shows unless its state is 3.
            if (channel.getRedAndBuleLightState() != 3 && channel.getFillLightMode() == 3) {
                ivRedBlueLight.setVisibility(VISIBLE);
            } else if (channel.getFillLightMode() != 3 && channel.getRedAndBuleLightState() == 3) {
                ivRedBlueLight.setVisibility(VISIBLE);
            } else {
                ivRedBlueLight.setVisibility(GONE);
            }

            if (channel.getSirenState() != 3) {
                ivAlarmVoice.setVisibility(VISIBLE);
            } else {
                ivAlarmVoice.setVisibility(GONE);
            }

            // When a player exists, it passes the fragment the same 2, 3 and 4 key layout that
            // enableRedBlueLight reads.
            if (mQvPc != null) {
                HashMap<Integer, Integer> map = new HashMap<>();
                map.put(2, channel.getRedAndBuleLightState());
                map.put(3, channel.getSirenState());
                map.put(4, channel.getFillLightMode());
                parent.setRedBlueLightStatus(map);
            }

        }

    }

    @Override
    public void refreshSecondMenuStream(int which) {
        // The listener is detached so that checking from code does not call streamSwitch. Values
        // other than 1, 2 and 3 leave the current check unchanged.
        rgStreamGroup.setOnCheckedChangeListener(null);
        switch (which) {
            case 1:
                rbMainStream.setChecked(true);
                break;
            case 2:
                rbSubStream.setChecked(true);
                break;
            case 3:
                rbThirdStream.setChecked(true);
                break;
            default: {
                break;
            }
        }
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    @Override
    public void refreshSecondMenuLight(int which, boolean[] lightSupport) {
        // lightSupport needs at least three entries: 0 auto, 1 open, 2 close. A shorter array
        // throws. which is the mode: 0 close, 1 open, 2 auto.
        rgLightGroup.setOnCheckedChangeListener(null);
        rbAutoLight.setEnabled(lightSupport[0]);
        rbOpenLight.setEnabled(lightSupport[1]);
        rbCloseLight.setEnabled(lightSupport[2]);
        switch (which) {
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
        // This is the only place lightChangeListener is attached, so light taps send commands only
        // after the first refresh.
        rgLightGroup.setOnCheckedChangeListener(lightChangeListener);
    }


    /**
     * Unlike dismissPopupWindow, this unchecks the boxes without closing a popup that may be
     * showing.
     */
    public void resetPtzButtonState() {
        ivFocalLength.setChecked(false);
        ivNearfocus.setChecked(false);
        ivAperture.setChecked(false);
        ivPreset.setChecked(false);
    }


    /**
     * Must be set before showSecondMenuView for panel 0 to map to the IoT toolbar.
     */
    public void setIsIot(boolean isIot) {
        this.isIot = isIot;
    }

    /**
     * Applies only to the current window, and throws NullPointerException before the first popup
     * exists. Each initPopupWindow creates a new PopupWindow without these settings, so this must
     * be called again after every showPopupWindow for outside touches to close it.
     */
    public void setOutSideDimiss(){
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
