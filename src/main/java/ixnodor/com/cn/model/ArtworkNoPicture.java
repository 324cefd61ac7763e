/*
 * Serializable holder of an artwork's type, sid and name strings.
 */
package ixnodor.com.cn.model;

import java.io.Serializable;

public class ArtworkNoPicture implements Serializable {
    public String type;
    public String sid;
    public String name;

}
