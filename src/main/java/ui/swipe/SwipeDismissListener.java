package ui.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import d0.q_2;

import e0.d_2;

public class SwipeDismissListener implements d_2 {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissListener(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean a(View view, d_2.a_2 arguments) {
        // When behavior.s rejects the view, nothing changes and false is returned.
        if (!behavior.s(view)) {
            return false;
        }
        boolean isRtl = q_2.n(view) == 1;
        int direction = this.behavior.c;
        // Negative width for direction 0 under RTL or direction 1 under LTR, positive otherwise.
        // For example, a 300 px LTR view with direction 1 gets -300.
        boolean dismissToLeft = (direction == 0 && isRtl) || (direction == 1 && !isRtl);
        int offset = view.getWidth();
        q_2.v(view, dismissToLeft ? -offset : offset);
        view.setAlpha(0.0f);
        this.behavior.getClass();
        return true;
    }
}
