/*
 * Shows a dialog with a confirm and a cancel button and passes each click, debounced, to a
 * ButtonListener supplied by the caller. onCreateView takes the view built by the base class and
 * finds the two buttons in it. initListener then attaches the handlers, so it depends on
 * onCreateView having run first. If no listener has been set, clicks do nothing.
 */
package com.app.micaihu.view.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.blankj.utilcode.util.ClickUtils;

import app.ui.base.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementDialog extends BaseDialogFragment{

    /**
     * Both buttons stay null until onCreateView finds them.
     */
    private TextView cancelButton;
    private TextView confirmButton;

    public static AgreementDialog newInstance() {
        return new AgreementDialog();
    }

    /**
     * The listener is read when a click happens, so a later setListener call applies to later
     * clicks.
     */
    private ButtonListener listener;

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // findViewById returns null if the layout lacks this id, and initListener would then
        // throw.
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_again_agree;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The debouncing listener ignores a rapid repeat tap, so a double tap fires onConfirm
        // once.
        confirmButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The dialog is not dismissed here; the callbacks decide what happens next.
     */
    public interface ButtonListener
    {
        void onConfirm();
        void onCancel();
    }

}
