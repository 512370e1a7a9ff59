/*
 * Checks two messages the submit screen raises by itself. Tapping submit with nothing entered
 * toasts the prompt for feedback content. A voice clip released half a second after the record
 * button was pressed toasts the too-short message, keeps no audio and leaves the audio edit button
 * hidden.
 */
package com.selsavan.scfblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import huawei.w3.selsavan.itravel.Screen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The submit screen's own messages: nothing to send, and a clip let go of within the first second.
 */
@RunWith(RobolectricTestRunner.class)
public class SCFBSubmitActivityTest {

    @Test
    public void emptySubmitAndShortClipGetTheirMessages() {
        // The record permission is granted on the application before any activity starts, so the
        // touch on the record button below reaches the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A bare host activity only makes the start call; Screen.next then opens the submit
        // activity that the host started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SCFBSubmitActivity.startForSubject(host, null, 1);
        Screen submit = new Screen(host).next();

        // Submit is tapped through the options menu while every field is still empty.
        shadowOf(submit.activity).clickMenuItem(R.id.action_submit);
        assertEquals(Collections.singletonList("请输入反馈内容"), FeedbackTest.toasts(submit.activity));

        // Switches to voice input by the label the tab shows.
        submit.click("语音");
        View button = submit.activity.findViewById(R.id.mImageButtonRecord);
        // A press and a release with 500 ms of main-looper time between them, which is shorter
        // than the one second a clip must last.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Collections.singletonList(submit.activity.getString(R.string.scfb_record_audio_short)), FeedbackTest.toasts(submit.activity));
        // Neither the audio field nor the edit button shows a clip after the short press.
        assertNull(((SCFBSubmitActivity) submit.activity).audioEntity);
        assertEquals(View.GONE, submit.activity.findViewById(R.id.mButtonAudioEdit).getVisibility());
    }
}
