/*
 * Holds a message as an int id and an optional payload of any type. Instances are reused by
 * MessagePool, so the id may still carry an earlier value.
 */
package im.fenqi.common.model;

public class Message<T> {
    public Message() {

    }

    public Message(int id) {
        this.id = id;
    }

    public Message(int id, T payload) {
        this.id = id;
        this.payload = payload;
    }

    private int id;
    private T payload;

    public int getId() {
        return id;
    }

    public T getPayload() {
        return payload;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

}
