/*
 * Load types, each mapped to a fixed int code returned by getValue; the codes jump from 0 to 5.
 */
package ad.redirect;

public enum LoadType {

    NORMAL (0),
    OFFLINE_LOAD (5),
    ADVANCE (6),
    CACHEAD(7);

    private int value;

    LoadType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

}
