/*
 * Abstract holder for the lesson detail screen, exposing as public final fields a video player, a
 * head image, six texts for name, prices, price type and counts, two divider views, a
 * MagicIndicator with its ViewPager and a buy button. It also keeps the protected OnlineLesson
 * field that the concrete subclass binds.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.model.OnlineLesson;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class LessonDetailBinding extends ViewDataBinding {
    public final Button buyButton;
    public final MagicIndicator magicIndicator;
    public final View dividerView1;
    /**
     * dividerView and dividerView1 are separate views, which the subclass fills from slots 8 and
     * 9.
     */
    public final View dividerView;
    public final TextView clickCountText;
    public final TextView lessonCountText;
    public final TextView priceText;
    public final TextView priceTypeText;
    public final TextView nameText;
    public final TextView vipPriceText;
    public final ImageView headsImage;
    public final StandardGSYVideoPlayer videoPlayer;
    public final ViewPager viewPager;
    protected OnlineLesson lesson;
    
    /**
     * Six of these parameters are TextViews and two are plain Views, so reordering them compiles
     * but silently changes which view each field refers to.
     */
    protected LessonDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,Button buyButton, MagicIndicator magicIndicator, StandardGSYVideoPlayer videoPlayer
        ,TextView clickCountText, TextView lessonCountText, TextView priceText
        ,TextView priceTypeText, TextView nameText, TextView vipPriceText, ImageView headsImage
        ,View dividerView1, View dividerView, ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.magicIndicator = magicIndicator;
        this.videoPlayer = videoPlayer;
        this.clickCountText = clickCountText;
        this.lessonCountText = lessonCountText;
        this.priceText = priceText;
        this.priceTypeText = priceTypeText;
        this.nameText = nameText;
        this.vipPriceText = vipPriceText;
        this.headsImage = headsImage;
        this.dividerView1 = dividerView1;
        this.dividerView = dividerView;
        this.viewPager = viewPager;
    }
    
}
