package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler generates with one getter per class
 * that declares instance binding adapters. The app declares none, so it has no getters.
 */
public interface DataBindingComponent {
}
