/*
 * Dialog that asks the user to change a setting, with its title and message chosen by the type
 * field. A type of 1 sets the open_push title. A type of 2 sets the open_location title and
 * replaces the message area with a single line of text. Any other value leaves the layout as
 * inflated. onCreateDialog inflates the layout, binds the views and fills the content, and the
 * dialog cannot be closed by touching outside it. The right button opens the app settings through
 * IntentUtils before dismissing; the other two buttons only dismiss.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.IntentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class OpenSettingDialog extends DialogFragment {

    @BindView(R.id.llClose)
    LinearLayout llClose;
    @BindView(R.id.ivShow)
    ImageView ivShow;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    Unbinder unbinder;
    /**
     * Read only by updateContent, during onCreateDialog, so it has to hold its value before the
     * dialog is created.
     */
    private int type;
    @BindView(R.id.parent)
    ConstraintLayout parent;
    @BindView(R.id.llbtn)
    LinearLayout llbtn;
    @BindView(R.id.title)
    TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() already returns the dialog built
        // there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_open_setting, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it; only the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        // Views must be bound before updateContent, which uses title and llMessage.
        unbinder = ButterKnife.bind(this, view);
        updateContent();
        return dialog;
    }

    private void updateContent() {
        if (type == 1) {
            title.setText(R.string.open_push);
        } else if (type == 2) {
            // Drops whatever the layout placed in llMessage before adding the single location
            // line.
            llMessage.removeAllViews();
            title.setText(R.string.open_location);
            TextView tvLocation = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvLocation.setLayoutParams(layoutParams);
            // Gravity is set after setLayoutParams but on the same object, so it still applies
            // when the view is added.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            tvLocation.setTextColor(getResources().getColor(R.color.color333));
            tvLocation.setText(R.string.location1);
            llMessage.addView(tvLocation);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.llClose, R.id.tvLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llClose:
                dismiss();
                break;
            case R.id.tvLeft:
                dismiss();
                break;
            case R.id.tvRight:
                // Opens settings before dismiss, while getActivity() still returns the host
                // activity.
                IntentUtils.openAppSettings(getActivity());
                dismiss();
                break;
        }
    }

}
