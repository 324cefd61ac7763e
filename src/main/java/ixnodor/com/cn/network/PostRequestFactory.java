/*
 * Builds OkGo POST requests that carry the common request parameters and are tagged with their own
 * URL, optionally showing a dialog first. The JSON variants add common fields into the caller's
 * map, changing it, and then send that map as the JSON body. The Fragment and Activity shortcuts
 * pass visibility false, so they never show a dialog.
 */
package ixnodor.com.cn.network;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class PostRequestFactory {
    public static PostRequest<String> createPostRequest(String url){
        return createPostRequestWithLoading(null,url,false,0,null,false);
    }

    public static PostRequest<String> createJsonPostRequest(String url, HashMap map){
        IxnodorUtils.putCommonParams(map);
        return createPostRequestWithLoading(null,url,false,0,null,false).upJson(new JSONObject(map));
    }

    /**
     * A dialog appears only when visibility is true and the activity is non-null and not
     * finishing; type 0 picks the progress dialog with msg, and any other type picks the custom
     * dialog.
     */
    public static PostRequest<String> createPostRequestWithLoading(FragmentActivity context, String url, boolean mProgressVisibility, int type, String msg, boolean cancelable){
        if (mProgressVisibility && context != null && !context.isFinishing()) {
            if (type == 0) {
                DialogUtils.showProgressWithMessage(context, msg, cancelable);
            } else {
                DialogUtils.showCustomDialog(context, msg, cancelable);
            }
        }
        // Tagging with the URL lets pending requests to that endpoint be cancelled by tag through
        // OkGo.
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(url);
        IxnodorUtils.putCommonRequestParams(postRequest);
        return postRequest;
    }

    public static PostRequest<String> createJsonPostRequestWithLoading(FragmentActivity context, String url, HashMap map, boolean mProgressVisibility, int type, String msg, boolean cancelable){
        // Common fields must be in the map before the JSONObject is built from it, or they would
        // be missing from the body.
        IxnodorUtils.putCommonParams(map);
        return createPostRequestWithLoading(context,url,mProgressVisibility,type,msg,cancelable).upJson(new JSONObject(map));
    }

    public static PostRequest<String> createFragmentJsonPostRequest(Fragment fragment, String url, HashMap map, boolean mProgressVisibility, int type, String msg, boolean cancelable){
        // A null fragment becomes a null activity, which only skips the dialog.
        return createJsonPostRequestWithLoading(fragment == null?null:fragment.getActivity(),url,map,mProgressVisibility,type,msg,cancelable);
    }

    public static PostRequest<String> createFragmentPostRequest(Fragment fragment, String url, HashMap map){
        return createJsonPostRequestWithLoading(fragment == null?null:fragment.getActivity(),url,map,false,1,null,true);
    }

    public static PostRequest<String> createActivityJsonPostRequest(FragmentActivity context, String url, HashMap map){
        return createJsonPostRequestWithLoading(context,url,map,false,1,null,true);
    }
}
