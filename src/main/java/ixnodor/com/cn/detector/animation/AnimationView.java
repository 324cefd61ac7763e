/*
 * Draws an icon bitmap at a random spot with three white stroked arcs over it, and animates them
 * in one pass: the arcs sweep open while the whole view fades and scales in, then sweep shut while
 * it fades and scales out. The first onDraw seeds zero angles and starts the animation. From then
 * on, animator update listeners overwrite the three Angle fields and call invalidate, and each
 * redraw reads those fields. Position, pivot and the AnimatorSet are set only in playAnimations,
 * and stopAnimations depends on that set existing.
 */
package ixnodor.com.cn.detector.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.evaluator.AngleEvaluator;
import ixnodor.com.cn.detector.model.Angle;

import java.util.Random;

public class AnimationView extends View {

    /**
     * Current sweep of each arc in degrees. They are null until the first onDraw, which is how
     * onDraw recognises its first call.
     */
    private Angle outerAngle;
    private Angle middleAngle;
    private Angle innerAngle;
    private Paint paint;
    /**
     * Top-left corner of the icon in view pixels, picked at random by playAnimations and shared by
     * drawBitmap and drawArcs.
     */
    private int bitmapX;
    private int bitmapY;
    /**
     * Subtracted when bounding the random vertical position.
     */
    private int statusBarHeight;
    /**
     * Created anew on each playAnimations call; stopAnimations ends whichever set is current.
     */
    private AnimatorSet animatorSet;
    Resources res;
    Bitmap bm;
    int bitmapWidth;
    int bitmapHeight;
    DisplayMetrics displayMetrics;
    private int screenHeight;
    private int screenWidth;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = getResources().getDisplayMetrics();
        statusBarHeight = getStatusBarHeight(getContext());
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        res = getContext().getResources();
        // The decoded icon's size sets both the placement bounds and the arc rectangles.
        bm = BitmapFactory.decodeResource(res,R.drawable.icon_shibie);
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The stroke style draws the arcs as 10-pixel outlines, not filled wedges; the same paint
        // also draws the bitmap.
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First draw only: seed zero sweeps so drawArcs has values, draw once, then start the
        // animation that drives later redraws.
        if(outerAngle == null || middleAngle == null || innerAngle == null){
            outerAngle = new Angle(0);
            middleAngle = new Angle(0);
            innerAngle = new Angle(0);
            drawBitmap(canvas);
            drawArcs(canvas);
            playAnimations();
        } else {
            drawBitmap(canvas);
            drawArcs(canvas);
        }
    }



    private void drawBitmap(Canvas canvas) {

        canvas.drawBitmap(bm, bitmapX, bitmapY, paint);

    }

    private void drawArcs(Canvas canvas) {
        // Outer and middle rectangles are the icon inset by a tenth on each side, inner by three
        // tenths; for a 200-pixel icon at x = 100 that gives 120..280 and 160..240 horizontally.
        RectF outerRectF = new RectF(bitmapX + bitmapWidth / 10, bitmapY + bitmapHeight / 10, bitmapX + bitmapWidth * 9 / 10, bitmapY + bitmapHeight * 9 / 10);
        RectF middleRectF = new RectF(bitmapX + bitmapWidth / 10, bitmapY + bitmapHeight / 10, bitmapX + bitmapWidth * 9 / 10, bitmapY + bitmapHeight * 9 / 10);
        RectF innerRectF = new RectF(bitmapX + bitmapWidth * 3 / 10, bitmapY + bitmapHeight * 3 / 10, bitmapX + bitmapWidth * 7 / 10, bitmapY + bitmapHeight * 7 / 10);

        float outerAngleDegree = outerAngle.getDegree();
        float middleAngleDegree = middleAngle.getDegree();
        float innerAngleDegree = innerAngle.getDegree();
        // Angles are degrees clockwise from three o'clock. The middle arc shares the outer
        // rectangle but starts at 150, so its 130-degree sweep (150 to 280) stays clear of the
        // outer arc's 0 to 70.
        canvas.drawArc(outerRectF, 0, outerAngleDegree, false, paint);
        canvas.drawArc(middleRectF, 150, middleAngleDegree, false, paint);
        canvas.drawArc(innerRectF, 0, innerAngleDegree, false, paint);
    }

    public void stopAnimations(){
        // end() jumps every running child to its final value, leaving the view at alpha 0 with
        // zero-sweep arcs. animatorSet is null until playAnimations has run.
        animatorSet.end();
    }
    public void playAnimations() {

        Random random = new Random();
        // bitmapX falls in [0, screenWidth - bitmapWidth), keeping the icon inside the screen
        // width.
        bitmapX = random.nextInt(screenWidth - bitmapWidth);
        // Example: a 1920-pixel screen, a 200-pixel icon and a 60-pixel status bar give 1440 - 400
        // - 60 = 980, so bitmapY lies in [0, 980).
        bitmapY = random.nextInt((int) (screenHeight * 0.75 - bitmapHeight * 2 - statusBarHeight));
        // With the pivot at the icon centre, the whole-view scale animations shrink and grow
        // around the icon rather than around the view centre.
        setPivotX(bitmapX + bitmapWidth / 2);
        setPivotY(bitmapY + bitmapHeight / 2);


        // The same Angle pairs serve both directions: entry animators run from start to end, and
        // exit animators run from end to start.
        Angle startOuterAngle = new Angle(0);
        Angle endOuterAngle = new Angle(70);
        Angle startMiddleAngle = new Angle(0);
        Angle endMiddleAngle = new Angle(130);
        Angle startInnerAngle = new Angle(0);
        Angle endInnerAngle = new Angle(230);
        // These animate View properties by name through their setters, so they affect the whole
        // view, not only the icon.
        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(this,"alpha",0f,1f);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(this,"alpha",1f,0f);
        ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(this,"scaleX",0.8f,1f);
        ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(this,"scaleY",0.8f,1f);
        ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(this,"scaleX",1f,0.8f);
        ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(this,"scaleY",1f,0.8f);
        ValueAnimator outerAngleAnimEntry = ValueAnimator.ofObject(new AngleEvaluator(),startOuterAngle,endOuterAngle);
        ValueAnimator middleAngleAnimEntry = ValueAnimator.ofObject(new AngleEvaluator(),startMiddleAngle,endMiddleAngle);
        ValueAnimator innerAngleAnimEntry = ValueAnimator.ofObject(new AngleEvaluator(),startInnerAngle,endInnerAngle);
        ValueAnimator outerAngleAnimOut = ValueAnimator.ofObject(new AngleEvaluator(),endOuterAngle,startOuterAngle);
        ValueAnimator middleAngleAnimOut = ValueAnimator.ofObject(new AngleEvaluator(),endMiddleAngle,startMiddleAngle);
        ValueAnimator innerAngleAnimOut = ValueAnimator.ofObject(new AngleEvaluator(),endInnerAngle,startInnerAngle);

        // Each update listener replaces the shared Angle field with the evaluator's new instance
        // and invalidates, so onDraw renders the latest sweep.
        outerAngleAnimEntry.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                outerAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        middleAngleAnimEntry.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                middleAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        innerAngleAnimEntry.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                innerAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        outerAngleAnimOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                outerAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        middleAngleAnimOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                middleAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        innerAngleAnimOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                innerAngle = (Angle) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animatorSet = new AnimatorSet();

        // The repeated after() calls make the exit group (arcs closing, fade out, shrink) wait
        // until all six entry animators finish. The entry animators have no order among
        // themselves, so they run together.
        animatorSet.play(outerAngleAnimOut).with(middleAngleAnimOut).with(innerAngleAnimOut).with(alphaHide).with(scaleYHide).with(scaleXHide)
                .after(outerAngleAnimEntry).after(middleAngleAnimEntry).after(innerAngleAnimEntry).after(scaleXShow).after(scaleYShow).after(alphaShow);

        // The duration applies to each child, so each phase lasts 500 ms and one pass takes about
        // a second.
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private int getStatusBarHeight(android.content.Context context) {
        int result = 0;
        // Looks up the platform status_bar_height dimen by name; if it is absent the id is 0 and
        // the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
