/*
 * Dialog for entering a group name. newInstance stores an optional initial name in the arguments,
 * onCreate reads it back and applies an untitled dialog style, and onCreateView inflates the form
 * and prefills the field. Submit passes the text to the listener only when it holds a
 * non-whitespace character, while cancel dismisses the dialog.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.njch_hospital.R;

public class GroupCreatedFragment extends DialogFragment {
    private OnGroupSubmitListener groupSubmitListener;
    private String name;

    public static GroupCreatedFragment newInstance(String name) {
        GroupCreatedFragment fragment = new GroupCreatedFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupCreatedFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog and its view are created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
        if (getArguments() != null) {
            name = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_group, null);
        EditText groupName = view.findViewById(R.id.et_group_name);
        if (!TextUtils.isEmpty(name)) {
            groupName.setText(name);
        }
        TextView submitButton = view.findViewById(R.id.btn_submit);
        TextView cancelButton = view.findViewById(R.id.btn_cancel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of only spaces is rejected, for example "  ". Accepted text is passed on
                // untrimmed, so " a " arrives with its spaces.
                if (TextUtils.isEmpty(groupName.getText()) || TextUtils.isEmpty(groupName.getText().toString().trim())) {
                    return;
                }
                if (groupSubmitListener != null) {
                    // Submitting does not dismiss the dialog; the listener must close it if
                    // needed.
                    groupSubmitListener.onGroupSubmit(groupName.getText().toString());
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The listener lives only in a field, not in the arguments, so it must be set again on any new
     * instance.
     */
    public void setOnGroupSubmitListener(OnGroupSubmitListener groupSubmitListener) {
        this.groupSubmitListener = groupSubmitListener;
    }

    public interface OnGroupSubmitListener {
        void onGroupSubmit(String groupName);
    }
}
