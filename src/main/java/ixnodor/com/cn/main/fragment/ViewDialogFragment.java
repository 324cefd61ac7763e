/*
 * Shows a frameless dialog for one recommended organization, with its background image, its name,
 * a button that opens the organization's web page and an underlined cancel link. Callers pass the
 * organization and the home fragment through show, which has to come first because onCreateDialog
 * later fills the views from those two fields. The static openOrganization turns the
 * organization's click URL into an absolute address and starts a web activity with it. The dialog
 * button calls openOrganization and then dismisses the dialog.
 */
package ixnodor.com.cn.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.home.HomeFragment;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.utils.IxnodorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

public class ViewDialogFragment extends DialogFragment {

    @BindView(R.id.org_bg_img)
    ImageView orgBgImg;
    @BindView(R.id.org_name)
    TextView orgName;
    @BindView(R.id.show_title)
    TextView showTitle;
    @BindView(R.id.org_btn)
    Button orgBtn;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;


    private RecommendOrganization organization;

    private HomeFragment homeFragment;

    Unbinder unbinder;


    /**
     * Stores the data before showing because onCreateDialog runs afterwards and reads these
     * fields. Any exception from show is printed and swallowed, so the caller gets no signal when
     * the dialog does not appear.
     */
    public void show(FragmentManager fm, HomeFragment fragment, RecommendOrganization organization) {
        this.organization = organization;
        this.homeFragment = fragment;
        try {
            show(fm, "ViewDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_No_Frame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_recommend_org, null);
        unbinder = ButterKnife.bind(this, view);

        // A dialog recreated by the system has no organization, so it shows none.
        if(organization != null){
            Glide.with(getActivity()).load(organization.getLocation_image()).into(orgBgImg);
            orgName.setText(organization.getName());
            showTitle.setText(organization.getName());
        }

        orgBtn.setOnClickListener(this::onOrgButtonClick);
        // setFlags replaces the whole flag set of the label's paint, so underline is the only flag
        // left on it.
        btnCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnCancel.setOnClickListener(this::onCancelClick);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Window features can only be requested before content is set, so this has to run on the
        // freshly created dialog before it is shown.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }

    private void onOrgButtonClick(View v) {
        // The button only acts when a home fragment was passed to show. Without one, a tap does
        // nothing and the dialog stays open.
        if (homeFragment != null){
            openOrganization(getActivity(), organization);
            dismiss();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }


    public static void openOrganization(FragmentActivity activity, RecommendOrganization organization) {
        if(!IxnodorUtils.isActivityAlive(activity) || organization == null){
            return;
        }
        String url = organization.getClick_url();
        if(!url.contains("http")){
            url = "https://"+ UrlBuilder.getHost()+"/app"+url;
        }
        GeneralWebActivity.startWithUrl(activity, url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
