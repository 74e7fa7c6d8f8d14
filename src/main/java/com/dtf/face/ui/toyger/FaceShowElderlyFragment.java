/*
 * Builds on the standard scan screen, then swaps in its own close handling and shows an audio
 * switch. The switch starts on the off icon, matching isAudioOpen's default of false.
 */
package com.dtf.face.ui.toyger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dtf.face.verify.R;

import app.verify.ui.AudioToggleListener;
import app.verify.ui.ElderCloseClickListener;

/**
 * The scan screen for elderly users, with a switch for the voice prompts (off at first).
 */
public class FaceShowElderlyFragment extends FaceShowFragment {
    public boolean isAudioOpen;
    public ImageView ivAudio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the close listener the parent just set, since a view holds only one click
        // listener.
        this.closeButton.setOnClickListener(new ElderCloseClickListener(this));
        this.ivAudio = root.findViewById(R.id.dtf_face_audio);
        this.ivAudio.setImageResource(R.mipmap.dtf_audio_off);
        this.ivAudio.setVisibility(View.VISIBLE);
        this.ivAudio.setOnClickListener(new AudioToggleListener(this));
        return root;
    }
}
