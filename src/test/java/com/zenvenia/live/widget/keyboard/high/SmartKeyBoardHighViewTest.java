/*
 * Robolectric test of the high keyboard view, built in code as an Activity's content view and
 * shown before its edit field is used.
 */
package com.zenvenia.live.widget.keyboard.high;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fendefen.student.app.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class SmartKeyBoardHighViewTest {

    /** A long press on delete clears what stands before the cursor and keeps what follows it. */
    @Test
    public void longDeleteClearsUpToTheCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartKeyBoardHighView keyboard = new SmartKeyBoardHighView(activity, null);
        activity.setContentView(keyboard);
        keyboard.showHighKeyBoard();
        EditText field = keyboard.findViewById(R.id.smart_keyboard_high_normal_edit_view);
        field.setText("12345");
        // With "12345" and the cursor at 3, the long press should remove "123", leaving "45" with
        // the cursor moved to 0.
        field.setSelection(3);
        keyboard.findViewById(R.id.smart_keyboard_high_btn_delete).performLongClick();
        assertEquals("45", field.getText().toString());
        assertEquals(0, field.getSelectionStart());
    }
}
