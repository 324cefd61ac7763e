/*
 * Binds AddVoiceCommentFragment's six views from a source view, failing when a required view is
 * missing or of the wrong type; no click listeners are set here. unbind nulls each field and may
 * run only once, since a second call finds target cleared and throws IllegalStateException.
 */
package ixnodor.com.cn.audio.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.speaker.VoiceFlashView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddVoiceCommentFragment_ViewBinding implements Unbinder {
    private AddVoiceCommentFragment target;

    public AddVoiceCommentFragment_ViewBinding(AddVoiceCommentFragment target, View source) {
        this.target = target;

        target.voiceFlashView = Utils.findRequiredViewAsType(source, R.id.voiceFlashView, "field 'voiceFlashView'", VoiceFlashView.class);
        target.cbCommentType = Utils.findRequiredViewAsType(source, R.id.cbCommentType, "field 'cbCommentType'", CheckBox.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        // The R.id.btnRecord view is stored in the field btnBlue, which the fragment's touch
        // listener uses to start and stop recording.
        target.btnBlue = Utils.findRequiredViewAsType(source, R.id.btnRecord, "field 'btnBlue'", Button.class);
    }

    @Override
    public void unbind() {
        AddVoiceCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so a repeated unbind fails fast instead of clearing twice.
        this.target = null;

        target.voiceFlashView = null;
        target.cbCommentType = null;
        target.etComment = null;
        target.llVoice = null;
        target.tvSubmit = null;
        target.btnBlue = null;
    }
}
