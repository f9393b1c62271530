package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name. The data binding compiler writes
 * it for the application module; it hands every lookup to the app's own mapper, which in turn
 * collects the base adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pl.getaway.DataBinderMapperImpl());
    }
}
