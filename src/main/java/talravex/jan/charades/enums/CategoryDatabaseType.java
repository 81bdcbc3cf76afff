/*
 * Tags where a category comes from (local, downloaded or user created) with an integer key for
 * storage.
 */
package talravex.jan.charades.enums;

public enum CategoryDatabaseType {
    Local(1), Downloaded(2), MyCreated(3);

    private final int key;

    CategoryDatabaseType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Restores a type from its stored key; an unknown key such as 0 or 4 returns Local.
     */
    public static CategoryDatabaseType getType(int key){
        for(CategoryDatabaseType type: values()){
            if(type.getKey() == key)
                return type;
        }

        return Local;
    }
}
