/*
 * Flips a pair of views with a two-stage 3D rotation and, between the two stages, relabels the
 * second view as collected or not. applyRotation stores both views and the flag in fields, then
 * starts a 900 ms accelerating turn from start to end on each. When the first view's turn ends,
 * SwapViews turns both views from 90 back to 0 degrees over 500 ms, decelerating. The inner
 * classes read the fields at that later time, so a second call before the flip finishes changes
 * what they act on.
 */
package com.obroza.live.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.obroza.live.R;

public class ApplyRotation {

    float start;
    float end;
    View tv;
    View tv1;
    /**
     * Compared with 1 to set the first view's selection and with 0 to pick the second view's
     * label.
     */
    int HasKeep;
    boolean isFirst = true;

    public void applyRotation(float start, float end, View t, View t1,int isHasKeep) {
        this.tv=t;
        this.tv1=t1;
        this.HasKeep=isHasKeep;
        // Pivots come from the views' current sizes, so the views must already be laid out;
        // unmeasured views give a pivot at 0.
        float centerX = tv.getWidth() / 2.0f;
        float centerY = tv.getHeight() / 2.0f;
        float centerX1 = tv1.getWidth() / 2.0f;
        float centerY1 = tv1.getHeight() / 2.0f;
        // 构造3DAnimation对象，参数列表依次为（起始角度，结束角度，x轴中心点，y轴中心点，深度，是否扭曲）
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
                centerY, 310.0f, true);
        Rotate3dAnimation rotation1 = new Rotate3dAnimation(start, end, centerX1,
                centerY1, 310.0f, true);

        // 动画持续时间（毫秒）
        rotation.setDuration(900);
        // 是否保持动画之后的状态
        rotation.setFillAfter(true);
        // 设置动画显示变化速度，这里是越来越快
        rotation.setInterpolator(new AccelerateInterpolator());
        // Only the first view's animation gets a listener, so the second stage is timed by the end
        // of tv's turn.
        rotation.setAnimationListener(new DisplayNextView());
        
        // 动画持续时间（毫秒）
        rotation1.setDuration(900);
        // 是否保持动画之后的状态
        rotation1.setFillAfter(true);
        // 设置动画显示变化速度，这里是越来越快
        rotation1.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        tv.startAnimation(rotation);
        tv1.startAnimation(rotation1);
    }

    private final class DisplayNextView implements Animation.AnimationListener {

        public void onAnimationStart(Animation animation) {}

        public void onAnimationEnd(Animation animation) {
            // Posting defers the second stage until after this animation callback has returned.
            tv.post(new SwapViews());
            tv1.post(new SwapViews());
        }

        public void onAnimationRepeat(Animation animation) {}
    }

    private final class SwapViews implements Runnable {
        /**
         * Sets the first view's selected state only once its second-stage turn has finished.
         */
        private Animation.AnimationListener  favAniListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(HasKeep==1){
                    tv.setSelected(true);
                }else{
                    tv.setSelected(false);
                }
            }
        };

        public void run() {

            // Centres are measured again here in case the views changed size during the first
            // stage.
            final float centerX = tv.getWidth() / 2.0f;
            final float centerY = tv.getHeight() / 2.0f;
            final float centerX1 = tv1.getWidth() / 2.0f;
            final float centerY1 = tv1.getHeight() / 2.0f;

            tv.requestFocus();
            tv1.requestFocus();

            Rotate3dAnimation rotation = new Rotate3dAnimation(90.0f, 0.0f,
                    centerX, centerY, 310.0f, false);

            Rotate3dAnimation rotation1 = new Rotate3dAnimation(90.0f, 0.0f,
                    centerX1, centerY1, 310.0f, false);
            // 动画持续时间（毫秒）
            rotation.setDuration(500);
            // 保持动画之后的状态
            rotation.setFillAfter(true);
            // 设置动画显示变化速度，越来越慢
            rotation.setInterpolator(new DecelerateInterpolator());
            // 动画持续时间（毫秒）
            rotation1.setDuration(500);
            // 保持动画之后的状态
            rotation1.setFillAfter(true);
            // 设置动画显示变化速度，越来越慢
            rotation1.setInterpolator(new DecelerateInterpolator());
            // As in the first stage, only tv's animation carries the listener.
            rotation.setAnimationListener(favAniListener);
            tv.startAnimation(rotation);
            tv1.startAnimation(rotation1);
            // tv1 is cast to TextView, so callers must pass a TextView as the second view.
            if(HasKeep==0){
                ((TextView) tv1).setText(R.string.collect_text);
            }else{
                ((TextView) tv1).setText(R.string.collected_text);
            }
        }
    }
}
