/*
 * Holds one artwork's details on top of ArtWorkBase and can be built four ways: by hand from a
 * JSON object, through Gson from each element of a JSON array, from an ArtworkLabel, or from a
 * map. setTags turns the seven descriptive text fields into coloured labels in a
 * TagContainerLayout and skips blank or "null" values. The object can be written to and rebuilt
 * from a Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, after the base class's own part.
 */
package ixnodor.com.cn.detector.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.model.ArtworkLabel;
import ixnodor.com.cn.model.Dot;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaintResult extends ArtWorkBase implements Parcelable, Cloneable {
  /**
   * Each style is four colour ints, resolved once at class load through IxnodorUtils.getColor2.
   * setTags passes one such array per tag to the layout.
   */
  public static final int[] blueLabel = new int[]{
      IxnodorUtils.getColor2(R.color.label_blue_bg),
      IxnodorUtils.getColor2(R.color.transparent),
      IxnodorUtils.getColor2(R.color.label_blue),
      IxnodorUtils.getColor2(R.color.label_blue_bg)
  };
  public static final int[] greenLabel = new int[]{
      IxnodorUtils.getColor2(R.color.label_green_bg),
      IxnodorUtils.getColor2(R.color.transparent),
      IxnodorUtils.getColor2(R.color.label_green),
      IxnodorUtils.getColor2(R.color.label_green_bg)
  };
  public static final int[] purpleLabel = new int[]{
      IxnodorUtils.getColor2(R.color.label_purple_bg),
      IxnodorUtils.getColor2(R.color.transparent),
      IxnodorUtils.getColor2(R.color.label_purple),
      IxnodorUtils.getColor2(R.color.label_purple_bg)
  };
  public static final int[] yellowLabel = new int[]{
      IxnodorUtils.getColor2(R.color.label_yellow_bg),
      IxnodorUtils.getColor2(R.color.transparent),
      IxnodorUtils.getColor2(R.color.label_yellow),
      IxnodorUtils.getColor2(R.color.label_yellow_bg)
  };
  public static final int[] artworkLabel = new int[]{
      IxnodorUtils.getColor2(R.color.transparent),
      IxnodorUtils.getColor2(R.color.v4_light_gold),
      IxnodorUtils.getColor2(R.color.artwork_label),
      IxnodorUtils.getColor2(R.color.transparent)
  };
  /**
   * Row i styles the i-th candidate string in setTags, so there must be at least seven rows. All
   * seven here are artworkLabel, so every tag gets the same style.
   */
  public static int[][] colorArray = new int[][]{
      artworkLabel, artworkLabel, artworkLabel,
      artworkLabel, artworkLabel, artworkLabel,
      artworkLabel
  };


  private String title;
  private String artist_name;
  private String size;
  private String location;
  private String dynasty;
  private String date_str;
  private String material;
  private String cat_name;
  private String aicat_id;
  private String aicat_name;
  private String on_show;
  private String artist;

  private Audio audio;
  /**
   * Filled from the JSON "label" array by getPaintReultList. getLabel/setLabel and
   * getLabels/setLabels all read and write this one field.
   */
  private List<String> labels;//艺术品的标签
  private String audio_url;
  /**
   * Boxed so that a missing value stays null; the getter turns null into 0.
   */
  private Integer audio_click_count;
  private int audio_duration;
  private String audio_author;
  private List<Dot> objects;
  /**
   * Raw JSON text of the array element this object was parsed from, set by getPaintReultList.
   */
  private String allInfo;
  private int artist_unique_id;
  private String desc;//作品介绍
  private double score;//匹配度
  private List<Integer> activities;
  /**
   * Separate from treasure below; each has its own accessors and its own byte in the parcel.
   */
  private boolean is_treasure;
  private List<Story> stories;
  private String object_table;
  /**
   * Boxed, so null means no value, and writeValue keeps that null through parceling.
   */
  private Integer is_collect;
  private boolean treasure;
  private int exhibit_status;
  private boolean support_a_i;//是否支持抢拍 拍照识图
  private int pixel_width;
  private int pixel_height;
  //图片特征
  private int image_supplement;

  public int getImage_supplement() {
    return image_supplement;
  }

  public void setImage_supplement(int image_supplement) {
    this.image_supplement = image_supplement;
  }

  public int getPixel_width() {
    return pixel_width;
  }

  public void setPixel_width(int pixel_width) {
    this.pixel_width = pixel_width;
  }

  public int getPixel_height() {
    return pixel_height;
  }

  public void setPixel_height(int pixel_height) {
    this.pixel_height = pixel_height;
  }

  public boolean isSupport_a_i() {
    return support_a_i;
  }

  public void setSupport_a_i(boolean support_a_i) {
    this.support_a_i = support_a_i;
  }

  public int getExhibit_status() {
    return exhibit_status;
  }

  public void setExhibit_status(int exhibit_status) {
    this.exhibit_status = exhibit_status;
  }

  /**
   * Copies a fixed set of keys by hand, with width and height going through the base class
   * setters. Every other field keeps its default, so labels, audio, stories and artist_name stay
   * null.
   */
  public static PaintResult instance(JSONObject obj) {
    PaintResult paintResult = new PaintResult();
    paintResult.setTitle(JsonUtils.getStringOrEmpty(obj, "title"));
    paintResult.setSid(JsonUtils.getStringOrEmpty(obj, "sid"));
    paintResult.setExhibit_status(JsonUtils.getInt(obj, "exhibit_status"));
    paintResult.setDynasty(JsonUtils.getStringOrEmpty(obj, "dynasty"));
    paintResult.setLocation(JsonUtils.getStringOrEmpty(obj, "location"));
    paintResult.setSmall_url(JsonUtils.getStringOrEmpty(obj, "small_url"));
    paintResult.setAudio_click_count(JsonUtils.getInt(obj, "audio_click_count"));
    //size
    paintResult.setWidth(JsonUtils.getInt(obj, "width"));
    paintResult.setHeight(JsonUtils.getInt(obj, "height"));
    paintResult.setPixel_width(JsonUtils.getInt(obj, "pixel_width"));
    paintResult.setPixel_height(JsonUtils.getInt(obj, "pixel_height"));
    paintResult.setSupport_a_i(JsonUtils.getBoolean(obj, "support_a_i"));
    paintResult.setImage_supplement(JsonUtils.getInt(obj, "image_supplement"));
    return paintResult;
  }

  /**
   * Shows dynasty, date, size, material, location, unearthed time and unearthed place as tags in
   * that order, each styled by the colorArray row of the same index. For example, dynasty "Tang",
   * date null, size "30x40", material "NULL" and the rest empty give the tags ["Tang", "30x40"],
   * styled by rows 0 and 2. Any exception, such as one from a null v or layout, is printed and
   * swallowed.
   */
  public static void setTags(TagContainerLayout layout, PaintResult v) {
    try {
      String dyQinDay = v.getDynasty();
      String date = v.getDate_str();
      String size = v.getSize();
      String material = v.getMaterial();
      String location = v.getLocation();
      String unearthed_time = v.getUnearthed_time();
      String unearthed_place = v.getUnearthed_place();
      String[] strs = new String[]{dyQinDay, date, size,
          material, location, unearthed_time, unearthed_place};
      List<int[]> colorList = new ArrayList<>();
      List<String> tagArray = new ArrayList<String>();
      for (int i = 0; i < strs.length; i++) {
        // Lower-casing first makes "NULL" and "Null" count as missing, just like an empty string
        // or the text "null".
        if (!TextUtils.isEmpty(strs[i]) && !"null".equals(strs[i].toLowerCase())) {
          tagArray.add(strs[i]);
          colorList.add(colorArray[i]);
        }
      }
      // When no value passes the filter the layout is not touched, so any tags it already shows
      // stay on screen.
      if (tagArray.size() > 0) {
        layout.setTags(tagArray, colorList);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills exactly the seven fields that setTags reads, mapping creation_age to date_str and
   * existing_place to location. Title, sid and the image URLs stay null.
   */
  public static PaintResult getInstance(ArtworkLabel cached) {
    PaintResult data = new PaintResult();
    data.setDate_str(cached.getCreation_age());
    data.setDynasty(cached.getDynasty());
    data.setSize(cached.getSize());
    data.setMaterial(cached.getMaterial());
    data.setLocation(cached.getExisting_place());
    data.setUnearthed_place(cached.getUnearthed_place());
    data.setUnearthed_time(cached.getUnearthed_time());
    return data;
  }

  /**
   * Copies each key only when it is present, so an absent key leaves its field null, and a key
   * mapped to null also sets null. Each value is cast to String, so a number or any other type
   * under one of these keys throws ClassCastException.
   */
  public static PaintResult getInstance(Map<String, Object> result_data) {
    PaintResult data = new PaintResult();
    if (result_data.containsKey("title")) {
      data.setTitle((String) result_data.get("title"));
    }
    if (result_data.containsKey("sid")) {
      data.setSid((String) result_data.get("sid"));
    }
    if (result_data.containsKey("dynasty")) {
      data.setDynasty((String) result_data.get("dynasty"));
    }
    if (result_data.containsKey("date_str")) {
      data.setDate_str((String) result_data.get("date_str"));
    }

    if (result_data.containsKey("size")) {
      data.setSize((String) result_data.get("size"));
    }
    if (result_data.containsKey("material")) {
      data.setMaterial((String) result_data.get("material"));
    }
    if (result_data.containsKey("location")) {
      data.setLocation((String) result_data.get("location"));
    }
    if (result_data.containsKey("unearthed_time")) {
      data.setUnearthed_time((String) result_data.get("unearthed_time"));
    }
    if (result_data.containsKey("unearthed_place")) {
      data.setUnearthed_place((String) result_data.get("unearthed_place"));
    }
    if (result_data.containsKey("small_url")) {
      data.setSmall_url((String) result_data.get("small_url"));
    }
    if (result_data.containsKey("medium_url")) {
      data.setMedium_url((String) result_data.get("medium_url"));
    }
    if (result_data.containsKey("large_url")) {
      data.setLarge_url((String) result_data.get("large_url"));
    }
    if (result_data.containsKey("is_artlot")) {
      data.setIs_artlot((String) result_data.get("is_artlot"));
    }
    return data;
  }

  public String getUnearthed_time() {
    return unearthed_time;
  }

  public void setUnearthed_time(String unearthed_time) {
    this.unearthed_time = unearthed_time;
  }

  public String getUnearthed_place() {
    return unearthed_place;
  }

  public String getIs_artlot() {
    return is_artlot;
  }

  public void setIs_artlot(String is_artlot) {
    this.is_artlot = is_artlot;
  }

  public void setUnearthed_place(String unearthed_place) {
    this.unearthed_place = unearthed_place;
  }

  /**
   * Returns one PaintResult per array element, in array order. Gson maps the element's keys onto
   * fields of the same name. Then the element's raw text is stored in allInfo and its "label"
   * strings are copied into labels.
   */
  public static ArrayList<PaintResult> getPaintReultList(JSONArray jsonArray) {
    ArrayList<PaintResult> data = new ArrayList<>();
    int i = 0;
    while (i < jsonArray.length()) {
      Gson g = new Gson();
      // Gson fills inherited and declared fields alike. A key missing from the JSON leaves its
      // field at the default from the no-argument constructor.
      PaintResult paintResult = g.fromJson(JsonUtils.getJSONObjectAt(jsonArray, i).toString(), PaintResult.class);
      paintResult.setAllInfo(JsonUtils.getJSONObjectAt(jsonArray, i).toString());
      JSONArray label_jsonArray = JsonUtils.getJSONArray(JsonUtils.getJSONObjectAt(jsonArray, i), "label");
      List<String> labels = new ArrayList<>();
      // Any exception while iterating, for example from a null array, is swallowed and keeps the
      // labels read before it. labels can end up empty but is never null here.
      try {
        for (int j = 0; j < label_jsonArray.length(); j++) {
          labels.add(label_jsonArray.getString(j));
        }
      } catch (Exception e) {
      }
      // This overwrites anything Gson had put into labels from a "labels" key.
      paintResult.setLabel(labels);
      i++;
      data.add(paintResult);
    }
    return data;
  }


  /**
   * Gson uses this no-argument constructor when it creates instances in getPaintReultList.
   */
  public PaintResult() {
  }

  public String getArtist() {
    return artist;
  }

  public void setArtist(String artist) {
    this.artist = artist;
  }

  /**
   * Reads the same field as getLabels, so either name returns the same list.
   */
  public List<String> getLabel() {
    return labels;
  }

  public void setLabel(List<String> labels) {
    this.labels = labels;
  }

  public String getAllInfo() {
    return allInfo;
  }

  public void setAllInfo(String allInfo) {
    this.allInfo = allInfo;
  }

  @Override
  public String getSid() {
    return sid;
  }

  @Override
  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getArtist_name() {
    return artist_name;
  }

  public void setArtist_name(String artist_name) {
    this.artist_name = artist_name;
  }

  @Override
  public String getArtist_sid() {
    return artist_sid;
  }

  @Override
  public void setArtist_sid(String artist_sid) {
    this.artist_sid = artist_sid;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getDynasty() {
    return dynasty;
  }

  public void setDynasty(String dynasty) {
    this.dynasty = dynasty;
  }

  public String getDate_str() {
    return date_str;
  }

  public void setDate_str(String date_str) {
    this.date_str = date_str;
  }

  public String getMaterial() {
    return material;
  }

  public void setMaterial(String material) {
    this.material = material;
  }

  public String getCat_name() {
    return cat_name;
  }

  public void setCat_name(String cat_name) {
    this.cat_name = cat_name;
  }

  public String getAicat_id() {
    return aicat_id;
  }

  public void setAicat_id(String aicat_id) {
    this.aicat_id = aicat_id;
  }

  public String getAicat_name() {
    return aicat_name;
  }

  public void setAicat_name(String aicat_name) {
    this.aicat_name = aicat_name;
  }

  @Override
  public String getLarge_url() {
    return large_url;
  }

  @Override
  public void setLarge_url(String large_url) {
    this.large_url = large_url;
  }

  @Override
  public String getMedium_url() {
    return medium_url;
  }

  @Override
  public void setMedium_url(String medium_url) {
    this.medium_url = medium_url;
  }

  @Override
  public String getSmall_url() {
    return small_url;
  }

  @Override
  public void setSmall_url(String small_url) {
    this.small_url = small_url;
  }

  public String getOn_show() {
    return on_show;
  }

  public void setOn_show(String on_show) {
    this.on_show = on_show;
  }

  @Override
  public String getMatch_score() {
    return match_score;
  }

  @Override
  public void setMatch_score(String match_score) {
    this.match_score = match_score;
  }

  @Override
  public String getMatch_percent() {
    return match_percent;
  }

  public Audio getAudio() {
    return audio;
  }

  public void setAudio(Audio audio) {
    this.audio = audio;
  }

  public List<String> getLabels() {
    return labels;
  }

  public void setLabels(List<String> labels) {
    this.labels = labels;
  }

  public int getArtist_unique_id() {
    return artist_unique_id;
  }

  public void setArtist_unique_id(int artist_unique_id) {
    this.artist_unique_id = artist_unique_id;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public double getScore() {
    return score;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public List<Integer> getActivities() {
    return activities;
  }

  public void setActivities(List<Integer> activities) {
    this.activities = activities;
  }

  public boolean isIs_treasure() {
    return is_treasure;
  }

  public void setIs_treasure(boolean is_treasure) {
    this.is_treasure = is_treasure;
  }

  public List<Story> getStories() {
    return stories;
  }

  public String getAudio_url() {
    return audio_url;
  }

  public void setAudio_url(String audio_url) {
    this.audio_url = audio_url;
  }

  public int getAudio_click_count() {
    // Returns 0 when audio_click_count was never set, for example after Gson parsed JSON without
    // it.
    return audio_click_count == null ? 0 : audio_click_count;
  }

  public void setAudio_click_count(Integer audio_click_count) {
    this.audio_click_count = audio_click_count;
  }

  public int getAudio_duration() {
    return audio_duration;
  }

  public void setAudio_duration(int audio_duration) {
    this.audio_duration = audio_duration;
  }

  public String getAudio_author() {
    return audio_author;
  }

  public void setAudio_author(String audio_author) {
    this.audio_author = audio_author;
  }

  public void setStories(List<Story> stories) {
    this.stories = stories;
  }

  @Override
  public void setMatch_percent(String match_percent) {
    this.match_percent = match_percent;
  }

  public List<Dot> getObjects() {
    return objects;
  }

  public void setObjects(List<Dot> objects) {
    this.objects = objects;
  }

  /**
   * Returns whatever super.clone() produces. Implementing Cloneable is what lets Object.clone
   * succeed instead of throwing CloneNotSupportedException.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  private String is_artlot;
  private String unearthed_time;
  private String unearthed_place;

  public String getObject_table() {
    return object_table;
  }

  public void setObject_table(String object_table) {
    this.object_table = object_table;
  }

  public Integer getIs_collect() {
    return is_collect;
  }

  public void setIs_collect(Integer is_collect) {
    this.is_collect = is_collect;
  }

  public boolean isTreasure() {
    return treasure;
  }

  public void setTreasure(boolean treasure) {
    this.treasure = treasure;
  }

  /**
   * Returns zero, so no file descriptors are declared among the written contents.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the base class's fields first, then this class's fields in a fixed order that the
   * Parcel constructor reads back one for one. Adding, dropping or moving a field on only one side
   * shifts every later read and rebuilds a corrupted object.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.title);
    dest.writeString(this.artist_name);
    dest.writeString(this.size);
    dest.writeString(this.location);
    dest.writeString(this.dynasty);
    dest.writeString(this.date_str);
    dest.writeString(this.material);
    dest.writeString(this.cat_name);
    dest.writeString(this.aicat_id);
    dest.writeString(this.aicat_name);
    dest.writeString(this.on_show);
    dest.writeString(this.artist);
    dest.writeParcelable(this.audio, flags);
    dest.writeStringList(this.labels);
    dest.writeString(this.audio_url);
    // writeValue tags the value with its type, so a null count comes back as null rather than 0.
    dest.writeValue(this.audio_click_count);
    dest.writeInt(this.audio_duration);
    dest.writeString(this.audio_author);
    // Dot and Integer lists go through writeList, which writes each element with its type so
    // readList can rebuild it with the given class loader.
    dest.writeList(this.objects);
    dest.writeString(this.allInfo);
    dest.writeInt(this.artist_unique_id);
    dest.writeString(this.desc);
    dest.writeDouble(this.score);
    dest.writeList(this.activities);
    // Each boolean takes one byte, 1 or 0, and is read back as true for any non-zero byte.
    dest.writeByte(this.is_treasure ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.stories);
    dest.writeString(this.unearthed_time);
    dest.writeString(this.unearthed_place);
    dest.writeString(this.is_artlot);
    dest.writeString(this.object_table);
    dest.writeValue(this.is_collect);
    dest.writeByte(this.treasure ? (byte) 1 : (byte) 0);
    dest.writeInt(this.exhibit_status);
    dest.writeByte(this.support_a_i ? (byte) 1 : (byte) 0);
    dest.writeInt(this.pixel_width);
    dest.writeInt(this.pixel_height);
    dest.writeInt(this.image_supplement);
  }

  /**
   * Must read in exactly the order writeToParcel writes, beginning with the base class's part
   * through super(in).
   */
  protected PaintResult(Parcel in) {
    super(in);
    this.title = in.readString();
    this.artist_name = in.readString();
    this.size = in.readString();
    this.location = in.readString();
    this.dynasty = in.readString();
    this.date_str = in.readString();
    this.material = in.readString();
    this.cat_name = in.readString();
    this.aicat_id = in.readString();
    this.aicat_name = in.readString();
    this.on_show = in.readString();
    this.artist = in.readString();
    this.audio = in.readParcelable(Audio.class.getClassLoader());
    // createStringArrayList, and createTypedArrayList for stories below, return null when a null
    // list was written, so these fields keep their null.
    this.labels = in.createStringArrayList();
    this.audio_url = in.readString();
    this.audio_click_count = (Integer) in.readValue(Integer.class.getClassLoader());
    this.audio_duration = in.readInt();
    this.audio_author = in.readString();
    // The lists are created first so readList can append into them. A list written as null
    // therefore comes back empty instead of null.
    this.objects = new ArrayList<Dot>();
    in.readList(this.objects, Dot.class.getClassLoader());
    this.allInfo = in.readString();
    this.artist_unique_id = in.readInt();
    this.desc = in.readString();
    this.score = in.readDouble();
    this.activities = new ArrayList<Integer>();
    in.readList(this.activities, Integer.class.getClassLoader());
    this.is_treasure = in.readByte() != 0;
    this.stories = in.createTypedArrayList(Story.CREATOR);
    this.unearthed_time = in.readString();
    this.unearthed_place = in.readString();
    this.is_artlot = in.readString();
    this.object_table = in.readString();
    this.is_collect = (Integer) in.readValue(Integer.class.getClassLoader());
    this.treasure = in.readByte() != 0;
    this.exhibit_status = in.readInt();
    this.support_a_i = in.readByte() != 0;
    this.pixel_width = in.readInt();
    this.pixel_height = in.readInt();
    this.image_supplement = in.readInt();
  }

  /**
   * Parcel readers use this field to rebuild a PaintResult. createFromParcel hands the work to the
   * protected Parcel constructor, and newArray only allocates an empty array of the given size.
   */
  public static final Parcelable.Creator<PaintResult> CREATOR = new Parcelable.Creator<PaintResult>() {
    @Override
    public PaintResult createFromParcel(Parcel source) {
      return new PaintResult(source);
    }

    @Override
    public PaintResult[] newArray(int size) {
      return new PaintResult[size];
    }
  };
}
