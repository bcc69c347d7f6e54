// Stand-in for the androidx data-binding runtime (not served by any registry): ObservableBoolean, a
// boolean holder that tells its observers when set changes the value.
package androidx.databinding;

public class ObservableBoolean extends BaseObservable {

    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /**
     * Notifies (field id 0) only when the value flips.
     */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
