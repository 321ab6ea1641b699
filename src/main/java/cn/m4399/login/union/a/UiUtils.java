package cn.m4399.login.union.a;

import android.content.res.ColorStateList;
import android.widget.TextView;

import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.b.Sdk;

public class UiUtils {

    /**
     * The app the user authorises in the privacy line: the model's name text, else its name
     * resource.
     */
    public static String appName(LoginUiModel model) {
        return model.appNameText() != null ? model.appNameText() : Sdk.getContext().getString(model.appNameRes());
    }

    /**
     * The theme's link colour of the view, or its text colour when the theme has none.
     */
    public static int linkColor(TextView textView) {
        ColorStateList colors = textView.getLinkTextColors();
        return colors != null ? colors.getDefaultColor() : textView.getCurrentTextColor();
    }
}
