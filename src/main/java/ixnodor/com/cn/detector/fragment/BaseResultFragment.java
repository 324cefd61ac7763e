/*
 * Abstract fragment for result screens: subclasses reload their content and expose their result as
 * a web-page share object.
 */
package ixnodor.com.cn.detector.fragment;

import androidx.fragment.app.Fragment;

import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;

public abstract class BaseResultFragment extends Fragment {

    public abstract void reload();

    public abstract SocialMessageWebPageObj getResult();
}
