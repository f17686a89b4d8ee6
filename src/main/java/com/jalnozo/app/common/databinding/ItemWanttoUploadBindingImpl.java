/*
 * Drives one upload slot from two variables, the item and the view model, and from two LiveData
 * values read through them: the item's compress state and the view model's compress progress.
 * Setters and LiveData changes OR bits into mDirtyFlags and request a rebind. executeBindings
 * takes the flags and redoes only the groups they touch, visibility from the state and progress
 * from the view model. Clicks on the root and on the delete view go through numbered callbacks to
 * _internalCallbackOnClick, which calls into the view model.
 */
package com.jalnozo.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.BR;

public class ItemWanttoUploadBindingImpl extends ItemWanttoUploadBinding  implements com.jalnozo.app.common.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Both listeners are built once and tell their views apart by source id, 1 for the root and 2
     * for the delete view.
     */
    private final View.OnClickListener mCallback2;

    public ItemWanttoUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped by index: 0 root, 1 thumbnail, 2 add, 3 progress, 4 delete; the
        // super call passes 4 before 3 because its parameters take delete before progress.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWanttoUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches item.compressState and slot 1 watches
        // wantVm.compressProgress, matching the ids used in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumnail.setTag(null);
        this.uploadAdd.setTag(null);
        this.uploadDelete.setTag(null);
        this.uploadProgress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalnozo.app.common.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.jalnozo.app.common.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set, yet it is part of both masks 0x19 and 0x16, so a full
                // refresh recomputes every view and also reattaches the click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.wantVm == variableId) {
            setWantVm((com.jalnozo.app.common.ui.want.WantToViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.jalnozo.app.common.data.model.WantToModel.UploadFile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWantVm(@Nullable com.jalnozo.app.common.ui.want.WantToViewModel WantVm) {
        this.mWantVm = WantVm;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x16, so a new view model re-reads progress and moves the
            // LiveData observation without touching visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.wantVm);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.jalnozo.app.common.data.model.WantToModel.UploadFile Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 falls only in mask 0x19, so a new item recomputes the four visibilities and
            // observes the new item's state LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a watched LiveData changes; returning true tells the base class that a flag
        // was set and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItemCompressState((androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum>) object, fieldId);
            case 1 :
                return onChangeWantVmCompressProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemCompressState(androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum> ItemCompressState, int fieldId) {
        // LiveData changes arrive with BR._all, so every state change sets bit 0x1 and reaches the
        // visibility group.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWantVmCompressProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> WantVmCompressProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change arriving mid-pass sets
            // new bits and is handled by a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.jalnozo.app.common.data.model.WantToModel.UploadFile item = mItem;
        com.jalnozo.app.common.ui.want.WantToViewModel wantVm = mWantVm;
        androidx.lifecycle.MutableLiveData<com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum> itemCompressState = null;
        com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum itemCompressStateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wantVmCompressProgress = null;
        java.lang.Integer wantVmCompressProgressGetValue = null;
        int wantVmCompressProgress1 = 0;
        int thumnailVisibility = 0;
        int uploadAddVisibility = 0;
        int uploadProgressVisibility = 0;
        int uploadDeleteVisibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 = item.compressState + item + full refresh
            if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        // read item.compressState
                        itemCompressState = item.getCompressState();
                    }
                    // Runs even when item is null, so clearing the item also stops observing the
                    // previous item's state.
                    updateLiveDataRegistration(0, itemCompressState);

                    // With a null item or value, none of the comparisons below match, so the
                    // thumbnail is INVISIBLE, add and progress are GONE and delete is VISIBLE. For
                    // COMPRESS the thumbnail is INVISIBLE, add is GONE, and progress and delete
                    // are VISIBLE; for IDLE only the add view shows.
                    if (itemCompressState != null) {
                        // read item.compressState.getValue()
                        itemCompressStateGetValue = itemCompressState.getValue();
                    }

                    // read item.compressState == COMPLETE || item.compressState == FAIL ? View.VISIBLE : View.INVISIBLE
                    thumnailVisibility = ((itemCompressStateGetValue) == (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.COMPLETE) || (itemCompressStateGetValue) == (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.FAIL)) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
                    // read item.compressState == IDLE ? View.VISIBLE : View.GONE
                    uploadAddVisibility = ((itemCompressStateGetValue) == (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.IDLE)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read item.compressState == COMPRESS ? View.VISIBLE : View.GONE
                    uploadProgressVisibility = ((itemCompressStateGetValue) == (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.COMPRESS)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read item.compressState != IDLE ? View.VISIBLE : View.GONE
                    uploadDeleteVisibility = ((itemCompressStateGetValue) != (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.IDLE)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // 0x16 = wantVm.compressProgress + wantVm + full refresh
            if ((dirtyFlags & 0x16L) != 0) {

                    if (wantVm != null) {
                        // read wantVm.compressProgress
                        wantVmCompressProgress = wantVm.getCompressProgress();
                    }
                    updateLiveDataRegistration(1, wantVmCompressProgress);

                    // A missing view model or an unset value leaves the Integer null, and
                    // safeUnbox then turns it into 0.
                    if (wantVmCompressProgress != null) {
                        // read wantVm.compressProgress.getValue()
                        wantVmCompressProgressGetValue = wantVmCompressProgress.getValue();
                    }

                    // read ViewDataBinding.safeUnbox(wantVm.compressProgress.getValue())
                    wantVmCompressProgress1 = androidx.databinding.ViewDataBinding.safeUnbox(wantVmCompressProgressGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Set only under bit 0x10, which the constructor's invalidateAll supplies, so the
            // listeners are attached on the first pass and not on each data change.
            this.mboundView0.setOnClickListener(mCallback1);
            this.uploadDelete.setOnClickListener(mCallback2);
        }
        // Uses the same mask as the visibility computation, so the values written are never the
        // skipped defaults of 0, which equals View.VISIBLE.
        if ((dirtyFlags & 0x19L) != 0) {

            this.thumnail.setVisibility(thumnailVisibility);
            this.uploadAdd.setVisibility(uploadAddVisibility);
            this.uploadDelete.setVisibility(uploadDeleteVisibility);
            this.uploadProgress.setVisibility(uploadProgressVisibility);
        }
        // Progress is written only when the view model or its LiveData changed, or on a full
        // refresh.
        if ((dirtyFlags & 0x16L) != 0) {

            this.uploadProgress.setProgress(wantVmCompressProgress1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.jalnozo.app.common.ui.want.WantToViewModel wantVm = mWantVm;
        com.jalnozo.app.common.data.model.WantToModel.UploadFile item = mItem;
        switch(sourceId) {
            // root: an empty slot opens the media dialog
            case 1: {
                // Reads the state's current value at click time, not the bound one; a slot that is
                // compressing or filled, or that lacks either variable, ignores the click.
                if ((wantVm) != (null) && (item) != (null) && (item.getCompressState().getValue()) == (com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum.IDLE)) {

                    wantVm.onSelectMediaDialog();
                }
                break;
            }
            // uploadDelete: asks to delete this attachment
            case 2: {
                // There is no state check here; the delete view is GONE while IDLE, so an empty
                // slot offers no delete click.
                if ((wantVm) != (null) && (item) != (null)) {

                    wantVm.onDeleteMediaEvent(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.compressState
        flag 1 (0x2L): wantVm.compressProgress
        flag 2 (0x4L): wantVm
        flag 3 (0x8L): item
        flag 4 (0x10L): null
    flag mapping end*/
}
