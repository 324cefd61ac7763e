/*
 * Hosts three child list fragments over one paint list and switches between them with a radio
 * group. onCreateView reads the list from the arguments and fills contentFragments at index 0, 1
 * and 2, created with type codes 0, 1 and 2 or reused if already present. It then selects the
 * first tab. Taps on the three buttons go through onclick to showFragment, which hides the visible
 * child and adds or shows the chosen one inside view_content, recording it in currentFragment.
 */
package ixnodor.com.cn.detector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.model.PaintAskfor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

// 请鉴定画作清单，按全部、油画、国画切换
public class ContainsPaintFragment extends BaseFragment {
    Unbinder binding;

    @BindView(R.id.rbALl)
    RadioButton rbALl;
    @BindView(R.id.rbOilPaint)
    RadioButton rbOilPaint;
    @BindView(R.id.rbChinesePaint)
    RadioButton rbChinesePaint;
    @BindView(R.id.rgControl)
    RadioGroup rgControl;
    @BindView(R.id.view_content)
    FrameLayout mViewContent;

    /**
     * Index 0, 1 and 2 correspond to the rbALl, rbOilPaint and rbChinesePaint branches in onclick.
     */
    private SupportFragment[] contentFragments;
    /**
     * The child now visible in view_content; it stays null until the first showFragment call.
     */
    private SupportFragment currentFragment;
    private ArrayList<PaintAskfor> paintList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contais_paint,container,false);
        binding = ButterKnife.bind(this, view);
        // Must run before the children are built, because each newInstance call receives
        // paintList.
        loadArguments();
        // When the fragment is restored, its child manager may already hold children from before.
        // Reusing them keeps a second copy of each from being added to view_content.
        SupportFragment allContainsPaintFragment = findChildFragment(AllContainsPaintFragment.class);
        if (allContainsPaintFragment == null) {
            contentFragments = new SupportFragment[3];
            contentFragments[0] = AllContainsPaintFragment.newInstance(paintList,0);
            contentFragments[1] = OilContainsPaintFragment.newInstance(paintList,1);
            contentFragments[2] = ChineseContainsPaintFragment.newInstance(paintList,2);
        }else{
            contentFragments = new SupportFragment[3];
            contentFragments[0] = allContainsPaintFragment;
            contentFragments[1] = findChildFragment(OilContainsPaintFragment.class);
            contentFragments[2] = findChildFragment(ChineseContainsPaintFragment.class);
            // A restored set can be partial, since a child is added only when its tab is first
            // shown, so any missing child is created fresh with its type code.
            if (contentFragments[1] == null) {
                contentFragments[1] = OilContainsPaintFragment.newInstance(paintList,1);
            }
            if (contentFragments[2] == null) {
                contentFragments[2] = ChineseContainsPaintFragment.newInstance(paintList,2);
            }
        }
        selectDefaultTab();
        return view;
    }

    // 按点击的选项卡切换页面
    @OnClick({R.id.rbALl,R.id.rbOilPaint,R.id.rbChinesePaint})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.rbALl:
                rbALl.setChecked(true);
                showFragment(contentFragments[0]);
                break;
            case R.id.rbOilPaint:
                rbOilPaint.setChecked(true);
                showFragment(contentFragments[1]);
                break;
            case R.id.rbChinesePaint:
                rbChinesePaint.setChecked(true);
                showFragment(contentFragments[2]);
                break;
        }
    }

    // 切换Fragment
    private void showFragment(SupportFragment targetFragment) {
        FragmentTransaction transactionManagerk = getChildFragmentManager().beginTransaction();
        // Switching tabs hides the visible child and then either adds the target on its first
        // visit or just shows it. For example, all then oil adds oil, and all again only shows
        // all. If the target is already current, neither branch runs and nothing is committed.
        if (currentFragment != null && currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                transactionManagerk.hide(currentFragment).add(R.id.view_content, targetFragment).commit();
            } else {
                transactionManagerk.hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        } else if (currentFragment == null) {
            if (!targetFragment.isAdded()) {
                transactionManagerk.add(R.id.view_content, targetFragment);
            }
            for (SupportFragment fragment : contentFragments) {
                if (fragment != null && fragment != targetFragment && fragment.isAdded()) {
                    transactionManagerk.hide(fragment);
                }
            }
            transactionManagerk.show(targetFragment).commit();
            currentFragment = targetFragment;
        }
    }

    // 默认显示全部请鉴定画作列表
    private void selectDefaultTab() {
        // check() only marks the button and does not fire its click listener, so the first child
        // must be shown explicitly.
        rgControl.check(R.id.rbALl);
        showFragment(contentFragments[0]);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        paintList = args.getParcelableArrayList("data");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and button listeners; calling unbind twice throws.
        binding.unbind();
    }
}
