package triad.amazon.adoreare.models;

/**
 * Accessory item list type. Its callers (the stock-in form and the week spinner adapter) only
 * declare fields of it and never fill or read them, so it has no members.
 */
public class AccessoriesItemListModel {

    public class Model_data {
    }
}
