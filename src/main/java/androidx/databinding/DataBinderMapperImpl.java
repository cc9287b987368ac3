package androidx.databinding;

/**
 * The data-binding runtime's entry mapper (what the data-binding compiler generates for each app):
 * it hands layouts to the libraries' mapper and to the app's own noice.app.DataBinderMapperImpl,
 * which is looked up by name when first needed.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("noice.app");
    }
}
