/*
 * A reusable audio clip view that shows the bound file's duration and animates an indicator while
 * that file is playing. Each constructor inflates the layout and wires the click target through
 * initViews. bind then stores the entity and listener and draws the current state. A click on the
 * display area first notifies the listener and then re-checks the shared player, so the indicator
 * follows whatever the listener just started or stopped.
 */
package com.selsavan.scfblibrary.comp;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scfblibrary.R;
import com.selsavan.scfblibrary.common.SCFBAudioPlayer;
import com.selsavan.scnetwork.file.SCFileEntity;

import java.util.Locale;

public class SCFBCompAudio extends LinearLayout implements View.OnClickListener {
    public ImageView imageIndicator;
    public TextView durationText;
    public SCFBDelegateAudio listener;
    public SCFileEntity entity;

    public SCFBCompAudio(Context context) {
        super(context);
        this.initViews();
    }

    public SCFBCompAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SCFBCompAudio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Subclasses override this to swap the layout. It runs inside the superclass constructor,
     * before any subclass field initializers, so an override must not read subclass fields.
     */
    public int getLayoutId() {
        return R.layout.scfb_comp_audio;
    }

    /**
     * The inflated layout must contain mImageIndicator, mTextDuration and mContainerAudioDisplay;
     * a missing container makes the setOnClickListener call throw.
     */
    public final void initViews() {
        LinearLayout.inflate(this.getContext(), this.getLayoutId(), this);
        this.imageIndicator = this.findViewById(R.id.mImageIndicator);
        this.durationText = this.findViewById(R.id.mTextDuration);
        this.findViewById(R.id.mContainerAudioDisplay).setOnClickListener(this);
    }

    public void bind(SCFileEntity entity, SCFBDelegateAudio listener) {
        this.entity = entity;
        this.listener = listener;
        // The listener is stored even for a null entity, but then the text and indicator keep
        // whatever they showed before.
        if (this.entity == null) {
            return;
        }
        // A duration of 12 renders as 12 followed by a double-quote mark.
        this.durationText.setText(String.format(Locale.getDefault(), "%d\"", entity.getDuration()));
        this.updatePlayState();
    }

    @Override
    public void onClick(View v) {
        if (this.entity == null) {
            return;
        }

        if (v.getId() == R.id.mContainerAudioDisplay) {
            if (this.listener != null) {
                this.listener.onAudioClicked(this.entity);
            }
            // This runs after the listener so the indicator reflects any playback change the
            // listener made.
            this.updatePlayState();
        }
    }

    // Animates the indicator while the entity's local or remote audio is playing.
    public void updatePlayState() {
        if (this.entity == null) {
            this.imageIndicator.setImageResource(R.drawable.scfb_ic_audio_play_three);
            return;
        }
        // The animation resource must be set first so getDrawable yields an AnimationDrawable; the
        // cast fails if that resource is not an animation.
        this.imageIndicator.setImageResource(R.drawable.scfb_audio_play_anim);
        AnimationDrawable drawable = (AnimationDrawable)this.imageIndicator.getDrawable();
        // Both the local path and the remote URL are checked because the shared player may be
        // playing the file under either key.
        if (!SCFBAudioPlayer.sharedInstance().isPlaying(entity.getFilePath()) && !SCFBAudioPlayer.sharedInstance().isPlaying(entity.getFileRemoteUrl())) {
            if (drawable.isRunning()) {
                drawable.stop();
            }
            // The static icon replaces the animation, so the next call starts from a fresh
            // animation drawable.
            this.imageIndicator.setImageResource(R.drawable.scfb_ic_audio_play_three);
        } else if (!drawable.isRunning()) {
            drawable.start();
        }
    }
}
