/*
 * Builds a white, title-less message dialog in code: a header with a centered title and a close
 * mark at its end, a message 280 dp wide, and a row of two equally weighted buttons. The setters
 * fill and shape it and return the dialog so calls chain. Every click ends in one of three
 * overridable hooks, onCloseClick, onLeftClick or onRightClick, which by default only dismiss. A
 * subclass changes what a button does by overriding its hook, and a cancel by back or an outside
 * tap arrives at onCloseClick too.
 */
package com.lanvelor.common.realname.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's message dialog: a title, an HTML message (line breaks kept), a close button and
 * one or two buttons. With one button only the right one shows. Every button dismisses; back or
 * a tap outside counts as the close button.
 */
public class BaseDialog extends Dialog {

    /**
     * Kept for dip2px, which reads the display density from it; protected so subclasses can use it
     * as well.
     */
    protected Context context;
    private final TextView titleView;
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must run before setContentView below, because the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // At density 2.0 this is 32 px, so the sides and bottom get 32 px of padding and the top
        // 16 px.
        int pad = dip2px(16);
        root.setPadding(pad, pad / 2, pad, pad);

        FrameLayout header = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        // The header is a FrameLayout, so the title stays centered across the full width while the
        // close mark overlays it at the end edge instead of pushing it aside.
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.DKGRAY);
        closeView.setTextSize(22);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        header.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(15);
        messageView.setPadding(0, pad, 0, pad);
        // The message has a fixed width of 280 dp, while the header and button row match their
        // parent and follow the column's width.
        root.addView(messageView, new LinearLayout.LayoutParams(dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        leftButton.setText("取消");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        // Width 0 with weight 1 splits the row evenly; when setButtonCount sets the left button to
        // GONE, the right button takes the whole row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(context);
        rightButton.setText("确定");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Back and outside taps cancel the dialog; sending that to onCloseClick gives subclasses
        // one hook for both the close mark and a cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCloseClick();
            }
        });
    }

    /**
     * Any count below 2, including 0 or a negative, hides only the left button; the right button
     * is never hidden here.
     */
    public BaseDialog setButtonCount(int count) {
        leftButton.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public BaseDialog setMessage(String msg) {
        // Newlines become <br> before HTML parsing, because HTML treats raw newlines as spaces;
        // "a\nb" shows on two lines, and null shows no text.
        messageView.setText(Html.fromHtml(msg == null ? "" : msg.replace("\n", "<br>")));
        return this;
    }

    public BaseDialog setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public BaseDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    /**
     * Each of these three hooks only dismisses by default; override one to act on its button
     * before or instead of closing.
     */
    public void onCloseClick() {
        dismiss();
    }

    public void onLeftClick() {
        dismiss();
    }

    public void onRightClick() {
        dismiss();
    }

    /**
     * Adds 0.5 before the cast to round to the nearest pixel: 15 dp at density 1.5 is 22.5, plus
     * 0.5 gives 23.
     */
    protected int dip2px(int dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
