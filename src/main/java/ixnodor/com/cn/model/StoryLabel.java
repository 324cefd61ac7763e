/*
 * Holds one story label parsed from JSON. getInstance builds a new label from an object's "id" and
 * "name" and leaves isCheck false. toString prints both values followed by a newline.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class StoryLabel extends BaseListModel {

	public int id;
	public boolean isCheck;
	public String name;

	@Override
	public Object getInstance(JSONObject jsonObject) {
		StoryLabel storyLabel = new StoryLabel();
		storyLabel.id = JsonUtils.getInt(jsonObject, "id");
		storyLabel.name = JsonUtils.getStringOrEmpty(jsonObject, "name");
		return storyLabel;
	}

	@Override
	public String toString() {
		return "StoryLabel{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				'}' + '\n';
	}
}
