/*
 * Holds one recognition model as plain mutable fields filled through setters; only the id and the
 * name have getters, while source, type, activity_venue and org_id are written here but have no
 * getter in this class.
 */
package ixnodor.com.cn.model;

/**
 * The recognition model chosen for the camera: a venue's own model, or "auto".
 */
public class DetectModel {

    private String model_id;
    private String model_name;
    private int source;
    private String type;
    private int activity_venue;
    private String org_id;

    /**
     * The no-argument constructor leaves strings null and ints zero until a setter fills them.
     */
    public DetectModel() {
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActivity_venue(int activity_venue) {
        this.activity_venue = activity_venue;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }
}
