/*
 * Handles a back click on the loading screen. The close callback's onBack runs first, then the
 * fragment resets its exit position.
 */
package app.verify.ui;

import android.view.View;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.ui.toyger.FaceLoadingFragment;

public final class BackClickListener implements View.OnClickListener
{
    public final FaceLoadingFragment fragment;
    public final IDTFragment.ICloseCallBack callback;

    public BackClickListener(FaceLoadingFragment fragment, IDTFragment.ICloseCallBack callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // callback must not be null, since onBack is called without a check.
        this.callback.onBack();
        this.fragment.resetExitPosition();
    }
}
