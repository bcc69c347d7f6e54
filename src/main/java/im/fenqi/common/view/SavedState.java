/*
 * Parcelable view state that carries the superclass state plus a SparseArray of child states, so a
 * container such as CaptchaTimerLayout can keep its children's state out of the window-wide map.
 */
package im.fenqi.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    SparseArray childStates;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in, ClassLoader loader) {
        super(in);
        // Read order must match writeToParcel: superclass fields first, then the array. The loader
        // resolves the children's Parcelable classes.
        childStates = in.readSparseArray(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseArray(this.childStates);
    }

    /**
     * A ClassLoaderCreator lets the framework supply the loader needed for the nested child
     * states.
     */
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel source) {
            return createFromParcel(source, null);
        }

        @Override
        public SavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new SavedState(source, loader);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
