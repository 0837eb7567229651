package triad.amazon.adoreare.utility;

import triad.amazon.adoreare.models.MyPojo;

/**
 * Data shared between screens for the life of the process.
 */
public class StaticObjectClass {

    /**
     * The burn-points answer; SelloutFragment reads its earn products from it.
     */
    public static MyPojo gobalData;
}
