/*
 * A form input row inflated from a layout: an EditText with optional start and end icons, a clear
 * icon, a hint or info label and two divider lines. Both constructors read styled XML attributes
 * after inflation to set icons, hint, password mode, colours and which divider shows. isSecondLine
 * records the divider choice so later show/hide calls restore the right line. The remaining public
 * methods pass settings through to the inner views.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.core.R;

public class MyCheckEditView extends ConstraintLayout
{
    protected EditText etInput;
    private ConstraintLayout clRoot;
    private TextView tvHint;
    private ImageView ivIconStart;
    private ImageView ivIconEnd;
    private ImageView ivIconEndClear;
    private View vCutLine;
    private View vCutLineSecond;
    /**
     * Set by setSecondBackground; true means vCutLineSecond is the visible divider instead of
     * vCutLine.
     */
    private boolean isSecondLine;

    public MyCheckEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Views are inflated before attributes are read, because the setters need the child views.
        init(context, attrs);
    }

    public MyCheckEditView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        initView(context);

        // Without attributes the layout's own defaults stay in place.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyCheckEditView);
        setStartIcon(ta.getDrawable(R.styleable.MyCheckEditView_startIcon));
        setEndIcon(ta.getDrawable(R.styleable.MyCheckEditView_endIcon));
        etInput.setHint(ta.getString(R.styleable.MyCheckEditView_hint));
        setPasswordMode(ta.getBoolean(R.styleable.MyCheckEditView_isPassword, false));
        setHintVisibility(ta.getBoolean(R.styleable.MyCheckEditView_isShowHint, false));
        // Colours fall back to the library's colour resources when the attribute is absent.
        etInput.setTextColor(ta.getColor(R.styleable.MyCheckEditView_textColor, getContext().getResources().getColor(R.color.public_text)));
        etInput.setHintTextColor(ta.getColor(R.styleable.MyCheckEditView_textColorHint, getContext().getResources().getColor(R.color.public_text_hint)));
        setSecondBackground(ta.getBoolean(R.styleable.MyCheckEditView_isSecondBackground, false));
        // The TypedArray is recycled only after every attribute has been read.
        ta.recycle();
    }

    private void initView(Context context)
    {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.custom_check_edit, this, true);

        clRoot = findViewById(R.id.cl_root);
        etInput = findViewById(R.id.et_input);
        tvHint = findViewById(R.id.tv_hint);
        ivIconStart = findViewById(R.id.iv_icon_start);
        ivIconEnd = findViewById(R.id.iv_icon_end);
        ivIconEndClear = findViewById(R.id.iv_icon_end_clear);
        vCutLine = findViewById(R.id.v_cut_line);
        vCutLineSecond = findViewById(R.id.v_cut_line_second);
        etInput.setSingleLine(true);
        etInput.setMaxLines(1);
    }

    public EditText getEtInput()
    {
        return etInput;
    }

    public String getInputText()
    {
        if (etInput.getText() != null)
            return etInput.getText().toString();
        return "";
    }

    public void setBackgroundIsNull(boolean b)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_default_input_radius_10dp_tra);
        clRoot.setBackground(drawable);
    }

    public void setEditText(String text)
    {
        etInput.setText(text);
        // Puts the cursor after the new text.
        etInput.setSelection(etInput.getText().length());
    }

    public void setEndClearClickListener(View.OnClickListener listener)
    {
        ivIconEndClear.setOnClickListener(listener);
    }

    public void setEndClearIcon(int res)
    {
        setEndClearIcon(getResources().getDrawable(res));
    }

    public void setEndClearIcon(Drawable drawable)
    {
        // A null drawable hides the clear icon, but a non-null one does not make it visible again;
        // use setEndClearIconVisibility for that.
        if (drawable == null) {
            ivIconEndClear.setVisibility(GONE);
        } else {
            ivIconEndClear.setImageDrawable(drawable);
        }
    }

    public void setEndClearIconVisibility(boolean b)
    {
        ivIconEndClear.setVisibility(b ? VISIBLE : GONE);
    }

    public void setEndClickListener(View.OnClickListener listener)
    {
        ivIconEnd.setOnClickListener(listener);
    }

    public void setEndIcon(int res)
    {
        setEndIcon(getResources().getDrawable(res));
    }

    public void setEndIcon(Drawable drawable)
    {
        if (drawable == null) {
            ivIconEnd.setVisibility(GONE);
        } else {
            ivIconEnd.setVisibility(VISIBLE);
            ivIconEnd.setImageDrawable(drawable);
        }
    }

    public void setEndIconVisibility(boolean b)
    {
        ivIconEnd.setVisibility(b ? VISIBLE : GONE);
    }

    public void setEtHintTextSize(int size)
    {
        // Wraps the current hint in a size span; the true flag treats size as dip, so 14 gives a
        // 14dp hint while typed text keeps its own size.
        SpannableString s = new SpannableString(etInput.getHint());
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(size, true);
        s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etInput.setHint(new SpannedString(s));
    }

    public void setHideAllLine(boolean hideAllLine)
    {
        // false brings back only the divider chosen by isSecondLine; true hides both.
        vCutLine.setVisibility(hideAllLine || isSecondLine ? GONE : VISIBLE);
        vCutLineSecond.setVisibility(hideAllLine || !isSecondLine ? GONE : VISIBLE);
    }

    public void setHideLine(boolean hideLine)
    {
        setHideAllLine(hideLine);
    }

    public void setHint(int hint)
    {
        etInput.setHint(hint);
    }

    public void setHintVisibility(boolean b)
    {
        tvHint.setVisibility(b ? VISIBLE : GONE);
    }

    public void setInputType(int type)
    {
        etInput.setInputType(type);
    }

    public void setOnInputChangeListener(final OnInputChangeListener onInputChangeListener)
    {
        // Each call adds one more watcher and keeps the earlier ones, so listeners from repeated
        // calls all fire.
        etInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Reports the full text after every change, including programmatic setText.
                onInputChangeListener.onChange(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    public void setPasswordMode(boolean isPassword)
    {
        if (isPassword) {
            // Changing the input type can reset the cursor, so it is moved back to the end below.
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        etInput.setSelection(etInput.getText().length());// 使光标移动到最后
    }

    public void setSecondBackground(boolean isSecondBackground)
    {
        // Remembered so setHideAllLine can restore the matching divider.
        isSecondLine = isSecondBackground;
        vCutLine.setVisibility(isSecondBackground ? GONE : VISIBLE);
        vCutLineSecond.setVisibility(isSecondBackground ? VISIBLE : GONE);
    }

    public void setStartClickListener(View.OnClickListener listener)
    {
        ivIconStart.setOnClickListener(listener);
    }

    public void setStartIcon(int res)
    {
        setStartIcon(getResources().getDrawable(res));
    }

    public void setStartIcon(Drawable drawable)
    {
        if (drawable == null) {
            ivIconStart.setVisibility(GONE);
        } else {
            ivIconStart.setVisibility(VISIBLE);
            ivIconStart.setImageDrawable(drawable);
        }
    }

    public void showInfo(int info)
    {
        tvHint.setText(info);
    }

    public void showInfo(String info)
    {
        // A null message clears the label text.
        tvHint.setText(info == null ? "" : info);
    }

    public interface OnInputChangeListener
    {
        void onChange(String input);
    }
}
