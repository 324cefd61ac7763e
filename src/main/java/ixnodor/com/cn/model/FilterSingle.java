/*
 * One selectable option within a filter group, with its display name, count, facet name and a
 * checked flag that starts false.
 */
package ixnodor.com.cn.model;

public class FilterSingle {
    public String name;
    public String count;
    public String facet_name;
    public boolean isCheck=false;

    public FilterSingle(){

    }

    public FilterSingle(String name,String count,String facet_name){
        this.name=name;

        this.count = count;
        this.facet_name =  facet_name;
    }
}
