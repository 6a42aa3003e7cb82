package androidx.databinding;

/**
 * The app's root binder mapper: every module mapper whose layouts the app binds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garrilix.tool2.DataBinderMapperImpl());
        addMapper(new com.home.activity.DataBinderMapperImpl());
        addMapper(new com.example.library_mvvm.DataBinderMapperImpl());
        addMapper(new com.daltalin.gm.DataBinderMapperImpl());
        addMapper(new com.garrilix.common.DataBinderMapperImpl());
    }
}
