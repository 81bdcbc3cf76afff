package talravex.jan.charades.models;

/**
 * A stored object: id is its local row id, 0 until it is first saved.
 */
public class Entity {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
