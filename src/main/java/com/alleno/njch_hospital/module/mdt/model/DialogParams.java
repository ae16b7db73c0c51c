/*
 * Describes a confirm or alert dialog: the title, the message and its text alignment, the labels
 * and colors of the OK and cancel buttons, and a separate label and color for a single-button
 * alert. Every field is a string with only a getter, so the values come from JSON, and any field
 * the page leaves out reads as null.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * confirm/alert对话框参数
 */
public class DialogParams {
    private String title;
    private String message;
    private String align;
    private String okButton;
    private String okColor;
    private String cancelButton;
    private String cancelColor;
    private String button;//alert按钮
    private String buttonColor;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAlign() {
        return align;
    }

    public String getOkButton() {
        return okButton;
    }

    public String getOkColor() {
        return okColor;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getCancelColor() {
        return cancelColor;
    }

    public String getButton() {
        return button;
    }

    public String getButtonColor() {
        return buttonColor;
    }
}
