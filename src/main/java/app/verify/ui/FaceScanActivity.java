/*
 * Builds the scan screen in code on one FrameLayout and gives a new FaceScanController its parts:
 * this activity, the layout, the verify token, a CameraHolder and a hidden ImageView, stacked in
 * that order. A ToygerFaceService running on the controller's handler is stored in VerifySession
 * as both the face service and the scan handle. Lifecycle calls go to the controller. Resume and
 * pause toggle its paused state, and pause also sets retryState to 1. Destroy stops its timer, and
 * back shows a stay-or-leave message box with code Z1046.
 */
package app.verify.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dtf.face.ui.toyger.FaceShowFragment;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;

import camera.CameraHolder;
import core.ConfigManager;
import core.VerifySession;

/**
 * The face scan screen: the camera preview, the blurred last frame, and the scan fragment on top,
 * driven by a FaceScanController and its countdown. The start Intent may name the scan fragment's class under
 * EXTRA_FRAGMENT (FaceShowFragment when absent).
 */
public class FaceScanActivity extends Activity {
    public static final String EXTRA_FRAGMENT = "dtf_face_fragment";
    public FaceScanController controller;
    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.root = new FrameLayout(this);
        // The generated id names the container that the fragment transaction later replaces into;
        // without an id, replace has no target.
        this.root.setId(View.generateViewId());
        setContentView(this.root);

        FaceScanController c = new FaceScanController();
        this.controller = c;
        c.activity = this;
        c.frameLayout = this.root;
        c.verifyToken = ConfigManager.getInstance().verifyToken;
        // The camera is added first, so the preview image and then the fragment's view are drawn
        // above it.
        c.camera = new CameraHolder(this, c.handler);
        this.root.addView(c.camera);
        c.previewImage = new ImageView(this);
        c.previewImage.setVisibility(View.GONE);
        this.root.addView(c.previewImage);

        ToygerFaceService faceService = new ToygerFaceService(c.handler);
        VerifySession.INSTANCE.faceService = faceService;
        VerifySession.INSTANCE.scanHandle = faceService;
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT);
        showFragment((FaceShowFragment) Fragment.instantiate(this, fragmentClass != null ? fragmentClass : FaceShowFragment.class.getName()));
        // Runs last, after the fragment is committed and wired to the controller.
        c.createTimer();
    }

    /**
     * Puts a scan fragment on the screen, wired to the controller.
     */
    public void showFragment(FaceShowFragment fragment) {
        // The callbacks and the controller's fragment reference are set before the commit, so the
        // fragment is wired as soon as it is attached.
        fragment.mCloseCallBack = new FaceCloseCallBack(this.controller);
        fragment.mDTCallBack = new FaceRegionCallBack(this.controller);
        this.controller.fragment = fragment;
        // commitNow attaches the fragment at once instead of later, and replace removes any scan
        // fragment already in the container.
        getFragmentManager().beginTransaction().replace(this.root.getId(), fragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.controller.setPaused(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.retryState = 1;
        this.controller.setPaused(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may be null, so it is checked before stopping.
        if (this.controller.timer != null) {
            this.controller.timer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        this.controller.showMessageBox(getString(R.string.dtf_message_box_title_user_back), null,
            getString(R.string.dtf_message_box_btn_user_back_stay), getString(R.string.dtf_message_box_btn_user_back_leave),
            "Z1046", new UserBackCallBack(this.controller));
    }
}
