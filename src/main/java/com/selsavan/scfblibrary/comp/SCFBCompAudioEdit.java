/*
 * An editable audio view that adds a delete button to the base clip view. Its getLayoutId override
 * makes the base constructor inflate the edit layout. initEditButtons then wires the delete
 * button. Clicks on that button go to a separate delete listener, and all other clicks fall
 * through to the base playback handling.
 */
package com.selsavan.scfblibrary.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selsavan.scfblibrary.R;
import com.selsavan.scnetwork.file.SCFileEntity;

public class SCFBCompAudioEdit extends SCFBCompAudio {
    public SCFBDelegateDelete deleteListener;

    public SCFBCompAudioEdit(Context context) {
        super(context);
        this.initEditButtons();
    }

    public SCFBCompAudioEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initEditButtons();
    }

    public SCFBCompAudioEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initEditButtons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scfb_comp_audio_edit;
    }

    /**
     * This runs after the superclass constructor, so the delete button already exists in the
     * inflated edit layout.
     */
    public final void initEditButtons() {
        this.findViewById(R.id.mButtonEditDelete).setOnClickListener(this);
    }

    public void bindEditable(SCFileEntity entity, SCFBDelegateAudio listener, SCFBDelegateDelete deleteListener) {
        super.bind(entity, listener);
        // The delete listener is set after bind, because only clicks read it and bind's redraw
        // does not.
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        // With no entity bound, both delete and playback clicks are ignored.
        if (this.entity == null) {
            return;
        }

        if (v.getId() == R.id.mButtonEditDelete) {
            if (this.deleteListener != null) {
                this.deleteListener.onDeleteClicked(this.entity);
            }
        } else {
            super.onClick(v);
        }
    }
}
