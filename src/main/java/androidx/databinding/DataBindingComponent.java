package androidx.databinding;

/**
 * Written by the data-binding compiler in the app, which does not run here. It would carry the
 * getters of instance binding adapters; the project has only static ones, so it is empty.
 */
public interface DataBindingComponent {
}
