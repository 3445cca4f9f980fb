/*
 * A dialog that lets the user pick a date, and a time as well when the mode is not 1. The setters
 * only store values, and onCreate reads them when the dialog is first shown, so they must be
 * called before show(). A tap on either button closes the dialog, and only OK with a listener set
 * reports the choice.
 */
package com.belvitix.sim;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvitix.R;

/**
 * Date (and time) picker dialog. Mode 1 picks a date only. OK hands the choice to the
 * OnDatePickListener: month counts from 1, and month and day are not zero-padded.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Only the value 1 hides the time picker; any other value shows it and adds hour and minute to
     * the result.
     */
    private int mode = 1;
    /**
     * This is read once in onCreate, so a later setTitle call does not change a title that is
     * already on screen.
     */
    private String title = "";
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDatePickListener onDatePickListener;

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android refuses window features that are
        // requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datepicker);
        ((TextView) findViewById(R.id.picker_title)).setText(title);
        datePicker = (DatePicker) findViewById(R.id.datepicker);
        timePicker = (TimePicker) findViewById(R.id.timepicker);
        // The mode is read here, so setDialogMode has no visible effect after the dialog has been
        // created.
        timePicker.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        ((Button) findViewById(R.id.login_hihi_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.login_cancel)).setOnClickListener(this);
    }

    public void setDialogMode(int mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    public void onClick(View v) {
        // A tap on Cancel, or on OK with no listener set, only dismisses the dialog.
        if (v.getId() == R.id.login_hihi_ok && onDatePickListener != null) {
            // In mode 1, hour and minute are empty strings. Otherwise getHour gives 0 to 23 with
            // no padding, so a pick of 7:05 sends "7" and "5".
            String hour = mode == 1 ? "" : "" + timePicker.getHour();
            String minute = mode == 1 ? "" : "" + timePicker.getMinute();
            // DatePicker months run from 0, so January (0) is sent as "1".
            onDatePickListener.onClick("" + datePicker.getYear(), "" + (datePicker.getMonth() + 1),
                    "" + datePicker.getDayOfMonth(), hour, minute);
        }
        dismiss();
    }

    public interface OnDatePickListener {
        void onClick(String year, String month, String day, String hour, String minute);
    }
}
