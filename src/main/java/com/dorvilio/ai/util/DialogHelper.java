/*
 * Holds the string keys for dialog show and dismiss events.
 */
package com.dorvilio.ai.util;

/**
 * Dialog event constants.
 */
public class DialogHelper {
    public static final String DIALOG_SHOW = "dialog_show";
    public static final String DIALOG_DISMISS = "dialog_dismiss";
}
