/*
 * Abstract Fragment base whose subclasses must reload their data and supply a web-page share
 * object.
 */
package ixnodor.com.cn.detector.fragment;

import androidx.fragment.app.Fragment;

import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;

public abstract class BaseDetectFragment extends Fragment {
  public abstract void refreshData();

  public abstract SocialMessageWebPageObj getShareObj();
}
