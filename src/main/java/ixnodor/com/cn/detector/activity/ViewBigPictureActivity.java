/*
 * A full-screen pager shows pictures chosen by the integer "type" extra. Type 0 pages artwork
 * images from "data", type 2 pages analysis results parsed from the JSON in "data2", and any other
 * type pages photos that are either remote URLs or local files. In result mode, tapping a dot on a
 * page posts a request with the dot's type and the artwork id. The reply fills three fragments
 * (all, oil, Chinese) inside a sliding panel, next to an image cut from that page at the dot's
 * box. The radio buttons switch which fragment is visible, and a page listener keeps the "n/total"
 * counter in step with the pager.
 */
package ixnodor.com.cn.detector.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.PowerfulLayout;
import ixnodor.com.cn.custom.slidinguppanel.ScrollOffsetHelper;
import ixnodor.com.cn.custom.slidinguppanel.SlidingUpPanelLayout2;
import ixnodor.com.cn.detector.adapter.PaintImageViewPagerAdapter;
import ixnodor.com.cn.detector.adapter.PictureViewPagerAdapter;
import ixnodor.com.cn.detector.fragment.AllContainsPaintFragment;
import ixnodor.com.cn.detector.fragment.ChineseContainsPaintFragment;
import ixnodor.com.cn.detector.fragment.OilContainsPaintFragment;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Dot;
import ixnodor.com.cn.model.PaintAskfor;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class ViewBigPictureActivity extends BaseActivity {

  /**
   * A single helper that is pointed at each newly shown result list and then handed to the sliding
   * panel as its scrollable-view helper.
   */
  private ScrollOffsetHelper slidingHelper = new ScrollOffsetHelper();
  /**
   * Fragments for the all, oil and Chinese tabs, in radio-button order. They stay null until the
   * first result reply arrives, and showResultFragment ignores null.
   */
  private SupportFragment[] fragments = new SupportFragment[3];
  /**
   * The fragment currently shown in mResultContainer. Null means none has been added yet, which
   * makes showResultFragment add it instead of hiding and swapping.
   */
  private SupportFragment currentFragment;
  /**
   * Stays -1 when onCreate returns early on a restored artwork state, because the intent extra is
   * read only after that branch.
   */
  private int type = -1;

  /**
   * Packs the photos, display type and crop flag into the intent under "data", "type" and
   * "cancrop", the keys onCreate reads back.
   */
  public static void startWithPhotos(Activity activity,int type, ArrayList<Photo> photos, boolean withcrop) {
    Intent intent = new Intent(activity, ViewBigPictureActivity.class);
    intent.putParcelableArrayListExtra("data", photos);
    intent.putExtra("type", type);
    intent.putExtra("cancrop", withcrop);
    IntentUtils.startIntentForResult(activity, intent);
  }

  /**
   * Wraps a single photo in a one-item list so both entry points go through startWithPhotos.
   */
  public static void startWithPhoto(Activity activity, int type, Photo phot, boolean withcrop) {
    ArrayList<Photo> arrayList = new ArrayList<>(1);
    arrayList.add(phot);
    startWithPhotos(activity, type, arrayList, withcrop);
  }

  @BindView(R.id.mBigViewPager)
  ViewPager mBigViewPager;
  @BindView(R.id.tvIndex)
  TextView tvIndex;
  /**
   * Page total captured by setupPageListener and used by its page listener to format the counter.
   */
  int pageCount;
  @BindView(R.id.ivClose)
  ImageView ivClose;

  @BindView(R.id.llResultTop)
  ConstraintLayout llResultTop;
  @BindView(R.id.mResultContainer)
  FrameLayout mResultContainer;
  @BindView(R.id.mDragView)
  LinearLayout mDragView;
  @BindView(R.id.sliding_layout)
  SlidingUpPanelLayout2 slidingLayout;

  @BindView(R.id.iv_cut_paint)
  ImageView ivCutPaint;

  @BindView(R.id.view_control)
  ConstraintLayout viewControl;

  @BindView(R.id.rbALl)
  RadioButton rbALl;
  @BindView(R.id.rbOilPaint)
  RadioButton rbOilPaint;
  @BindView(R.id.rbChinesePaint)
  RadioButton rbChinesePaint;

  @BindView(R.id.rgControl)
  RadioGroup rgControl;

  /**
   * Read from "cancrop" only in the photo branch, and passed to the photo adapter as mode 1 when
   * true and 0 otherwise.
   */
  private boolean cropEnabled;
  private Bitmap cachedBitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The fullscreen flag is added before super.onCreate and setContentView so the window is set
    // up without the status bar from the start.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_big_picture);
    // Binding must come before any setup below, since every setup method uses the bound pager and
    // views.
    ButterKnife.bind(this);
    // A restored artwork state rebuilds the picture pager and its page listener and returns; other
    // types are set up again from the intent.
    if (savedInstanceState != null && getIntent().getIntExtra("type",0) == 0){
      final ArrayList photos = savedInstanceState.getParcelableArrayList("data");
      final int index = savedInstanceState.getInt("index", 0);
      if (photos != null && photos.size() > 0) {
        setupPictureViews(photos, index);
        setupPageListener();
        return;
      }
    }
    // Type 0 shows artworks and type 2 shows results; any other value, such as 1, takes the photo
    // branch, where cropping may be enabled.
    type = getIntent().getIntExtra("type",0);
    if(type == 0 || type == 2){
      if(type == 2){
        //结果查看
        String data = getIntent().getStringExtra("data2");
        TypeToken<List<PaintResult>> typeToken = new TypeToken<List<PaintResult>>() {
        };
        // The TypeToken carries the List<PaintResult> element type to Gson, which a plain class
        // literal cannot express.
        List<PaintResult> paintResults = GsonUtils.fromJson(data, typeToken.getType());
        int index = getIntent().getIntExtra("index2",0);
        setupResultViews(paintResults,index);
      }else{
        final ArrayList photos = getIntent().getParcelableArrayListExtra("data");
        final int index = getIntent().getIntExtra("index", 0);
        setupPictureViews(photos, index);
        setupPageListener();
      }
    }else{
      final ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra("data");
      cropEnabled = getIntent().getBooleanExtra("cancrop", false);
      setupPhotoViews(photos);
      setupPageListener();
    }
  }
  /**
   * Builds one inflated page per artwork and a matching list of medium-size URLs, which the
   * adapter pairs by position. An empty list leaves the pager at its default item, because
   * setCurrentItem runs only when at least one page exists.
   */
  private void setupPictureViews(ArrayList<ArtWorkBase> photos, int index) {
    final List<View> views = new ArrayList<>(photos.size());
    final List<String> urls = new ArrayList<>(photos.size());

    for (int i = 0; i < photos.size(); i++) {
      urls.add(photos.get(i).getMedium_url());
      try {
        final LayoutInflater inflater = LayoutInflater.from(ViewBigPictureActivity.this);
        final View view = inflater.inflate(R.layout.layout_view_big, null);
        views.add(view);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    final PictureViewPagerAdapter adapter = new PictureViewPagerAdapter(views, urls);
    mBigViewPager.setAdapter(adapter);
    if (views.size() > 0) {
      mBigViewPager.setCurrentItem(index);
    }
  }

  /**
   * Creates one hotspot layout per result and lets the adapter place each result in its layout.
   * The adapter calls back with the tapped dot and the page position, and that callback starts the
   * lookup request.
   */
  private void setupResultViews(List<PaintResult> photos, int index) {
    final List<PowerfulLayout> views = new ArrayList<>();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    for (int i = 0; i < photos.size(); i++) {
      PowerfulLayout pl = (PowerfulLayout) getLayoutInflater().inflate(R.layout.dialog_hotspot, null);
      pl.setLayoutParams(lp);
      views.add(pl);
    }
    final PaintImageViewPagerAdapter adapter = new PaintImageViewPagerAdapter(this, views, photos);
    // pos indexes both photos and views, so the image cut from the page belongs to the same
    // artwork whose id was sent.
    adapter.setListener((dot, pos) -> {
      final PostRequest request = OkGo.post(ApiUrls.getContainsObjectUrl());
      // 添加全局请求参数
      IxnodorUtils.putCommonRequestParams(request);
      // 添加request的私有参数
      request
              .params("type", dot.getType())
              .params("artwork_id", photos.get(pos).getSid())
              .params("uid", UserManager.getInstance().getUid())
              .params("did", UserManager.getInstance().getDid());

      request.execute(new JsonResponseCallback<ArrayList<PaintAskfor>>(new TypeToken<ArrayList<PaintAskfor>>() {
      }.getType()) {
        @Override
        public void onSuccess(Response<ArrayList<PaintAskfor>> response) {
          // Once state is saved, the commitNow calls further down would throw, so a reply that
          // arrives then is dropped.
          if (getSupportFragmentManager().isStateSaved()) return;
          final PowerfulLayout powerfulLayout = (PowerfulLayout) views.get(pos);
          ImageView imageView = powerfulLayout.findViewById(R.id.img_view);
          // The drawing cache is switched on only long enough to read the page image as rendered,
          // then switched off once the crop is made.
          imageView.setDrawingCacheEnabled(true);
          Bitmap bitmap = imageView.getDrawingCache();

          Bitmap cutBitmap = cropBitmapToDot(bitmap, dot);
          imageView.setDrawingCacheEnabled(false);
          ivCutPaint.setImageBitmap(cutBitmap);
          ArrayList<PaintAskfor> paintAskfors = response.body();
          // The fragments are rebuilt before the panel opens, so the panel shows this reply's
          // lists.
          setupResultFragments(paintAskfors);
          // anchorPanel slides the panel to the anchor point set just before it, 0.35 of its
          // range, instead of opening it fully.
          slidingLayout.setAnchorPoint(0.35f);
          slidingLayout.anchorPanel();

        }
      });


    });
    mBigViewPager.setAdapter(adapter);
    if (views.size() > 0) {
      mBigViewPager.setCurrentItem(index);
    }
    // The counter listener is attached here because the result branch of onCreate does not call
    // setupPageListener itself.
    setupPageListener();
  }
  //根据dot去抠图
  private Bitmap cropBitmapToDot(Bitmap bitmap, Dot dot) {
    // Returns null when either input is missing, which leaves ivCutPaint with no image.
    if(dot == null || bitmap == null){
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    float x1f = dot.getX1();
    float x2f = dot.getX2();
    float y1f = dot.getY1();
    float y2f = dot.getY2();

    // Dot coordinates are fractions of the bitmap size. For a 1000x800 bitmap with x from 0.2 to
    // 0.5 and y from 0.1 to 0.6, the crop starts at (200, 80) and is 300 by 400 pixels;
    // Bitmap.createBitmap needs that box to lie inside the source.
    float x1 = x1f * width;
    float x2 = x2f * width;
    float y1 = y1f * height;
    float y2 = y2f * height;
    Bitmap resultBitmap = Bitmap.createBitmap(bitmap, (int) x1, (int) y1, (int) (x2 - x1), (int) (y2 - y1));
    return resultBitmap;
  }

  /**
   * Every new fragment is built from the same reply list plus its tab index, then the all tab is
   * selected and shown.
   */
  private void setupResultFragments(ArrayList<PaintAskfor> paintAskfors) {
    // Each reply gets its own fragments: those of an earlier tap are removed first.
    FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
    for (SupportFragment old : fragments) {
      if (old != null) removal.remove(old);
    }
    // commitNow removes the old fragments at once, before currentFragment is reset and the new all
    // fragment is added to the same container.
    removal.commitNow();
    currentFragment = null;
    fragments[0] = AllContainsPaintFragment.newInstance(paintAskfors, 0);
    fragments[1] = OilContainsPaintFragment.newInstance(paintAskfors, 1);
    fragments[2] = ChineseContainsPaintFragment.newInstance(paintAskfors, 2);
    // The group is reset to the all tab so the checked button matches the fragment shown next.
    rgControl.check(R.id.rbALl);
    showResultFragment(fragments[0]);
  }

  /**
   * A fragment not yet added is added, and one already added is shown. The previous fragment is
   * hidden, not removed, so its list keeps its state. Choosing the fragment already on screen
   * changes nothing in the transaction, but its list is still bound to the panel again.
   */
  private void showResultFragment(SupportFragment pendingFragment) {
    if(pendingFragment != null){
      //显示控制图标
      mDragView.setVisibility(View.VISIBLE);

      //显示碎片
      FragmentTransaction mFragmentTrans = getSupportFragmentManager().beginTransaction();
      if (currentFragment != null && currentFragment != pendingFragment) {
        if (!pendingFragment.isAdded()) {
          mFragmentTrans.hide(currentFragment).add(R.id.mResultContainer, pendingFragment).commitNow();// 隐藏当前的fragment，add下一个到Activity中
        } else {
          mFragmentTrans.hide(currentFragment).show(pendingFragment).commitNow();// 隐藏当前的fragment，显示下一个
        }
        currentFragment = pendingFragment;
      } else {
        //第一次进来
        if(currentFragment == null){
          // commitNow runs the transaction right away, so the fragment's view exists when getView
          // is read below.
          mFragmentTrans.add(R.id.mResultContainer, pendingFragment).show(pendingFragment).commitNow();
          currentFragment = pendingFragment;
        }
      }

      final View contentView = currentFragment.getView();
      // Each tab fragment's layout must contain a RecyclerView with id list, since that list
      // becomes the panel's scrollable view.
      RecyclerView recyclerView = contentView.findViewById(R.id.list);
      recyclerView.setOnTouchListener((v, event) -> onPanelTouch(v, event));
      //设置滚动识别
      slidingLayout.setScrollableView(recyclerView);
      // The helper is pointed at the new list before it is handed to the panel.
      slidingHelper.getScrollOffset(recyclerView, true);
      slidingLayout.setScrollableViewHelper(slidingHelper);
    }
  }

  /**
   * While a finger is down on the list, the parent is asked not to intercept, so the list scrolls
   * instead of its container taking the gesture; lifting the finger hands control back. The event
   * is then passed to the list itself and reported as consumed.
   */
  private static boolean onPanelTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        v.getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_UP:
        v.getParent().requestDisallowInterceptTouchEvent(false);
        break;
      default:
        break;
    }
    v.onTouchEvent(event);
    return true;
  }

  /**
   * Sets the counter to 1/total and updates it on every page change; for example, selecting
   * position 2 of 5 shows 3/5. With zero pages, the counter is left untouched and no listener is
   * added.
   */
  private void setupPageListener(){
    if(mBigViewPager == null)return;
    pageCount = mBigViewPager.getAdapter().getCount();
    if(pageCount != 0){
      tvIndex.setText("1"+"/"+pageCount);
    }else{
      return;
    }
    mBigViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageSelected(int position) {
        tvIndex.setText((position+1)+"/"+pageCount);
      }
    });
  }

  /**
   * Keeps only photos with a usable image. A URL containing http in any letter case is kept as it
   * is. Any other path must resolve to an existing file, first through findImageFile and then
   * through findFallbackImageFile, or the photo is skipped. A page view is inflated only for
   * photos that are kept.
   */
  private void setupPhotoViews(ArrayList<Photo> photos) {
    final List<View> views = new ArrayList<>(photos.size());
    final List<String> urls = new ArrayList<>(photos.size());
    final List<String> webUrls = new ArrayList<>(photos.size());

    for (int i = 0; i < photos.size(); i++) {
      final String url = photos.get(i).getUrl();
      // A photo with a null URL gets no page and no entry in urls.
      if (url == null) continue;
      if (url.toLowerCase().contains("http")) {
        //路径有http的都被认为在远程服务器上
        urls.add(url);
      } else {
        File file = ImageUtils.findImageFile(photos.get(i).getUrl());
        if (file == null || !file.exists()) {
          file = ImageUtils.findFallbackImageFile(photos.get(i).getUrl());
          if (file == null || !file.exists()) {
            continue;
          }
        }
        urls.add(file.getAbsolutePath());
        webUrls.add(photos.get(i).getUrl());
      }
      try {
        final LayoutInflater inflater = LayoutInflater.from(ViewBigPictureActivity.this);
        final View view = inflater.inflate(R.layout.layout_view_big, null);
        views.add(view);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // With nothing usable, a short toast appears, but an adapter is still installed.
    if(urls.size() == 0){
      ToastUtils.showShort("没有图片");
    }

    final PictureViewPagerAdapter adapter = new PictureViewPagerAdapter(this, views, urls, photos,
            cropEnabled ? 1 : 0);
    mBigViewPager.setAdapter(adapter);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Only logs the new orientation, then passes the change on to the superclass.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      //横屏
      IxnodorUtils.logNoop("\n 当前屏幕为横屏");
    } else {
      IxnodorUtils.logNoop("\n 当前屏幕为竖屏");
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Repeats the artwork-only rebuild from onCreate, running it before the superclass restores
    // view state.
    if (savedInstanceState != null && getIntent().getIntExtra("type",0) == 0) {
      final ArrayList photos = savedInstanceState.getParcelableArrayList("data");
      final int index = savedInstanceState.getInt("index", 0);
      if (photos != null && photos.size() > 0) {
        setupPictureViews(photos, index);
      }
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores the intent's index and list under the same keys that onCreate and
    // onRestoreInstanceState read back.
    final int index = getIntent().getIntExtra("index", 0);
    outState.putInt("index", index);
    final ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra("data");
    outState.putParcelableArrayList("data", photos);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (cachedBitmap != null) {
      cachedBitmap.recycle();
      cachedBitmap = null;
    }
  }

  /**
   * One handler covers the close icon and the three tab buttons.
   */
  @OnClick({R.id.ivClose,R.id.rbOilPaint,R.id.rbChinesePaint,R.id.rbALl})
  public void onclick(View view){
    switch (view.getId()){
      case R.id.ivClose:
        // Closing hides the panel; the next dot tap makes new fragments from its own reply.
        slidingLayout.setPanelState(SlidingUpPanelLayout2.PanelState.HIDDEN);
        break;
      case R.id.rbALl:
        // Checking the button keeps the group in step with the tab. Before any reply the fragment
        // is null, so the tab only changes which button is checked.
        rbALl.setChecked(true);
        showResultFragment(fragments[0]);
        break;
      case R.id.rbOilPaint:
        rbOilPaint.setChecked(true);
        showResultFragment(fragments[1]);
        break;
      case R.id.rbChinesePaint:
        rbChinesePaint.setChecked(true);
        showResultFragment(fragments[2]);
        break;
    }
  }

}
