package im.fenqi.jd.state;

/**
 * Posted on the app event bus when the red-dot state may have changed; it carries no data, the
 * type alone is the signal.
 */
public class RedDotStatusChangedEvent {
}
