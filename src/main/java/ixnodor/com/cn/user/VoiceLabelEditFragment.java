/*
 * Lets a guider edit up to three voice labels in separate text inputs, and hands the result back
 * to UserFragment through its static pendingLabels list. newInstance passes the starting labels
 * straight into a field, and they are prefilled into the inputs. The toolbar's 完成 button collects
 * the non-empty inputs, writes them to pendingLabels and pops this screen. UserFragment then shows
 * them in onSupportVisible and sends them on its next submit.
 */
package ixnodor.com.cn.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.model.GuiderLabel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲解员端 编辑语音标签页面
 */
public class VoiceLabelEditFragment extends BaseFragment
{



    Unbinder unbinder;
    /**
     * Set by newInstance rather than through arguments, and read only by setupViews to prefill the
     * inputs.
     */
    List<GuiderLabel> labels;
    EditText[] labelInputs;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.etLabel1)
    EditText etLabel1;
    @BindView(R.id.etLabel2)
    EditText etLabel2;
    @BindView(R.id.etLabel3)
    EditText etLabel3;
    @BindView(R.id.tvResult)
    TextView tvResult; //当没有标签时候显示错误信息

    public VoiceLabelEditFragment()
    {

    }

    public static VoiceLabelEditFragment newInstance(List<GuiderLabel> labels)
    {
        VoiceLabelEditFragment voiceLabelEditFragment = new VoiceLabelEditFragment();
        voiceLabelEditFragment.labels = labels;
        return voiceLabelEditFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept in inflatedView and reused if this runs again. Binding and
        // setup still run every time, so the fields point at the current views.
        if (inflatedView == null)
            inflatedView = inflater.inflate(R.layout.fragment_voice_label_edit, container, false);
        unbinder = ButterKnife.bind(this, inflatedView);
        setupViews();
        return inflatedView;
    }

    private void setupViews()
    {
        setupBackToolbar(toolbar);

        TextView tv = new TextView(getActivity());
        tv.setTextColor(Color.parseColor("#888888"));
        tv.setTextSize(14);
        tv.setText("完成");
        // Tapping 完成 runs onBackClicked, which saves the labels and pops.
        tv.setOnClickListener(v -> onBackClicked(v));

        toolbar.setRightView(tv);

        labelInputs = new EditText[]{etLabel1, etLabel2, etLabel3};
        if (labels != null)
        {
            // Label i fills input i, so labels map to etLabel1 to etLabel3 in order. A label with
            // an empty name leaves its input blank.
            for (int i = 0; i < labels.size(); i++)
            {
                if (!TextUtils.isEmpty(labels.get(i).getName()))
                    labelInputs[i].setText(labels.get(i).getName());
            }
        }
    }

    private void onBackClicked(View view)
    {
        String label1 = etLabel1.getText().toString();
        String label2 = etLabel2.getText().toString();
        String label3 = etLabel3.getText().toString();
        // For example, inputs a, empty and c give pendingLabels [a, c]. The list is cleared first,
        // so earlier edits are replaced rather than appended to. With all three inputs empty, the
        // message below appears and the screen stays open.
        if (!TextUtils.isEmpty(label1) || !TextUtils.isEmpty(label2) || !TextUtils.isEmpty(label3))
        {
            // In the inputs' order, the order they are filled in.
            String[] orderedLabels = new String[]{label1, label2, label3};
            if (UserFragment.pendingLabels == null)
                UserFragment.pendingLabels = new ArrayList<>();
            UserFragment.pendingLabels.clear();
            for (int i = 0; i < orderedLabels.length; i++)
            {
                if (!TextUtils.isEmpty(orderedLabels[i]))
                    UserFragment.pendingLabels.add(orderedLabels[i]);
            }
            pop();
        }
        else
        {
            tvResult.setText("*请至少添加一个声音标签");
            return;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }
}
