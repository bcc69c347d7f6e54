/*
 * Carries a view's own saved state plus a SparseArray of extra values through a Parcel. The
 * constructor that takes a Parcel reads the array back in the same order that writeToParcel wrote
 * it, and CREATOR passes in the class loader used to rebuild the array's entries.
 */
package im.fenqi.jd.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    /**
     * Holds the extra values. It is set by package code before the state is written, and it is
     * read back from the Parcel when the state is restored.
     */
    SparseArray sparseState;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel source, ClassLoader classLoader) {
        // The superclass state must be read first, because writeToParcel writes it before the
        // array.
        super(source);
        sparseState = source.readSparseArray(classLoader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseArray(sparseState);
    }

    public final static ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedState(in, loader);
        }

        @Override
        public SavedState createFromParcel(Parcel in) {
            // Without a loader, the null class loader is passed on to readSparseArray.
            return createFromParcel(in, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
