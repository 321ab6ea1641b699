/*
 * Turns one substring of a TextView's text into a tappable link. setLinkText builds a spannable
 * with a ClickableSpan over the first match of the link text, then installs LinkMovementMethod so
 * the span receives touch events. The span is drawn without an underline, in the color
 * UiUtils.linkColor picks for the same view.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.login.union.a.UiUtils;

class LinkTextHelper {
    /**
     * The view whose text is replaced; the span also reads its link color from this view each time
     * it is drawn.
     */
    private final TextView textView;

    LinkTextHelper(TextView textView) {
        this.textView = textView;
    }

    void setLinkText(String text, String linkText, View.OnClickListener listener) {
        textView.setText(buildLinkText(text, linkText, listener));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so tapping the link paints no highlight box
        // behind it.
        textView.setHighlightColor(0);
    }

    private SpannableStringBuilder buildLinkText(String text, String linkText, View.OnClickListener listener) {
        try {
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            // Only the first occurrence is linked. If linkText is absent, indexOf gives -1,
            // setSpan throws, and the catch returns the text with no link.
            int index = text.indexOf(linkText);
            ss.setSpan(createClickSpan(listener), index, index + linkText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SpannableStringBuilder(text);
    }

    private ClickableSpan createClickSpan(final View.OnClickListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UiUtils.linkColor(textView));
            }
        };
    }
}
