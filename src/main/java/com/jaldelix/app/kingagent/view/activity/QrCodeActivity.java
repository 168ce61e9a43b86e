/*
 * Registers two callbacks on the scanner view before any scanning runs: a camera state listener
 * whose only active hook is cameraError, and a single-decode callback that either forwards the
 * decoded text or fails. Scanning happens only while the activity is resumed, because onResume and
 * onPause start and stop the view's camera. Every outcome ends in finish, so the screen never
 * scans twice.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.ResultPoint;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans a customer's QR code for HomeActivity (request 401). A decoded code opens
 * CustomerInfoActivity and returns nothing; a failure returns "result_type" 2.
 */
public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.dbv_scan)
    DecoratedBarcodeView dbvScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_scan_up);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        dbvScan.setStatusText(getString(R.string.s_scan_hint));
        // A camera that cannot be opened counts as a failed scan.
        dbvScan.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                scanFail();
            }

            @Override
            public void cameraClosed() {
            }
        });
        // decodeSingle stops after the first decoded result, so barcodeResult runs at most once
        // for this registration.
        dbvScan.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A code that decodes to empty text is handled the same way as a camera error.
                if (CommonUtils.isNullOrEmpty(result.getText())) {
                    scanFail();
                } else {
                    Intent intent = new Intent(QrCodeActivity.this, CustomerInfoActivity.class);
                    // The decoded text travels under the "result_string" key; the receiving screen
                    // must read that exact key.
                    intent.putExtra("result_string", result.getText());
                    startActivity(intent);
                    // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                    // data.
                    finish();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    /**
     * HomeActivity toasts "扫描失败" for result_type 2.
     */
    private void scanFail() {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        Intent data = new Intent();
        data.putExtras(bundle);
        // RESULT_OK is set even for a failure, so the caller must read result_type to tell a
        // failure from other results.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera and resumes decoding each time the screen returns to the foreground.
        dbvScan.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground.
        dbvScan.pause();
    }
}
