/*
 * Drives the feedback screens end to end under Robolectric against a local BackendServer, signing
 * in and granting the microphone before each test. Helpers write picture files into the public
 * Pictures folder and feed the shadow AudioRecord a sine tone paced to real time. await advances
 * real time and the main looper together, so uploads, the recording thread and looper work move in
 * step. Screens move on by clicking labels, and each started activity's result is handed back to
 * its caller with receiveResult. View lookups walk the decor view tree for texts, list rows and
 * picture cells.
 */
package com.selsavan.scfblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.selsavan.scfblibrary.common.SCFBAudioPlayer;
import com.selsavan.scfblibrary.comp.SCFBCompAudio;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;
import com.selsavan.scmp3.Mp3Recorder;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The feedback screens as a signed-in person uses them: write a feedback with text, two pictures
 * from the device and a voice clip; find it in the list; open the conversation, look at it and
 * play the clip; reply. Also a picture deleted in the preview, a clip replaced by another, and one
 * recorder used twice.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start(0);
    }

    /** Signed in through the JS login. */
    @Before
    public void signIn() {
        RNTestHost.signIn("z00123456");
        // Granted ahead, so recording is not stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void submitWithPicturesAndVoiceThenReply() throws Exception {
        // Write a new feedback.
        Screen submit = submitPageWithTwoPictures();
        type(submit, "订票页面打不开");
        record(submit, 2);
        // audioEntity holds the path of the clip the recorder wrote.
        File clip = new File(((SCFBSubmitActivity) submit.activity).audioEntity.getFilePath());
        byte[] mp3 = Files.readAllBytes(clip.toPath());
        assertTrue("an MP3 frame", (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0 || mp3[0] == 'I' && mp3[1] == 'D');
        // Over 4000 bytes for the roughly 2.25 s held shows that audio was encoded, not only a
        // header.
        assertTrue(mp3.length + " bytes", mp3.length > 4000);
        shadowOf(submit.activity).clickMenuItem(R.id.action_submit);
        // The submit screen finishes only after sending, so waiting on isFinishing waits for the
        // upload.
        assertTrue("sent", await(() -> submit.activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(submit.activity).getResultCode());

        // It is in the list.
        Screen list = Screen.start(new Intent(RuntimeEnvironment.getApplication(), SCFBFeedbacksActivity.class));
        assertTrue(list.texts().toString(), await(() -> list.texts().contains("订票页面打不开")));

        // The conversation shows the text, the pictures and the clip, which plays.
        clickRow(list, "订票页面打不开");
        // next takes the activity that the row tap started.
        Screen conversation = list.next();
        // Every media source reports a 2000 ms length, so the shadow MediaPlayer can prepare and
        // play the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The pictures are fetched from the backend, so this waits for both cells to hold a
        // drawable before the texts are read.
        await(() -> pictures(conversation.activity).size() == 2 && pictures(conversation.activity).stream().allMatch(p -> p.getDrawable() != null));
        List<String> texts = conversation.texts();
        assertTrue(texts.toString(), texts.contains("订票页面打不开"));
        assertTrue(texts.toString(), texts.contains("2\""));
        assertTrue(texts.toString(), texts.contains(conversation.activity.getString(R.string.scfb_wait_reply)));
        List<ImageView> shown = pictures(conversation.activity);
        assertEquals(2, shown.size());
        for (ImageView picture : shown) {
            assertNotNull(picture.getDrawable());
        }
        conversation.activity.findViewById(R.id.mContainerAudioDisplay).performClick();
        // The clip's remote URL is read from the audio button's entity, to ask the shared player
        // whether that URL is playing.
        String clipUrl = ((SCFBCompAudio) conversation.activity.findViewById(R.id.mButtonAudio)).entity.getFileRemoteUrl();
        assertTrue("the clip plays", await(() -> SCFBAudioPlayer.sharedInstance().isPlaying(clipUrl)));

        // Reply.
        conversation.click("继续反馈");
        Intent append = shadowOf(conversation.activity).getNextStartedActivity();
        // The reply screen is started by hand from the intent the conversation asked for.
        Screen reply = Screen.start(append);
        type(reply, "今天又试了一次，还是不行");
        shadowOf(reply.activity).clickMenuItem(R.id.action_submit);
        assertTrue("sent", await(() -> reply.activity.isFinishing()));
        // The reply's result is handed back to the conversation, which must then show the reply
        // together with the first text.
        shadowOf(conversation.activity).receiveResult(append, shadowOf(reply.activity).getResultCode(), shadowOf(reply.activity).getResultIntent());
        await(() -> conversation.texts().contains("今天又试了一次，还是不行"));
        texts = conversation.texts();
        assertTrue(texts.toString(), texts.contains("今天又试了一次，还是不行"));
        assertTrue(texts.toString(), texts.contains("订票页面打不开"));
    }

    @Test
    public void pictureDeletedInPreviewLeavesTheOtherOnePicked() throws Exception {
        Screen submit = submitPageWithTwoPictures();
        // Tapping the first picture's cell starts the preview activity.
        submit.click("[图片1]");
        Intent show = shadowOf(submit.activity).getNextStartedActivity();
        Screen preview = Screen.start(show).click("删除").click("完成");
        // The preview's result after deleting is handed back, leaving one picture on the submit
        // page.
        shadowOf(submit.activity).receiveResult(show, shadowOf(preview.activity).getResultCode(), shadowOf(preview.activity).getResultIntent());
        assertEquals(1, pictures(submit.activity).size());
        submit.click("图片");
        // Opening the picker again shows which pictures the submit page still counts as picked.
        Screen again = Screen.start(shadowOf(submit.activity).getNextStartedActivity());
        int checked = 0;
        for (View box : again.activity.getWindow().getDecorView().getTouchables()) {
            // Counts the checked boxes among the picker window's touchable views.
            checked += box instanceof CheckBox && ((CheckBox) box).isChecked() ? 1 : 0;
        }
        assertEquals("the picture left stays picked", 1, checked);
    }

    @Test
    public void aClipStoppedForAnotherIsReportedToItsOwnCaller() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // One clip comes from the backend and one is a local path. Starting the second while the
        // first plays must end the first, and each delegate must get only its own completion,
        // named by its own URL.
        String clip = BackendServer.get().url + "/downloadfeedbackfile?filename=later.mp3";
        String local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.mp3").getPath();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        SCFBAudioPlayer.sharedInstance().playAudio(clip, events(first), RuntimeEnvironment.getApplication());
        SCFBAudioPlayer.sharedInstance().playAudio(local, events(second), RuntimeEnvironment.getApplication());
        SCFBAudioPlayer.sharedInstance().stopAudio();
        // Each list holds one completion with its own URL and no start event.
        assertEquals(Collections.singletonList("complete " + clip), first);
        assertEquals(Collections.singletonList("complete " + local), second);
    }

    @Test
    public void aRecorderRecordsAgainAndLetsGoOfAFileItCannotOpen() throws Exception {
        ShadowAudioRecord.setSource(tone());
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        Mp3Recorder recorder = new Mp3Recorder();
        // The parent folder does not exist, so the file cannot be opened; startRecord must fail
        // and leave the recorder stopped.
        assertFalse(recorder.startRecord(new File(folder, "missing/a.mp3")));
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, recorder.getRecordingStatus());
        // Two rounds on one recorder, half a second of tone each, with a pause after each stop; a
        // second file over 1000 bytes shows recording works again after a stop.
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            assertTrue(recorder.startRecord(new File(folder, name)));
            Thread.sleep(500);
            recorder.stopRecord();
            Thread.sleep(500);
        }
        assertTrue(new File(folder, "two.mp3").length() + " bytes", new File(folder, "two.mp3").length() > 1000);
    }

    private static SCFBAudioPlayer.SCFBPlayerDelegate events(List<String> out) {
        return new SCFBAudioPlayer.SCFBPlayerDelegate() {
            @Override
            public void onPlayStart(String url) {
                out.add("start " + url);
            }

            @Override
            public void onPlayComplete(String url) {
                out.add("complete " + url);
            }
        };
    }

    /** Lets real time and the app's clock run together until the condition holds, 10 s at most. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms give the 10 s limit. Each round sleeps so that other threads
        // progress, and advances the looper by the same 50 ms so that timers keep pace.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // One last check, so the result is right even when the loop ran out.
        return condition.getAsBoolean();
    }

    /** The submit page of a new feedback with two pictures picked from the device's Pictures folder. */
    private static Screen submitPageWithTwoPictures() throws Exception {
        picture("harbour.jpg", Color.BLUE);
        picture("ticket.png", Color.ORANGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SCFBSubmitActivity.startForSubject(host, null, 1);
        // Screen.next picks up the submit activity the host started.
        Screen submit = new Screen(host).next();
        // Tapping the picture entry asks for leave first; 允许 accepts, and then the picker is
        // started.
        submit.click("图片").click("允许");
        Intent pick = shadowOf(submit.activity).getNextStartedActivity();
        Screen picker = Screen.start(pick);
        // Both files show in the picker by name because picture() put them in the Pictures folder.
        picker.click("harbour.jpg").click("ticket.png").click("完成");
        shadowOf(submit.activity).receiveResult(pick, shadowOf(picker.activity).getResultCode(), shadowOf(picker.activity).getResultIntent());
        assertTrue("two pictures", await(() -> pictures(submit.activity).size() == 2));
        return submit;
    }

    /** A picture file in the device's Pictures folder. */
    private static void picture(String name, Color color) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // An 800×600 image of one colour, saved in the format that matches the file's extension.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 800, 600);
        g.dispose();
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", new File(folder, name));
    }

    private static void type(Screen screen, String text) {
        EditText edit = screen.activity.findViewById(R.id.mEditContent);
        edit.setText(text);
    }

    /**
     * Holds the record button for the given seconds while the microphone hears a 440 Hz tone, as
     * fast as real time.
     */
    private static void record(Screen submit, int seconds) throws InterruptedException {
        ShadowAudioRecord.setSource(tone());
        submit.click("语音");
        View button = submit.activity.findViewById(R.id.mImageButtonRecord);
        // A down event at (10,10) holds the button until the up event after the wait.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // seconds × 4 + 1 quarter-second steps, for example 9 steps or 2.25 s for 2, so the clip
        // is just over the asked length; each step sleeps and idles the looper by the same 250 ms.
        for (int i = 0; i < seconds * 4 + 1; i++) {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // A short pause after release gives the recording thread time to finish the file before
        // the looper runs.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** A 440 Hz tone, as fast as real time. */
    private static ShadowAudioRecord.AudioRecordSource tone() {
        return new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the sine carries on from one read to the next
            // without a jump.
            private long sample;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, sample++) {
                    // Amplitude 8000 at a 44100 Hz rate; for example, sample 25 is 8000 × sin(2π ×
                    // 440 × 25 / 44100) ≈ 8000 × sin(1.567) ≈ 8000, a peak.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100.0));
                }
                try {
                    // Sleeps as long as the samples last, for example 100 ms for 4410 shorts, so
                    // reads are paced like a real microphone.
                    Thread.sleep(sizeInShorts * 1000L / 44100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        };
    }

    /** Clicks the list row showing the text, as a tap on it does. */
    private static void clickRow(Screen screen, String text) {
        View view = find(screen.activity.getWindow().getDecorView(), text);
        View row = view;
        // Climbs from the text view to the child directly under the list, which is the row the
        // list knows a position for.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Lets the activity start the row tap asks for happen before the caller looks for it.
        Screen.settle();
    }

    private static View find(View view, String text) {
        // The search is depth-first and returns the first match; contentEquals compares with any
        // CharSequence the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture cells the screen shows. */
    private static List<ImageView> pictures(Activity activity) {
        List<ImageView> out = new ArrayList<>();
        collectPictures(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectPictures(View view, List<ImageView> out) {
        // Only visible picture rows count; each child is a cell whose first child is the picture.
        if (view instanceof SCFBCompPictures && view.getVisibility() == View.VISIBLE) {
            ViewGroup row = (ViewGroup) view;
            for (int i = 0; i < row.getChildCount(); i++) {
                out.add((ImageView) ((ViewGroup) row.getChildAt(i)).getChildAt(0));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPictures(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the toasts showing on the screen's window. */
    static List<String> toasts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Toasts are found among the views the shadow window manager holds, by the toast layout's
        // text id.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            TextView toast = view.findViewById(com.selsavan.toastlib.R.id.toast);
            if (toast != null) {
                texts.add(toast.getText().toString());
            }
        }
        return texts;
    }
}
