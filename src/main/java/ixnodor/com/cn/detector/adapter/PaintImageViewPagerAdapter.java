/*
 * Feeds a ViewPager with full-size painting pages, where each page shows the image scaled to fit
 * the screen with a transparent dot overlay of detected objects on top. instantiateItem loads the
 * large image as a bitmap through Glide; once it arrives it sizes the image view from the bitmap's
 * aspect ratio and hands the dots to the overlay view. A touch listener on each page treats a
 * short down-up as a tap and runs findHitDotIndex against the overlay's drawn area. A tap on a dot
 * goes to the OnDotSelectListener, and a tap anywhere else finishes the activity. The page views
 * are supplied by the caller and reused, matched by identity in isViewFromObject.
 */
package ixnodor.com.cn.detector.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MutilDotImageView;
import ixnodor.com.cn.custom.PowerfulLayout;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.model.Dot;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class PaintImageViewPagerAdapter extends PagerAdapter {
    private List<PowerfulLayout> layouts;

    private List<PaintResult> results;
    /**
     * Blank ALPHA_8 bitmap matching the last loaded image's size; it is reassigned on every load,
     * so it only ever holds the most recent page's overlay.
     */
    Bitmap overlayBitmap;

    /**
     * Position of the most recent ACTION_DOWN, shared by all pages, and compared against the
     * matching ACTION_UP to tell a tap from a drag.
     */
    float downX, downY;

    /**
     * When true, each image load bypasses both Glide's memory and disk caches; nothing in this
     * class sets it, so it stays false unless changed here.
     */
    private boolean noCache;
    private OnDotSelectListener listener;

    private Activity activity;

    public void setListener(OnDotSelectListener listener){
        this.listener  = listener;
    }

    public PaintImageViewPagerAdapter(Activity activity, List<PowerfulLayout> views, List<PaintResult> results) {
        layouts = views;
        this.results = results;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (layouts != null) {
            return layouts.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PowerfulLayout layout = layouts.get(position);


        // Pages and results are matched by index, so both lists must be the same length and in the
        // same order.
        PaintResult result = results.get(position);
        String url = result.getLarge_url();
        List<Dot> dots = result.getObjects();

        final ImageView image = layout.findViewById(R.id.img_view);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final MutilDotImageView dotImg = layout.findViewById(R.id.dotImg);

        //原图的宽高
        final int[] w = {0};
        final int[] h = {0};

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                
        // By default only the decoded resource is kept on disk; with noCache set, the load goes
        // fully uncached.
        if (noCache) {
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        Glide.with(container.getContext()).asBitmap().load(IxnodorUtils.getFullImageUrl(url))
                .apply(options).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
            public void onBitmapReady(Bitmap bitmap,
                                      Transition transition) {
                w[0] = bitmap.getWidth();
                h[0] = bitmap.getHeight();
                int layoutW;
                int layoutH;
                // Fits the bitmap into the screen while keeping its aspect ratio. For a 2000x1000
                // bitmap on a 1080x1920 screen the wide branch gives width 1080 and height 540;
                // for a 1000x3000 bitmap the tall branch gives height 1920 and width 640. Each
                // branch shrinks the other side again if the first guess overflows the screen.
                if (w[0] >= h[0]) {

                    layoutW = ScreenUtils.getScreenWidth(container.getContext());
                    layoutH = (int) (1.0 * layoutW * h[0] / w[0]);

                    if (layoutH > ScreenUtils.getScreenHeight(container.getContext())) {
                        layoutH = ScreenUtils.getScreenHeight(container.getContext());
                        layoutW = (int) (1.0 * layoutH * w[0] / h[0]);
                    }
                } else {
                    layoutH = ScreenUtils.getScreenHeight(container.getContext());
                    layoutW = (int) (1.0 * layoutH * w[0] / h[0]);

                    if (layoutW > ScreenUtils.getScreenWidth(container.getContext())) {
                        layoutW = ScreenUtils.getScreenWidth(container.getContext());
                        layoutH = (int) (1.0 * layoutW * h[0] / w[0]);
                    }
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = layoutW;
                layoutParams.height = layoutH;
                image.setLayoutParams(layoutParams);

                Log.e("PaintImageViewPagerAdap", "layoutWidth:" + layoutW);
                Log.e("PaintImageViewPagerAdap", "layoutHeight:" + layoutH);

                BitmapDrawable drawable = new BitmapDrawable(container.getResources(), bitmap);
                // The bitmap is set as the background, not as the image content, so the view's
                // size comes only from the layout params computed above.
                image.setBackground(drawable);
               // The overlay bitmap has the source image's own pixel size, so dot coordinates
               // given as fractions of the image map onto the same frame.
               overlayBitmap = Bitmap.createBitmap(w[0], h[0],  Bitmap.Config.ALPHA_8);
                dotImg.setImageBitmap(overlayBitmap);
                // A colour value with zero alpha, so the overlay's background is fully transparent
                // and the painting underneath shows through.
                dotImg.setBackgroundColor(0x000000);
                dotImg.setData(dots,20);
            }
        });

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only single-finger gestures are checked; multi-touch gestures such as pinch-zoom
                // fall through and return false.
                if (event.getPointerCount() == 1){
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getX();
                            float upY = event.getY();
                            // A tap means the finger moved no more than about 5.5 pixels, since
                            // the squared distance limit is 30.
                            if ((upX - downX) * (upX - downX) + (upY - downY)
                                    * (upY - downY) <= 30 ) {
                                Integer dotIndex = findHitDotIndex(layout, dotImg, results.get(position).getObjects(), upX, upY);

                                // A hit returns true so the event is consumed; a miss closes the
                                // screen and the listener then returns false.
                                if (dotIndex != null){
                                    Dot dot = results.get(position).getObjects().get(dotIndex);
                                    Log.e("PaintImageViewPagerAdap",dot.toString());
                                    listener.returnSuccessData(dot,position);
                                    return  true;
                                }else {
                                        if(activity!=null){
                                             activity.finish();
                                        }
                                    }
                            }
                            break;
                    }

                }
                return false;
            }
        });
        // Adds the view to the ViewPager
        container.addView(layout, 0);

        // Returns the same view object that was added, which isViewFromObject matches by
        // reference.
        return layouts.get(position);
    }


    /**
     * Turns each dot's fractional box into screen pixels using the overlay's drawn width, height
     * and start offset, then takes an anchor point inside that box. With X1 0.2, X2 0.4, drawn
     * width 1000, start X 40 and anchor_x 0.5, the edges are 240 and 440 and the anchor lands at
     * 340. The tap counts as a hit when it lies strictly within 30 pixels of the anchor on both
     * axes, so a tap at x 360 would hit. Returns null when the list is null, empty, or nothing is
     * close enough.
     */
    private Integer findHitDotIndex(PowerfulLayout layout, MutilDotImageView dotImg, List<Dot> value, float upX, float upY) {

        layout.getPreScale();
        Integer hitIndex = null;
        if (value != null){
            for (int i = 0; i < value.size(); i++) {
                Dot dot = value.get(i);

                float left1 =  dot.getX1() * dotImg.getRealWidth() + dotImg.getStartX();
                float left2 =  dot.getX2() * dotImg.getRealWidth()  + dotImg.getStartX();

                // These two values are the vertical edges, computed from Y1 and Y2 and the drawn
                // height.
                float right1 =  dot.getY1() * dotImg.getRealheight() + dotImg.getStartY();
                float right2 =  dot.getY2() * dotImg.getRealheight() + dotImg.getStartY();

                float anchor_x = dot.getAnchor_x();
                float anchor_y = dot.getAnchor_y();

                // An anchor of 0 picks the first edge, 1 picks the second, and values in between
                // blend the two.
                float x = left1 * (1 - anchor_x) + left2 * (anchor_x);
                float y = right1 * (1 - anchor_y) + right2 * (anchor_y);

                float deviation = 20;
                deviation = deviation * 1.5f;
                // The last matching dot wins
                if (upX > (x - deviation) && upX < (x + deviation)) {
                    if (upY > (y - deviation) && upY < (y + deviation)) {
                        hitIndex = i;
                    }
                }
            }

        }
        return hitIndex;
    }




    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Receives the tapped dot together with the page position it was found on.
     */
    public interface OnDotSelectListener {

        void returnSuccessData(Dot dot,Integer dotPosition);
    }



}
