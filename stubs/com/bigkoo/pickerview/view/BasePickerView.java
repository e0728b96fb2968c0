// Stand-in for Android-PickerView (not served here): the part every picker shares. show() puts the picker at the
// bottom of the activity's content: a title bar with cancel and confirm buttons above the chosen value. Confirm
// hands the chosen value to the listener (returnData) and dismisses; cancel or a tap outside only dismisses.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    private OnDismissListener onDismissListener;
    private FrameLayout rootView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnSubmit;
    private boolean showing;

    protected BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        this.context = pickerOptions.context;
    }

    /** The text of the value the wheels now stand on. */
    protected abstract String contentText();

    /** Hands the value the wheels stand on to the select listener. */
    public abstract void returnData();

    /**
     * The picker's view is added straight to the activity's content with no slide-in animation,
     * which the library plays on show.
     */
    public void show() {
        if (showing) return;
        showing = true;
        if (!(context instanceof Activity)) return;
        ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
        if (decor == null) return;
        if (rootView == null) rootView = buildViews();
        refresh();
        decor.addView(rootView);
    }

    /**
     * The view is removed and the dismiss listener told at once; the library first plays a closing
     * animation and only then removes the view.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public boolean isShowing() {
        return showing;
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** The confirm button, the view handed to the select listener. */
    protected View getSubmitView() {
        return btnSubmit;
    }

    /** Shows the current title and value again; call after the value moved. */
    protected void refresh() {
        if (tvTitle == null) return;
        tvTitle.setText(mPickerOptions.textContentTitle);
        tvContent.setText(contentText());
    }

    private FrameLayout buildViews() {
        PickerOptions o = mPickerOptions;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        FrameLayout outside = new FrameLayout(context);
        outside.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        outside.setBackgroundColor(0x60000000);
        outside.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.BOTTOM;
        outside.addView(content, contentParams);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(o.bgColorTitle);
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView btnCancel = new TextView(context);
        btnCancel.setText(o.textContentCancel);
        btnCancel.setTextColor(o.textColorCancel);
        btnCancel.setPadding(pad, pad, pad, pad);
        btnCancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) mPickerOptions.cancelListener.onClick(v);
            dismiss();
        });
        titleBar.addView(btnCancel);

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(o.textColorTitle);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        btnSubmit = new TextView(context);
        btnSubmit.setText(o.textContentConfirm);
        btnSubmit.setTextColor(o.textColorConfirm);
        btnSubmit.setPadding(pad, pad, pad, pad);
        btnSubmit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        titleBar.addView(btnSubmit);

        // One TextView with the current value's text stands where the library draws scrolling
        // wheels, so nothing here lets the user move to another value.
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextColor(o.textColorCenter);
        tvContent.setPadding(pad, pad * 2, pad, pad * 2);
        content.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return outside;
    }
}
