/*
 * Singleton error consumer that discards any Throwable passed to it.
 */
package im.fenqi.jd.rx;

import io.reactivex.functions.Consumer;

public enum EmptyOnError implements Consumer<Throwable> {

    INSTANCE;

    @Override
    public void accept(Throwable throwable) {

    }
}
