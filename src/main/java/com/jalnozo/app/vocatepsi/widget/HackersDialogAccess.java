/*
 * Shows a full-screen dialog that only its two image buttons can close, each calling the listener
 * and then dismissing. onCreate must call setupDialog before initUi: requestWindowFeature has to
 * come before setContentView, and the buttons can only be found once the content view is set.
 */
package com.jalnozo.app.vocatepsi.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.jalnozo.app.vocatepsi.R;

public class HackersDialogAccess extends BaseSimpleDialog {

    /**
     * Used without a null check, so the constructor must receive a non-null listener.
     */
    private ExoDialogListener mListener;

    private Context mContext;

    public HackersDialogAccess(Context context, ExoDialogListener listener) {
        super(context);

        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupDialog();
        initUi();
    }

    private void setupDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_access, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(v);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // The back key and touches outside are ignored, so the buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initUi() {
        ImageButton mConfirm = (ImageButton) findViewById(R.id.dialog_confirm);
        ImageButton mAccess = (ImageButton) findViewById(R.id.direct_access_btn);

        mAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                mListener.onAccess();

                dismiss();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirm();

                dismiss();
            }
        });

        mConfirm.setOnTouchListener(OTL);
    }

    /**
     * Implemented by the caller to react to each of the two buttons.
     */
    public interface ExoDialogListener {
        void onAccess();

        void onConfirm();
    }
}
