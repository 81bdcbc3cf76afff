package talravex.jan.charades.models;

/**
 * A stored object: id is its local row id, 0 until it is first saved. It is transient, so the
 * server's "id" (a category's databaseId) is never read into it.
 */
public class Entity {
    private transient int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
