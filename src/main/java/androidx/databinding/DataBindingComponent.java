package androidx.databinding;

/**
 * The component a data-binding build generates into the app: one getter per class that holds
 * instance binding adapters. The app's layouts only use static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
