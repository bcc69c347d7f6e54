/*
 * Declares a command that binding adapters run with one typed value.
 */
package im.fenqi.common.action;

public interface ValueAction<T> {
    
    void execute(T value);
}
