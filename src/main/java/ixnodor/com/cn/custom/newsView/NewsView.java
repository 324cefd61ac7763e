/*
 * Shows the adapter's items two at a time in a vertical layout and, with more than two items,
 * rotates through them. Two stacked rows are each itemHeight tall; AutoScroll calls slideToNext
 * every interval milliseconds, which slides both rows up one itemHeight, rebinds the row that left
 * with the next pair and moves it below the other. setAdapter rebuilds the rows and stops
 * scrolling, so startAutoScroll must follow it.
 */
package ixnodor.com.cn.custom.newsView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;

public class NewsView extends LinearLayout {

	private NewsAdapter adapter;
	private boolean running;
	/**
	 * Starts at 40dp from init and is replaced by the measured height unless the layout height is
	 * wrap_content.
	 */
	private float itemHeight = 0;// 每一项的高度
	private int interval = 3000;// 默认间隔
	private final int defaultDuration = 1000;
	private final float textMargin = 20;// 文字与左边屏幕间隔
	private final float minHeight = 40;// 最小的高度
	private int slideIndex;// 切换的NewsView的索引
	
	private View firstView;
	private View secondView;
	private Paint paint;
	
	private AutoScroll autoScroll = new AutoScroll();
	private class AutoScroll implements Runnable {

		@Override
		public void run() {
			slideToNext();
			// Re-posting itself keeps slides interval ms apart until stopAutoScroll removes the
			// callback.
			postDelayed(this, interval);
		}
		
	}

	public NewsView(Context context) {
		this(context, null);
	}

	public NewsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		setOrientation(LinearLayout.VERTICAL);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NewsView);
		itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeight, getResources().getDisplayMetrics());// 最小高度40dp
		typedArray.getInteger(1, interval);
		typedArray.getInteger(0, defaultDuration);
		typedArray.recycle();
	}

	public void setAdapter(NewsAdapter adapter) {
		this.adapter = adapter;
		setupViews();
	}

	public void startAutoScroll() {
		// running prevents a second posting of the runnable; with two or fewer items there is only
		// one row and nothing to rotate.
		if (!running && adapter != null && adapter.getCount() > 2) {
			running = true;
			postDelayed(autoScroll, interval);
		}
	}

	public void stopAutoScroll() {
		removeCallbacks(autoScroll);
		running = false;
	}

	private void setupViews() {
		removeAllViews();
		if (adapter.getCount() == 1) {
			firstView = adapter.createView(this);
			adapter.bindViews(firstView, adapter.getItem(0),
					adapter.getItem(0));
			addView(firstView);
		} else if (adapter.getCount() == 2) {
			firstView = adapter.createView(this);
			adapter.bindViews(firstView, adapter.getItem(0),
					adapter.getItem(1));
			addView(firstView);
		} else {
			firstView = adapter.createView(this);
			secondView = adapter.createView(this);
			adapter.bindViews(firstView, adapter.getItem(0),
					adapter.getItem(1));
			// With exactly three items the second row wraps round from item 2 to item 0.
			if (adapter.getCount() == 3) {
				adapter.bindViews(secondView, adapter.getItem(2),
						adapter.getItem(0));
			} else {
				adapter.bindViews(secondView, adapter.getItem(2),
						adapter.getItem(3));
			}
			addView(firstView);
			addView(secondView);
			// Items 0 to 3 are already bound, so the first slide prepares the pair starting at 2 +
			// 2 = 4.
			slideIndex = 2;
			removeCallbacks(autoScroll);
			running = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// wrap_content becomes a fixed itemHeight; any other height becomes the new itemHeight,
		// and both rows are sized to it so one row fills the view.
		if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
			getLayoutParams().height = (int) itemHeight;
		} else {
			itemHeight = getHeight();
		}
		if (firstView != null) {
			firstView.getLayoutParams().height = (int) itemHeight;
		}
		if (secondView != null) {
			secondView.getLayoutParams().height = (int) itemHeight;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText("瑞士维氏军刀", textMargin, getHeight() * 2 / 3, paint);
	}

	private void slideToNext() {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(firstView,
				"translationY",
				firstView.getTranslationY() - itemHeight);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(secondView,
				"translationY",
				secondView.getTranslationY() - itemHeight);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animator1, animator2);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Both offsets are cleared because the reorder below already places the visible
				// row at the top.
				firstView.setTranslationY(0);
				secondView.setTranslationY(0);
				// Child 0 is the row that scrolled out; firstView and secondView are never
				// swapped, which works because both are animated each time. With five items
				// slideIndex goes 2 to 4, binding items 4 and 0, and next 6 gives items 1 and 2.
				View upNext = getChildAt(0);
				slideIndex = slideIndex + 2;
				int from = slideIndex % adapter.getCount();
				int to = (slideIndex + 1) % adapter.getCount();
				adapter.bindViews(upNext, adapter.getItem(from),
						adapter.getItem(to));
				removeView(upNext);
				addView(upNext, 1);
			}
		});
		animatorSet.setDuration(defaultDuration);
		animatorSet.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the pending callback once the view leaves the window.
		stopAutoScroll();
	}

    public void setmGap(int gap) {
        this.interval = gap;
    }
}
