/*
 * Concrete binding for act_want. It maps the inflated tree into 35 slots, watches three LiveData
 * of the WantToViewModel and pushes their values into the media tab, size and progress views. Each
 * change sets a bit in mDirtyFlags under the object lock. executeBindings takes and clears those
 * bits, then refreshes only the views whose masks match. Clicks on the picture and video tabs go
 * through generated listeners with source ids 1 and 2 into _internalCallbackOnClick, which
 * forwards the chosen media type to the model.
 */
package com.jalnozo.app.common.databinding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.BR;
import com.jalnozo.app.common.R;

public class ActWantBindingImpl extends ActWantBinding implements com.jalnozo.app.common.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot numbers in the bindings array. Slots 8 to 34 are views that only need
     * an id; slots 0 to 7 are the root and the views found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, back_btn lands in slot 8, which the constructor casts and passes as
        // backBtn.
        sViewsWithIds.put(R.id.back_btn, 8);
        sViewsWithIds.put(R.id.want_tv, 9);
        sViewsWithIds.put(R.id.edit_name, 10);
        sViewsWithIds.put(R.id.edit_email, 11);
        sViewsWithIds.put(R.id.at, 12);
        sViewsWithIds.put(R.id.edit_address, 13);
        sViewsWithIds.put(R.id.categoty_email, 14);
        sViewsWithIds.put(R.id.categoty_email_tv, 15);
        sViewsWithIds.put(R.id.edit_tel, 16);
        sViewsWithIds.put(R.id.question_tv, 17);
        sViewsWithIds.put(R.id.categoty_question, 18);
        sViewsWithIds.put(R.id.categoty_question_tv, 19);
        sViewsWithIds.put(R.id.edit_content, 20);
        sViewsWithIds.put(R.id.line_content, 21);
        sViewsWithIds.put(R.id.media_layout, 22);
        sViewsWithIds.put(R.id.media_recycler, 23);
        sViewsWithIds.put(R.id.media_slash, 24);
        sViewsWithIds.put(R.id.media_limit_size, 25);
        sViewsWithIds.put(R.id.media_info, 26);
        sViewsWithIds.put(R.id.line_media, 27);
        sViewsWithIds.put(R.id.check_policy, 28);
        sViewsWithIds.put(R.id.policy_visible_btn, 29);
        sViewsWithIds.put(R.id.policy_tv, 30);
        sViewsWithIds.put(R.id.check_adult, 31);
        sViewsWithIds.put(R.id.adult_visible_btn, 32);
        sViewsWithIds.put(R.id.adult_tv, 33);
        sViewsWithIds.put(R.id.send_btn, 34);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView2 and mboundView4 have no id; they are reached only through slots 2 and 4 and
     * follow the picture and video selection.
     */
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView4;
    // listeners
    private final View.OnClickListener mCallback4;
    /**
     * mCallback3 carries source id 1 for the picture tab and mCallback4 carries source id 2 for
     * the video tab; both are attached in the full-bind branch of executeBindings.
     */
    private final View.OnClickListener mCallback3;

    public ActWantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is one more than the highest slot, 34, which belongs to send_btn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActWantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields match the three LiveData registered by updateLiveDataRegistration
        // with ids 0, 1 and 2. The slot order below must follow the parameter order of
        // ActWantBinding's constructor.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[31]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[28]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[16]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The placeholder tags used to locate bound views are cleared after mapping; setRootTag
        // then links the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mediaCurrentSize.setTag(null);
        this.mediaProgress.setTag(null);
        this.pictureTv.setTag(null);
        this.policyInfoTv.setTag(null);
        this.videoTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.jalnozo.app.common.generated.callback.OnClickListener(this, 2);
        // Each listener holds this binding and a source id, so one callback method can tell the
        // two tabs apart.
        mCallback3 = new com.jalnozo.app.common.generated.callback.OnClickListener(this, 1);
        // Called after the listeners exist, because the first full bind attaches them to the tab
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 alone still passes every mask: 0x10 & 0x19, 0x10 & 0x1a and 0x10 & 0x1c
                // are all nonzero. A full invalidation therefore refreshes every view and also
                // runs the 0x10-only setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // wantVm is the only variable; any other id leaves the binding unchanged and returns
        // false.
        if (BR.wantVm == variableId) {
            setWantVm((com.jalnozo.app.common.ui.want.WantToViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWantVm(@Nullable com.jalnozo.app.common.ui.want.WantToViewModel WantVm) {
        // The field is written before the flag is set so that the next executeBindings reads the
        // new model.
        this.mWantVm = WantVm;
        synchronized(this) {
            // Flag 3 is in the 0x19, 0x1a and 0x1c masks, so a new model re-reads and re-registers
            // all three LiveData but skips the 0x10 setup.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.wantVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 for the total size
        // text, 1 for the total size, 2 for the media type.
        switch (localFieldId) {
            case 0 :
                return onChangeWantVmTotalSizeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeWantVmTotalSize((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeWantVmMediaType((androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.util.FileUtil.MediaEnum>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWantVmTotalSizeText(androidx.lifecycle.LiveData<java.lang.String> WantVmTotalSizeText, int fieldId) {
        // Only a change reported as BR._all sets the flag; returning true asks the runtime for a
        // rebind, while false ignores the event.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWantVmTotalSize(androidx.lifecycle.MutableLiveData<java.lang.Integer> WantVmTotalSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWantVmMediaType(androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.util.FileUtil.MediaEnum> WantVmMediaType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset in one locked step, so a change that arrives while views
            // are updating sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String wantVmTotalSizeTextGetValue = null;
        com.jalnozo.app.common.util.FileUtil.MediaEnum wantVmMediaTypeGetValue = null;
        androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.util.FileUtil.MediaEnum> wantVmMediaType = null;
        java.lang.Integer wantVmTotalSizeGetValue = null;
        boolean wantVmMediaTypeGetValuePICTURE = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wantVmTotalSize = null;
        boolean wantVmMediaTypeGetValueVIDEO = false;
        androidx.lifecycle.LiveData<java.lang.String> wantVmTotalSizeText = null;
        com.jalnozo.app.common.ui.want.WantToViewModel wantVm = mWantVm;
        int wantVmTotalSize1 = 0;

        // 0x1f covers every flag; with none set, no value is read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is flag 0, flag 3 and flag 4: the size text is re-read when it changed, when
            // the model changed, or on a full bind.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (wantVm != null) {
                        // read wantVm.totalSizeText
                        wantVmTotalSizeText = wantVm.getTotalSizeText();
                    }
                    // Registration runs even when the model is null, so a LiveData from a previous
                    // model stops being observed.
                    updateLiveDataRegistration(0, wantVmTotalSizeText);

                    if (wantVmTotalSizeText != null) {
                        // read wantVm.totalSizeText.getValue()
                        wantVmTotalSizeTextGetValue = wantVmTotalSizeText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (wantVm != null) {
                        // read wantVm.totalSize
                        wantVmTotalSize = wantVm.getTotalSize();
                    }
                    updateLiveDataRegistration(1, wantVmTotalSize);

                    // A null model, LiveData or value leaves wantVmTotalSizeGetValue null, and
                    // safeUnbox turns that into 0, so the progress bar shows 0.
                    if (wantVmTotalSize != null) {
                        // read wantVm.totalSize.getValue()
                        wantVmTotalSizeGetValue = wantVmTotalSize.getValue();
                    }

                    // read ViewDataBinding.safeUnbox(wantVm.totalSize.getValue())
                    wantVmTotalSize1 = androidx.databinding.ViewDataBinding.safeUnbox(wantVmTotalSizeGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (wantVm != null) {
                        // read wantVm.mediaType
                        wantVmMediaType = wantVm.getMediaType();
                    }
                    updateLiveDataRegistration(2, wantVmMediaType);

                    // With no media type value both comparisons are false and neither tab is
                    // selected; PICTURE and VIDEO are compared by reference as enum constants.
                    if (wantVmMediaType != null) {
                        // read wantVm.mediaType.getValue()
                        wantVmMediaTypeGetValue = wantVmMediaType.getValue();
                    }

                    // read (wantVm.mediaType.getValue()) == (com.jalnozo.app.common.util.FileUtil.MediaEnum.PICTURE)
                    wantVmMediaTypeGetValuePICTURE = (wantVmMediaTypeGetValue) == (com.jalnozo.app.common.util.FileUtil.MediaEnum.PICTURE);
                    // read (wantVm.mediaType.getValue()) == (com.jalnozo.app.common.util.FileUtil.MediaEnum.VIDEO)
                    wantVmMediaTypeGetValueVIDEO = (wantVmMediaTypeGetValue) == (com.jalnozo.app.common.util.FileUtil.MediaEnum.VIDEO);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                // pictureTv and mboundView2 follow PICTURE, while videoTv and mboundView4 follow
                // VIDEO, so when the value is one of these exactly one pair is selected.
                com.jalnozo.app.common.util.BindingUtilKt.bindIsSelected(this.mboundView2, wantVmMediaTypeGetValuePICTURE);
                com.jalnozo.app.common.util.BindingUtilKt.bindIsSelected(this.mboundView4, wantVmMediaTypeGetValueVIDEO);
                com.jalnozo.app.common.util.BindingUtilKt.bindIsSelected(this.pictureTv, wantVmMediaTypeGetValuePICTURE);
                com.jalnozo.app.common.util.BindingUtilKt.bindIsSelected(this.videoTv, wantVmMediaTypeGetValueVIDEO);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaCurrentSize, wantVmTotalSizeTextGetValue);
        }
        // Flag 4 is set only by invalidateAll, so the maximum, both click listeners and the policy
        // text are applied on construction and on later full invalidations, never on a plain model
        // or LiveData change.
        if ((dirtyFlags & 0x10L) != 0) {

            // The maximum comes from the model's companion constant, and the totalSize values set
            // as progress below are measured against it.
            this.mediaProgress.setMax(com.jalnozo.app.common.ui.want.WantToViewModel.Companion.getMAX_FILE_SIZE());
            this.pictureTv.setOnClickListener(mCallback3);
            // The string resource is parsed as HTML on each full bind, so markup in
            // want_policy_info shows as styled text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.policyInfoTv, Html.fromHtml(this.policyInfoTv.getResources().getString(R.string.want_policy_info)));
            this.videoTv.setOnClickListener(mCallback4);
        }
        // 0x1a is flag 1, 3 or 4. For example, a totalSize change sets 0x2: 0x2 & 0x1a = 0x2,
        // while 0x2 & 0x19 and 0x2 & 0x1c are 0, so only this read and this progress update run.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mediaProgress.setProgress(wantVmTotalSize1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each generated listener was built with: 1 from mCallback3, 2 from
        // mCallback4.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // wantVm != null
                boolean wantVmJavaLangObjectNull = false;
                // wantVm
                com.jalnozo.app.common.ui.want.WantToViewModel wantVm = mWantVm;

                // A click before a model is set, or after it is cleared, does nothing.
                wantVmJavaLangObjectNull = (wantVm) != (null);
                if (wantVmJavaLangObjectNull) {

                    wantVm.onSelectMenuMediaTab(com.jalnozo.app.common.util.FileUtil.MediaEnum.PICTURE);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // wantVm != null
                boolean wantVmJavaLangObjectNull = false;
                // wantVm
                com.jalnozo.app.common.ui.want.WantToViewModel wantVm = mWantVm;

                wantVmJavaLangObjectNull = (wantVm) != (null);
                if (wantVmJavaLangObjectNull) {

                    wantVm.onSelectMenuMediaTab(com.jalnozo.app.common.util.FileUtil.MediaEnum.VIDEO);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wantVm.totalSizeText
        flag 1 (0x2L): wantVm.totalSize
        flag 2 (0x4L): wantVm.mediaType
        flag 3 (0x8L): wantVm
        flag 4 (0x10L): null
    flag mapping end*/
}
