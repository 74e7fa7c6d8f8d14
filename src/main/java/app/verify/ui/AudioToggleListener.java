/*
 * Toggles the elderly face screen's audio on a click. It reports the new state to the fragment's
 * callback, swaps the speaker icon, and stops playback once audio is off.
 */
package app.verify.ui;

import android.view.View;
import android.widget.ImageView;

import com.dtf.face.ui.toyger.FaceShowElderlyFragment;
import com.dtf.face.verify.R;

import faceverify.AudioPlayer;

public final class AudioToggleListener implements View.OnClickListener
{
    public final FaceShowElderlyFragment fragment;

    public AudioToggleListener(FaceShowElderlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FaceShowElderlyFragment fragment1 = this.fragment;
        // The flag flips only when a callback is set. With no callback, the icon below is redrawn
        // from the unchanged flag.
        if(fragment1.mDTCallBack != null) {
            fragment1.isAudioOpen = !fragment1.isAudioOpen;

            fragment1.mDTCallBack.onElderAudioSwitch(fragment1.isAudioOpen);
        }
        if(fragment1.ivAudio != null) {
            ImageView imageView = fragment1.ivAudio;
            int mipmapId = fragment1.isAudioOpen ? R.mipmap.dtf_audio_on : R.mipmap.dtf_audio_off;

            imageView.setImageDrawable(fragment1.getResources().getDrawable(mipmapId));

            if(!fragment1.isAudioOpen)
                AudioPlayer.stop();
        }
    }
}
