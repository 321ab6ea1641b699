package cn.m4399.login.union.api;

import android.view.View;

import cn.m4399.login.union.R;
import cn.m4399.login.union.b.Logger;

/**
 * The UI model to config the styled of login UI.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LoginUiModel {
    // Resource defaults apply until a setter overrides them, so a bare model renders the stock
    // screens.
    private int appNameRes = R.string.ct_account_default_app_name;
    private int loginActivityLayout = R.layout.ct_account_auth_activity;
    private int privacyConfirmDialogLayout = R.layout.ct_account_privacy_dialog;
    private int privacyContentActivityLayout = R.layout.ct_account_privacy_webview_activity;

    // Null unless set with appName(String); kept apart from appNameRes.
    private String appNameText;
    // Zero means no logo or animation was set, since these fields start at 0.
    private int appLogo;
    private int startEnterAnimation;
    private int startExitAnimation;
    private int finishEnterAnimation;
    private int finishExitAnimation;

    private ExtendViewHolder[] extendViewHolders;

    public LoginUiModel() {
    }

    /**
     * Custom the finish-animation of the login activity
     *
     * @param finishEnterIn  finish in animation
     * @param finishExitOut  finish out animation
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel finishActivityAnimation(int finishEnterIn, int finishExitOut) {
        // Both values are always replaced together; pass 0 to leave one unset.
        this.finishEnterAnimation = finishEnterIn;
        this.finishExitAnimation = finishExitOut;
        return this;
    }

    /**
     * Same as {@link #finishActivityAnimation(int, int)}
     *
     * @param finishEnterIn  finish in animation
     * @param finishExitOut  finish out animation
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel finishEnterAnimation(int finishEnterIn, int finishExitOut) {
        // Identical to finishActivityAnimation; both write the same two fields.
        this.finishEnterAnimation = finishEnterIn;
        this.finishExitAnimation = finishExitOut;
        return this;
    }

    /**
     * Custom the app logo shown in the top of the login UI
     *
     * @param appLogo drawable
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel appLogo(int appLogo) {
        this.appLogo = appLogo;
        return this;
    }

    /**
     * Custom the app name shown in the login UI
     *
     * @param appName app name
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel appName(final int appName) {
        // This overload sets only the resource id; it does not clear a name set with
        // appName(String).
        this.appNameRes = appName;
        return this;
    }

    /**
     * Custom the app name shown in the login UI
     *
     * @param appName app name in string
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel appName(final String appName) {
        this.appNameText = appName;
        return this;
    }

    /**
     * Layout of the login activity.
     *
     * @param loginActivityLayout User defined layout-dir/layout-name ID.
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel loginActivityLayout(int loginActivityLayout) {
        // A custom layout takes the place of the default one.
        this.loginActivityLayout = loginActivityLayout;
        return this;
    }

    /**
     * Layout of the privacy authorize dialog view to be customized.
     *
     * @param privacyConfirmDialogLayout layout resource id
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel privacyConfirmDialogLayout(int privacyConfirmDialogLayout) {
        this.privacyConfirmDialogLayout = privacyConfirmDialogLayout;
        return this;
    }

    /**
     * Layout of the activity that shows the privacy content.
     *
     * @param privacyContentActivityLayout User defined layout-dir/layout-name ID.
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel privacyContentActivityLayout(int privacyContentActivityLayout) {
        this.privacyContentActivityLayout = privacyContentActivityLayout;
        return this;
    }

    /**
     * Custom the start-animation of the login activity
     *
     * @param startEnterIn  start in animation
     * @param startExitOut  start out animation
     * @return self {@link LoginUiModel}
     */
    public LoginUiModel startActivityAnimation(int startEnterIn, int startExitOut) {
        this.startEnterAnimation = startEnterIn;
        this.startExitAnimation = startExitOut;
        return this;
    }

    /**
     * Bring out you own custom views and inject them to the login screen.
     *
     * @param holders holder is composed of your custom layout-id and click-listener.
     * @return self {@link LoginUiModel}
     * @see ExtendViewHolder
     */
    public LoginUiModel extendView(ExtendViewHolder... holders) {
        // More than three holders only logs; the whole array is still kept, and the excess may be
        // ignored wherever the holders are used.
        if (holders != null && holders.length > 3) {
            Logger.fatal("Only 3 extended view supported, ignore the excess");
        }
        // Null clears any holders set earlier; an empty call stores an empty array.
        this.extendViewHolders = holders;
        return this;
    }

    public int appLogo() {
        return appLogo;
    }

    public int appNameRes() {
        return appNameRes;
    }

    public String appNameText() {
        return appNameText;
    }

    public int loginActivityLayout() {
        return loginActivityLayout;
    }

    public int privacyConfirmDialogLayout() {
        return privacyConfirmDialogLayout;
    }

    public int privacyContentActivityLayout() {
        return privacyContentActivityLayout;
    }

    public int startEnterAnimation() {
        return startEnterAnimation;
    }

    public int startExitAnimation() {
        return startExitAnimation;
    }

    public int finishEnterAnimation() {
        return finishEnterAnimation;
    }

    public int finishExitAnimation() {
        return finishExitAnimation;
    }

    public ExtendViewHolder[] extendViewHolders() {
        return extendViewHolders;
    }

    /**
     * Represents your own view defined by any layout and its associated click-listener.
     */
    public static final class ExtendViewHolder {
        /**
         * A layout resource id, not a view id.
         */
        public final int view;
        public final View.OnClickListener listener;

        /**
         * Set your view to be displayed in the login screen.
         *
         * @param view
         *         The id of custom layout
         * @param listener
         *         Click-listener to response user interaction
         */
        public ExtendViewHolder(final int view, final View.OnClickListener listener) {
            this.view = view;
            this.listener = listener;
        }
    }
}
