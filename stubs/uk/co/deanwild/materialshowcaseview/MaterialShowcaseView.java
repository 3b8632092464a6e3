/*
 * Stand-in for uk.co.deanwild:materialshowcaseview's MaterialShowcaseView (not served): the
 * one-time tip overlay. The Builder keeps what the code sets, under the release build's names
 * (a(View) = setTarget, a(int) = setContentText, a(boolean) = setDismissOnTouch, c(int) =
 * setMaskColour, a(String) = singleUse, f/g(int) = setDelay, b/c/d() = shape options, i() = show).
 * show draws no overlay; it records a single-use tip as shown (in the library's preferences,
 * "status_<id>"), so such a tip is shown at most once.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS = "material_showcaseview_prefs";

    private View target;
    private int contentTextRes;
    private boolean dismissOnTouch;
    private int maskColour;
    private String singleUseId;
    private int delay;
    private String shape = "circle";

    public MaterialShowcaseView(Context context) {
        super(context);
    }

    /** Whether this tip was shown already; a tip without a single-use id never is. */
    private boolean wasShown() {
        return singleUseId != null && getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt("status_" + singleUseId, 0) == -1;
    }

    private void setShown() {
        if (singleUseId != null) {
            SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putInt("status_" + singleUseId, -1).apply();
        }
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder a(View target) {
            return setTarget(target);
        }

        public Builder a(int contentTextRes) {
            view.contentTextRes = contentTextRes;
            return this;
        }

        public Builder a(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder c(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public Builder a(String singleUseId) {
            view.singleUseId = singleUseId;
            return this;
        }

        public Builder f(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder g(int delay) {
            return f(delay);
        }

        public Builder b() {
            view.shape = "rectangle";
            return this;
        }

        public Builder c() {
            view.shape = "circle";
            return this;
        }

        public Builder d() {
            view.shape = "none";
            return this;
        }

        public MaterialShowcaseView i() {
            if (!view.wasShown()) {
                view.setShown();
            }
            return view;
        }
    }
}
