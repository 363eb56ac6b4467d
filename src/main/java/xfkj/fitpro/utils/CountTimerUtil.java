package xfkj.fitpro.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 运动开始前的 3、2、1 倒数动画
 */
public class CountTimerUtil {
    private static final int COUNT = 3;
    private static final long DURATION = 1000;

    public interface AnimationState {
        void start();

        void repeat();

        void end();
    }

    public static void start(final TextView textView, final AnimationState state) {
        final int[] current = {COUNT};
        textView.setText(String.valueOf(current[0]));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 1.5f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 1.5f, 0.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, alpha}) {
            animator.setRepeatCount(COUNT - 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                current[0]--;
                textView.setText(String.valueOf(current[0]));
                if (state != null) {
                    state.repeat();
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (state != null) {
                    state.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (state != null) {
                    state.end();
                }
            }
        });
        set.start();
    }
}
