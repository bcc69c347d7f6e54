/*
 * Raw-typed ObservableTransformer singleton that returns the upstream unchanged, so a compose step
 * can be skipped without branching the chain.
 */
package im.fenqi.jd.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class NoOpTransformer implements ObservableTransformer {

    public static final NoOpTransformer INSTANCE = new NoOpTransformer();

    private NoOpTransformer() {
    }

    @Override
    public final ObservableSource apply(final Observable upstream) {
        return upstream;
    }

}
