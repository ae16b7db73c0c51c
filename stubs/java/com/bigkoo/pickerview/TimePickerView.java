// Stand-in for Android-PickerView 3.x (not served): small working replacement written from this app's calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker dialog: a bar with cancel, title and confirm over one wheel for each field
 * turned on by setType (year, month, day, hour, minute, second). The value is kept inside the
 * range given by setRangDate. Confirm hands the chosen Date to the OnTimeSelectListener.
 */
public class TimePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private OnDismissListener onDismissListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampToRange();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        int pad = dp(context, 12);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor, pad);
        final TextView submit = button(context, builder.submitText, builder.submitColor, pad);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams submitLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(cancel, cancelLp);
        bar.addView(title, titleLp);
        bar.addView(submit, submitLp);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // NumberPicker only offers setTextColor and setTextSize from API 29. Below that, the
            // colour given by setTextColorCenter and the size given by setContentSize are not
            // applied, unlike the library, which always applies them to its own wheel view.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            final int index = i;
            final String label = LABELS[i];
            if (!builder.centerLabel) {
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (FIELDS[index] == Calendar.DAY_OF_MONTH) {
                        current.set(Calendar.DAY_OF_MONTH, newVal);
                    } else {
                        // Keeps the day inside the new month, e.g. 31 Jan turned to February.
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(FIELDS[index], FIELDS[index] == Calendar.MONTH ? newVal - 1 : newVal);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clampToRange();
                    syncWheels();
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel);
            // With centerLabel set, the library's wheel draws the unit itself on its selected row.
            // Here the unit is a separate TextView placed beside the wheel.
            if (builder.centerLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(builder.textColorCenter);
                wheelRow.addView(labelView);
            }
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        syncWheels();

        // The picker is always shown in a platform Dialog. By default the library's picker is not
        // a dialog: it is added over the activity's own content unless dialog mode is asked for.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(builder.gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.builder.timeSelectListener != null) {
                    TimePickerView.this.builder.timeSelectListener.onTimeSelect(current.getTime(), v);
                }
                dialog.dismiss();
            }
        });
    }

    private TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void clampToRange() {
        if (builder.startDate != null && current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    private void syncWheels() {
        int startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        int[] min = {startYear, 1, 1, 0, 0, 0};
        // Month and day bounds stay at 1..12 and 1..month end even in the first or last year of
        // the range. A value outside the range is pulled back by clampToRange only after a wheel
        // moves. The library instead narrows the month, day and time wheels at the ends of the
        // range, so such values are never offered.
        int[] max = {endYear, 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int value = FIELDS[i] == Calendar.MONTH ? current.get(Calendar.MONTH) + 1 : current.get(FIELDS[i]);
            // The bounds are reset around the value so that the old value never falls outside them.
            wheel.setMinValue(Math.min(min[i], value));
            wheel.setMaxValue(Math.max(max[i], value));
            wheel.setValue(value);
        }
    }

    public void show() {
        dialog.show();
    }

    public TimePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Collects the picker's texts, colours, sizes, fields and range; build() makes the picker.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int titleColor = 0xFF000000;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = 0xFFFFFFFF;
        private int textColorCenter = 0xFF2A2A2A;
        private int subCalSize = 17;
        private int titleSize = 18;
        private int contentSize = 18;
        private int gravity = Gravity.BOTTOM;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /**
         * Which of year, month, day, hour, minute, second get a wheel.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Earliest and latest pickable time; null leaves that end open.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Colour of the wheel texts.
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * Text size (sp) of the cancel and confirm buttons.
         */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * Text size (sp) of the wheel texts.
         */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /**
         * The platform wheel draws its own divider, so this colour is not used.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * The platform wheel spaces its own rows, so this is not used.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /**
         * Where the picker sits on the screen.
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * true: the unit (年, 月, ...) stands once beside each wheel; false: every value carries it.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
