package base.common.app.loading;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Hands out loading handles: each shows a centred progress spinner over a root view.
 */
public final class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public LoadingHandle obtain(Activity activity) {
        return attach(activity.findViewById(android.R.id.content));
    }

    public LoadingHandle attach(View root) {
        return new LoadingHandle(root);
    }

    public static final class LoadingHandle {
        private final View root;
        private View spinner;

        LoadingHandle(View root) {
            this.root = root;
        }

        public void show() {
            if (!(root instanceof ViewGroup)) {
                return;
            }
            if (spinner == null) {
                ProgressBar bar = new ProgressBar(root.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                bar.setLayoutParams(lp);
                spinner = bar;
            }
            if (spinner.getParent() == null) {
                ((ViewGroup) root).addView(spinner);
            }
            spinner.setVisibility(View.VISIBLE);
        }

        public void dismiss() {
            if (spinner != null && spinner.getParent() != null) {
                ((ViewGroup) spinner.getParent()).removeView(spinner);
            }
        }
    }
}
