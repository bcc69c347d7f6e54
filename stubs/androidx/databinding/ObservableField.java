// Stand-in for the androidx data-binding runtime (not served by any registry): ObservableField, a
// value holder that tells its observers when set replaces the value.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Notifies (field id 0) only when a different object is stored.
     */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
