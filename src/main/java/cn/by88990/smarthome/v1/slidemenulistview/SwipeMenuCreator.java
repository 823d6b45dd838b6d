package cn.by88990.smarthome.v1.slidemenulistview;

/**
 * a SwipeMenuCreator is used to create menu(with menu items) for every item in
 * ListView.
 * 
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add their items to the menu passed in.
     */
    void create(SwipeMenu menu);

}
