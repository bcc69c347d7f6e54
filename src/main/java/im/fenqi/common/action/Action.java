/*
 * Declares a no-argument command that binding adapters run on events.
 */
package im.fenqi.common.action;

/**
 * 绑定命令
 *
 */
public interface Action {
    
    void execute();
}
