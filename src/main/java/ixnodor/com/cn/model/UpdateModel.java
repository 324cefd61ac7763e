/*
 * Holds the result of a version-update check: the newest version string, the update text and a
 * prompt type.
 */
package ixnodor.com.cn.model;

/**
 * 版本更新 Model
 */

public class UpdateModel {
    /**
     * The constants name the prompt_type values 0, 2 and 3 listed beside that field.
     */
    public static final int NO_NOTICE = 0;
    public static final int NORMAL_NOTICE = 2;
    public static final int FORCE_NOTICE = 3;

    private String version_newest; //最新版本号
    private String content; // 更新内容
    private int prompt_type; // 提示类型（0=无提示，2=普通更新，3=强制更新）

    public String getVersion_newest() {
        return version_newest;
    }

    public void setVersion_newest(String version_newest) {
        this.version_newest = version_newest;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrompt_type() {
        return prompt_type;
    }

    public void setPrompt_type(int prompt_type) {
        this.prompt_type = prompt_type;
    }
}
