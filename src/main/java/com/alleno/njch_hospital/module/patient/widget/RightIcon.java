/*
 * Shows a menu icon for a patient and lets the user switch the two digits after the number's
 * two-letter prefix by picking from a popup. The show method stores the activity, the patient and
 * the view, then sets visibility and the click handler. A click builds the popup from
 * patient.getTimesArray. A pick rewrites the stored number and then calls the caller's listener,
 * which reads the new value through getIn_hospital_no.
 */
package com.alleno.njch_hospital.module.patient.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.widget.popupwindows.TopListPopupwindows;

import java.text.DecimalFormat;

public class RightIcon {

    private ImageView ivRight;
    /**
     * Starts as the patient's in_hospital_sn and is rewritten on each popup pick; it stays null
     * until show receives a non-null patient.
     */
    private String in_hospital_no;
    private Activity activity;
    private Patient patient;

    public void show(Activity activity, Patient patient, ImageView ivRight,final onClickListener clickListener) {
        this.activity=activity;
        this.patient=patient;
        this.ivRight=ivRight;
        // With a null patient nothing is set, so the icon keeps its earlier state and this call
        // attaches no listener.
        if(patient!=null){
            this.in_hospital_no=patient.getIn_hospital_sn();
            // The two digits after the two-letter prefix count the admissions, one menu entry each;
            // a number without that prefix has no count.
            ivRight.setVisibility(in_hospital_no != null && in_hospital_no.matches("[A-Za-z]{2}\\d{2}.*")
                    && Integer.parseInt(in_hospital_no.substring(2,4)) > 1 ? View.VISIBLE : View.INVISIBLE);
            ivRight.setImageResource(R.mipmap.ic_three_dot);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindows(clickListener);
                }
            });
        }
    }

    private void showPopWindows(final onClickListener clickListener) {
        TopListPopupwindows popupwindows=new TopListPopupwindows(activity);
        popupwindows.setItems(patient.getTimesArray());
        popupwindows.setItemClick(new TopListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // replace the two-digit admission count at positions 2-3
                String times=new DecimalFormat("00").format(position+1);
                // Example: with "AB03X" and position 0, times is "01" and the number becomes
                // "AB01X"; the listener runs only after this rewrite, so getIn_hospital_no already
                // returns the new value.
                in_hospital_no=in_hospital_no.substring(0,2)+times+in_hospital_no.substring(4,in_hospital_no.length());
                clickListener.onClick();
            }
        });
        popupwindows.show(ivRight);
    }

    public String getIn_hospital_no() {
        return in_hospital_no;
    }

    public interface onClickListener{
        void onClick();
    }
}
