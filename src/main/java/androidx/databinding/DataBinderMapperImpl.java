package androidx.databinding;

/**
 * The mapper a data-binding build generates into the app and DataBindingUtil loads by this name:
 * it merges the app's own mapper, which in turn brings in the base-adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The data-binding runtime looks up every binding of the app's layouts through this mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new ixnodor.com.cn.DataBinderMapperImpl());
    }
}
